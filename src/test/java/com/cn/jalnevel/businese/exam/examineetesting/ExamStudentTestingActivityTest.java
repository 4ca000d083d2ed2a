/*
 * Tests the live exam screen against a relay host that replays drone states, each carrying an exam
 * result in its addition JSON. openExam opens the examinee list, waits for the Netty connection
 * and the loaded list, then taps a row and follows to the exam screen; row 1 is examinee e2 and
 * row 2 a finished exam. last reads what the screen sent to the relay, while texts, spoken speech
 * and the map track show what it displayed or said.
 */
package com.cn.jalnevel.businese.exam.examineetesting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.exam.ExamTestKit;
import com.cn.jalnevel.businese.exam.examineelist.ExamStudentActivity;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.lib_netty.message.MsgAppState;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.iflytek.cloud.SpeechSynthesizer;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import hosts.RelayHost;

import static com.cn.jalnevel.businese.exam.ExamTestKit.state;
import static com.cn.jalnevel.businese.exam.ExamTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamStudentTestingActivityTest {

  private final ExamTestKit kit = new ExamTestKit();

  @After
  public void tearDown() {
    kit.close();
  }

  /**
   * Builds the addition JSON that a state carries: result text, result code, step and height
   * deviation vary, while the other deviations, the distance to point 3 and the score are fixed,
   * e.g. distanceToPoint3 is always "8.5".
   */
  private static String addition(String result, int resultCode, String step, String height) {
    return "{\"result\":\"" + result + "\",\"resultCode\":" + resultCode + ",\"controlCode\":3,\"step\":\"" + step
        + "\",\"heightDeviation\":\"" + height + "\",\"distanceDeviation\":\"1.2\",\"headingDeviation\":12,"
        + "\"rotateAngle\":5,\"distanceToPoint3\":\"8.5\",\"score\":\"90\",\"scoreTip\":\"\"}";
  }

  /**
   * Finds the newest message of the given cmd sent to the relay by scanning from the end of the
   * received list; it is null until one is sent, which is what the waits poll for.
   */
  private static MsgAppState last(RelayHost relay, int cmd) {
    List<MsgAppState> sent = relay.received(MsgAppState.class);
    for (int i = sent.size() - 1; i >= 0; i--) {
      if (sent.get(i).getCmd() == cmd) {
        return sent.get(i);
      }
    }
    return null;
  }

  /** The examiner taps an examinee in the list, which has connected to the relay. */
  private ExamStudentTestingActivity openExam(int row) {
    ExamStudentActivity list = kit.start(ExamStudentActivity.class, new Intent());
    // The exam screen is opened only once the relay connection is live and the list has loaded.
    TestSupport.waitFor(() -> NettyClient.getInstance().getConnectStatus() && texts(list).contains("赵四"));
    ExamTestKit.clickRow((RecyclerView) list.findViewById(R.id.m_recycler_view), row);
    return kit.follow(list, ExamStudentTestingActivity.class);
  }

  @Test
  public void liveExamStartsShowsStateSpeaksPassesAndStops() throws Exception {
    kit.coach(true);
    // The four states play one after another: start (result code 18), a step, a failed step with
    // height deviation 1.6, and the pass (result code 2).
    RelayHost relay = kit.relay(
        state(40.1955, 116.1679, 0.0, addition("考试开始", 18, "起飞", "0.0")),
        state(40.19551, 116.16792, 5.2, addition("请飞往3号点", 0, "第二步", "0.3")),
        state(40.19552, 116.16794, 5.4, addition("操作失败-高度偏差过大", 0, "第三步", "1.6")),
        state(40.19553, 116.16796, 5.1, addition("考试成功", 2, "结束", "0.1")));
    ExamStudentTestingActivity exam = openExam(1);

    TestSupport.waitFor(() -> last(relay, 2) != null);
    // The start message carries row 1's examinee e2, examiner u2, licence lic2 and the coach's
    // drone 1001.
    MsgAppState start = last(relay, 2);
    assertEquals("e2", start.getExameeId());
    assertEquals("u2", start.getExamerId());
    assertEquals("lic2", start.getLicenceTypeId());
    assertEquals(1001, start.getUavSerial());

    TestSupport.waitFor(() -> texts(exam).contains("考试结果：通过"));
    String shown = texts(exam);
    // The failed result is shown as the last error by its text after the dash, and it stays on
    // screen through later states.
    assertTrue(shown, shown.contains("上次错误：高度偏差过大"));
    // The height deviation 0.1 and the position come from the last state; the distance to point 3
    // is the fixed 8.5 from addition.
    assertTrue(shown, shown.contains("高度：5.4m") && shown.contains("高度偏差：0.1m") && shown.contains("距3号点：8.5m"));
    assertTrue(shown, shown.contains("40.19553|116.16796"));
    // After the pass, a cmd-3 message for the same examinee is sent.
    TestSupport.waitFor(() -> last(relay, 3) != null);
    assertEquals("e2", last(relay, 3).getExameeId());
    List<String> spoken = SpeechSynthesizer.getSpokenTexts();
    assertTrue(spoken.toString(), spoken.contains("考试开始") && spoken.contains("考试成功"));
    // The track drawn on the map reaches the last state's longitude.
    TestSupport.waitFor(() -> ExamTestKit.track((MapView) exam.findViewById(R.id.m_map_view)).contains("116.16796"));
  }

  @Test
  public void droneOfflineIsSpokenAndEndingTheExamResetsIt() throws Exception {
    kit.coach(true);
    RelayHost relay = kit.relay(state(40.1955, 116.1679, 3.0, addition("请起飞", 0, "起飞", "0.0")));
    ExamStudentTestingActivity exam = openExam(1);
    TestSupport.waitFor(() -> texts(exam).contains("40.1955|116.1679"));

    // Only the connection state changes here; the drone going offline is both toasted and spoken.
    relay.sendConnectState(MsgConnectState.State.OFFLINE);
    TestSupport.waitFor(() -> "无人机掉线".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(SpeechSynthesizer.getSpokenTexts().contains("无人机未连接"));

    exam.findViewById(R.id.left_icon_img).performClick();
    // Ending the exam from the back icon's dialog sends a cmd-4 message and resets examinee e2 to
    // status 0 on the server before the screen closes.
    ExamTestKit.clickText(ExamTestKit.dialog(exam), "结束考试");
    TestSupport.waitFor(() -> last(relay, 4) != null);
    TestSupport.waitFor(() -> ExamTestKit.find(TestSupport.hosts(), "examinees", "e2").get("status").getAsInt() == 0);
    assertTrue(exam.isFinishing());
  }

  @Test
  public void aNewResultAfterTheDroneWentOfflineIsSpokenOnce() throws Exception {
    kit.coach(true);
    RelayHost relay = kit.relay(state(40.1955, 116.1679, 3.0, addition("请起飞", 0, "起飞", "0.0")));
    ExamStudentTestingActivity exam = openExam(1);
    TestSupport.waitFor(() -> texts(exam).contains("40.1955|116.1679"));

    relay.sendConnectState(MsgConnectState.State.OFFLINE);
    TestSupport.waitFor(() -> "无人机掉线".equals(ShadowToast.getTextOfLatestToast()));
    // The count is taken before the new state, so earlier speech of the same text does not matter;
    // the new result must be spoken exactly once more after the drone went offline.
    int before = Collections.frequency(SpeechSynthesizer.getSpokenTexts(), "请飞往3号点");
    relay.sendState(state(40.1956, 116.168, 3.2, addition("请飞往3号点", 0, "第二步", "0.2")));
    TestSupport.waitFor(() -> texts(exam).contains("40.1956|116.168"));
    assertEquals(before + 1, Collections.frequency(SpeechSynthesizer.getSpokenTexts(), "请飞往3号点"));
  }

  @Test
  public void backBeforeTheSpeechEngineIsReadyClosesTheExamScreen() throws Exception {
    kit.coach(true);
    kit.relay();
    ExamStudentActivity list = kit.start(ExamStudentActivity.class, new Intent());
    TestSupport.waitFor(() -> NettyClient.getInstance().getConnectStatus() && texts(list).contains("赵四"));
    ExamTestKit.clickRow((RecyclerView) list.findViewById(R.id.m_recycler_view), 2);
    // started without the engine's ready report that ExamTestKit.start gives
    ActivityController<ExamStudentTestingActivity> controller =
        Robolectric.buildActivity(ExamStudentTestingActivity.class, TestSupport.next(list)).setup();
    try {
      // Back must close the screen even though the speech engine never reported ready.
      controller.get().onBackPressed();
      assertTrue(controller.get().isFinishing());
    } finally {
      controller.pause().stop().destroy();
    }
  }

  @Test
  public void finishedExamShowsItsRecordAndTrack() throws Exception {
    kit.coach(true);
    kit.relay();
    ExamStudentTestingActivity exam = openExam(2);
    // Row 2 is a finished exam: its record shows the duration and the result, and its stored track
    // is drawn on the map.
    TestSupport.waitFor(() -> texts(exam).contains("考试耗时：2分5秒"));
    assertTrue(texts(exam).contains("考试结果：通过"));
    MapView map = exam.findViewById(R.id.m_map_view);
    TestSupport.waitFor(() -> ExamTestKit.track(map).contains("116.1679"));
    assertTrue(texts(exam).contains("昌平3场地"));
  }
}
