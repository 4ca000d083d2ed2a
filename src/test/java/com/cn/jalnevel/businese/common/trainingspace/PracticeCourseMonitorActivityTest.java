/*
 * Tests of the coach's live practice monitor, driven through ExamTestKit. Each test signs in the
 * coach and feeds the relay host state lines. It then opens the monitor from the practice student
 * list by tapping a row. Checks cover shown text, spoken text, the drawn track, and which
 * MsgMockExamCmd messages reached the relay. tearDown calls kit.close, which destroys the started
 * activities, waits for the socket to drop, stops the relay and restores the saved tables. The
 * next test therefore starts from the seed data. Two tests take circle centres from the drone's
 * live position, and one replays a stored fly record without a relay.
 */
package com.cn.jalnevel.businese.common.trainingspace;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.coach.practicestudentlist.PracticeStudentListActivity;
import com.cn.jalnevel.businese.exam.ExamTestKit;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechSynthesizer;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import hosts.RelayHost;

import static com.cn.jalnevel.businese.exam.ExamTestKit.state;
import static com.cn.jalnevel.businese.exam.ExamTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeCourseMonitorActivityTest {

  /**
   * JUnit makes a new instance for each test, so each test has its own kit with its own
   * controllers and saved tables.
   */
  private final ExamTestKit kit = new ExamTestKit();

  @After
  public void tearDown() {
    kit.close();
  }

  /**
   * Builds the JSON the relay appends after '|' in a state line. Only result, resultCode,
   * heightDeviation, score and scoreTip vary; fields such as controlCode 3 and distanceDeviation
   * "0.8" are fixed.
   */
  private static String addition(String result, int resultCode, String height, String score, String tip) {
    return "{\"result\":\"" + result + "\",\"resultCode\":" + resultCode + ",\"controlCode\":3,\"step\":\"第一站\","
        + "\"heightDeviation\":\"" + height + "\",\"distanceDeviation\":\"0.8\",\"headingDeviation\":7,"
        + "\"rotateAngle\":3,\"distanceToPoint3\":\"21.5\",\"score\":\"" + score + "\",\"scoreTip\":\"" + tip + "\"}";
  }

  /**
   * Scans from the newest message back and returns the latest one with this cmd code. It returns
   * null while none has arrived, which lets waitFor poll on it.
   */
  private static MsgMockExamCmd last(RelayHost relay, int cmd) {
    List<MsgMockExamCmd> sent = relay.received(MsgMockExamCmd.class);
    for (int i = sent.size() - 1; i >= 0; i--) {
      if (sent.get(i).getCmd() == cmd) {
        return sent.get(i);
      }
    }
    return null;
  }

  /** The coach taps the practising student (status 1) in the practice list. */
  private PracticeCourseMonitorActivity openMonitor() {
    PracticeStudentListActivity list = kit.start(PracticeStudentListActivity.class, new Intent());
    // The row is tapped only when the socket is connected and the student is listed; otherwise
    // position 1 may not exist yet.
    TestSupport.waitFor(() -> NettyClient.getInstance().getConnectStatus() && texts(list).contains("周小航"));
    ExamTestKit.clickRow((RecyclerView) list.findViewById(R.id.m_recycler_view), 1);
    // follow throws an AssertionError if the list started any other activity.
    return kit.follow(list, PracticeCourseMonitorActivity.class);
  }

  /** Opens the circle-centre dialog from the monitor's menu. */
  private static View positionDialog(PracticeCourseMonitorActivity monitor) {
    monitor.findViewById(R.id.iv_more).performClick();
    // The menu is a PopupWindow, outside the activity's view tree, so its content is reached
    // through the application shadow's latest popup.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.tv_add_position).performClick();
    return ExamTestKit.dialog(monitor);
  }

  @Test
  public void livePracticeStartsShowsTelemetryScoreSpeaksAndResets() throws Exception {
    // Passing true gives the coach drone d1 and field f1, whose ids the start command must carry.
    kit.coach(true);
    // Three states play at 50 ms intervals. The last one carries result 训练未通过, score 60 and the
    // deduction tip.
    RelayHost relay = kit.relay(
        state(40.1955, 116.1679, 0.0, addition("开始训练", 18, "0.0", "", "")),
        state(40.19551, 116.16792, 5.2, addition("请保持高度", 0, "0.4", "", "")),
        state(40.19552, 116.16794, 5.3, addition("训练未通过", 1, "1.1", "60", "高度偏差过大扣20分")));
    PracticeCourseMonitorActivity monitor = openMonitor();

    // The test waits for the app to send a command with code 5, then checks the ids it carries.
    TestSupport.waitFor(() -> last(relay, 5) != null);
    MsgMockExamCmd start = last(relay, 5);
    assertEquals(1001, start.getUavSerial());
    assertEquals("d1", start.getPlaneId());
    assertEquals("s2", start.getStudentId());
    assertEquals("u2", start.getCoachId());
    assertEquals("f1", start.getFieldId());
    assertTrue(texts(monitor).contains("昌平3号场地"));

    // The score appears only with the third state, so once it shows, every state has been handled.
    TestSupport.waitFor(() -> texts(monitor).contains("系统评分：60"));
    String shown = texts(monitor);
    assertTrue(shown, shown.contains("训练结果：未通过") && shown.contains("高度：5.3"));
    // Voltage 48.6 and satellite count 18 come from the fixed telemetry that state() writes after
    // the height.
    assertTrue(shown, shown.contains("电压：48.6v") && shown.contains("星数：18") && shown.contains("GPS：FIX_3D_RTK_FIX"));
    assertTrue(shown, shown.contains("高度偏差：1.1m") && shown.contains("40.19552|116.16794"));
    // The score tip is shown in a dialog fragment, not in the activity's own views.
    assertTrue(texts(ExamTestKit.dialog(monitor)).contains("高度偏差过大扣20分"));
    List<String> spoken = SpeechSynthesizer.getSpokenTexts();
    assertTrue(spoken.toString(), spoken.contains("开始训练") && spoken.contains("训练未通过"));
    // The track is drawn asynchronously, so the test waits until the last longitude appears in the
    // line GeoJSON.
    TestSupport.waitFor(() -> ExamTestKit.track((MapView) monitor.findViewById(R.id.mapView)).contains("116.16794"));

    monitor.findViewById(R.id.m_iv_back).performClick();
    // Back opens a confirmation dialog. Choosing 结束训练 must send code 7 for student s2 and finish
    // the monitor.
    ExamTestKit.clickText(ExamTestKit.dialog(monitor), "结束训练");
    TestSupport.waitFor(() -> last(relay, 7) != null);
    assertEquals("s2", last(relay, 7).getStudentId());
    assertTrue(monitor.isFinishing());
  }

  @Test
  public void theTwoCircleCentresTakenFromTheDroneSaveTheField() throws Exception {
    UserInfoEntity coach = kit.coach(true);
    // The coach's field is switched to f3 and saved to the session before the monitor opens, so
    // the saved centres land in f3's points.
    coach.setField(new Gson().fromJson(ExamTestKit.find(TestSupport.hosts(), "fields", "f3"), LocationEntity.class));
    UserSessionHelper.saveUserInfo(coach);
    RelayHost relay = kit.relay(state(40.1961, 116.1671, 2.0, null));
    PracticeCourseMonitorActivity monitor = openMonitor();
    TestSupport.waitFor(() -> texts(monitor).contains("40.1961|116.1671"));

    View dialog = positionDialog(monitor);
    // c1 takes the position shown now, 40.1961/116.1671. The relay then moves the drone, and c2
    // takes 40.1962/116.1673.
    dialog.findViewById(R.id.m_tv_c1).performClick();
    relay.sendState(state(40.1962, 116.1673, 2.0, null));
    // The test waits for the new position on screen; otherwise c2 could take the old one.
    TestSupport.waitFor(() -> texts(monitor).contains("40.1962|116.1673"));
    dialog.findViewById(R.id.m_tv_c2).performClick();
    assertTrue(dialog.findViewById(R.id.m_tv_confirm).isEnabled());
    dialog.findViewById(R.id.m_tv_confirm).performClick();
    TestSupport.waitFor(monitor::isFinishing);
    String points = ExamTestKit.find(TestSupport.hosts(), "fields", "f3").get("points").getAsString();
    LocationEntity saved = new LocationEntity();
    saved.setPoints(points);
    // Saved points 7 and 8 are the two centres: c1's latitude 40.1961, then c2's longitude
    // 116.1673.
    assertEquals(40.1961, saved.getList().get(7).getLatitude(), 1e-9);
    assertEquals(116.1673, saved.getList().get(8).getLongitude(), 1e-9);
  }

  @Test
  public void aZeroPositionPickedForC1KeepsConfirmOff() throws Exception {
    kit.coach(true);
    RelayHost relay = kit.relay(state(40.1961, 116.1671, 2.0, null));
    PracticeCourseMonitorActivity monitor = openMonitor();
    TestSupport.waitFor(() -> texts(monitor).contains("40.1961|116.1671"));

    View dialog = positionDialog(monitor);
    // c2 is taken from a valid position first, and then c1 from 0.0/0.0.
    dialog.findViewById(R.id.m_tv_c2).performClick();
    relay.sendState(state(0.0, 0.0, 2.0, null));
    TestSupport.waitFor(() -> texts(monitor).contains("0.0|0.0"));
    dialog.findViewById(R.id.m_tv_c1).performClick();
    // With a zero position in c1, confirm stays disabled even though c2 is valid.
    assertFalse(dialog.findViewById(R.id.m_tv_confirm).isEnabled());
  }

  @Test
  public void replayDrawsTheRecordedTrackFromTheServer() {
    kit.coach(true);
    StudentEntity student = new StudentEntity();
    // The monitor opens with practice status 2 and the stored p1 record as extras, and no relay is
    // started.
    student.setPracticeStatus(2);
    RecordEntity record = new Gson().fromJson(ExamTestKit.find(TestSupport.hosts(), "fly_records", "p1"), RecordEntity.class);
    PracticeCourseMonitorActivity monitor = kit.start(PracticeCourseMonitorActivity.class,
        new Intent().putExtra("bundle_data", student).putExtra("bundle_extra", record));
    String shown = texts(monitor);
    assertTrue(shown, shown.contains("训练结果：通过") && shown.contains("系统评分：85") && shown.contains("水平8字"));
    MapView map = monitor.findViewById(R.id.mapView);
    // The map source is filled asynchronously, so the test waits until the recorded longitude
    // 116.16791 shows in the track.
    TestSupport.waitFor(() -> ExamTestKit.track(map).contains("116.16791"));
  }
}
