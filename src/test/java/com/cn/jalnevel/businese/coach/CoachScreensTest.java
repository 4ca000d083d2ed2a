/*
 * Starts coach-facing screens as the signed-in coach and checks what each one shows or opens. The
 * education page header and the hub tiles must open their target screens with the right
 * bundle_type extras. The course schedule's lesson count is checked against the host's
 * coachLessons table, and each learning-state chart type is checked. The drone is bound by a
 * scanned serial, and its low-voltage switch starts and stops PlaneInfoWarningService. A training
 * field is created and then edited. Data comes from the tables loaded by hosts(), and clicks go
 * through tap, which re-arms ButterKnife's static debounce flag so that rapid clicks in a row all
 * register.
 */
package com.cn.jalnevel.businese.coach;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.calibration.PlaneInfoWarningService;
import com.cn.jalnevel.businese.coach.absence.CommonSimpleListActivity;
import com.cn.jalnevel.businese.coach.askleave.AskLeaveListActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.businese.coach.practicestudentlist.PracticeStudentListActivity;
import com.cn.jalnevel.businese.coach.studentlist.StudentsListActivity;
import com.cn.jalnevel.businese.coach.view.CoachMainHeaderView;
import com.cn.jalnevel.businese.common.signup.SignUpChooseClassActivity;
import com.cn.jalnevel.businese.exam.collcetsitepoints.FenceSettingActivity;
import com.cn.jalnevel.businese.homepage.EduMainPageActivity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The coach's screens in this package, each started as the app starts it, as the coach u2. */
@RunWith(RobolectricTestRunner.class)
public class CoachScreensTest {

  /** Clicks each tile and checks the screen and "bundle_type" (-1: none) it opens. */
  private static void opens(Activity activity, View root, Object... tileScreenType) {
    // Arguments come in triples of view id, expected screen class and expected bundle_type; class
    // name and extra are compared as one string, e.g. ClassListActivity with 6 is its class name
    // followed directly by 6, and -1 stands for no extra.
    for (int i = 0; i < tileScreenType.length; i += 3) {
      tap(root.findViewById((Integer) tileScreenType[i]));
      // next takes the intent just started off the list, so each triple checks only the screen its
      // own click opened.
      Intent next = next(activity);
      assertEquals(((Class<?>) tileScreenType[i + 1]).getName() + tileScreenType[i + 2],
          next.getComponent().getClassName() + next.getIntExtra("bundle_type", -1));
    }
  }

  @Test
  public void educationPageHeaderAndHubTilesOpenTheirScreens() {
    hosts();
    signIn("13800000002");
    EduMainPageActivity page = start(EduMainPageActivity.class);
    // the coach list under the header comes from the server
    waitForText(page, "周教练");
    int subject = SignUpChooseClassActivity.typeSubject;
    // Header tiles are searched only inside the first CoachMainHeaderView, while the hub's tiles
    // are searched in its whole window.
    opens(page, first(page.getWindow().getDecorView(), CoachMainHeaderView.class),
        R.id.m_rl_my_attendance, CommonSimpleListActivity.class, 3, R.id.m_fl_working_hours, CommonSimpleListActivity.class, 2,
        R.id.m_rl_my_leave, AskLeaveListActivity.class, -1, R.id.m_bi_students_course, SignUpChooseClassActivity.class, subject,
        R.id.m_ci_work_schedule, CoachCourseScheduleActivity.class, -1, R.id.m_ci_my_students, ClassListActivity.class, 6,
        R.id.m_ci_student_attendance, ClassListActivity.class, 7, R.id.m_ci_field_manage, ClassListActivity.class, 1,
        R.id.m_ci_practice_students, PracticeStudentListActivity.class, -1, R.id.m_bi_drone_manage, StudentsListActivity.class, 2,
        R.id.m_bi_all, CoachMainActivity.class, -1);
    // The hub is started directly; the m_bi_all tile's intent to it was only checked above.
    CoachMainActivity hub = start(CoachMainActivity.class);
    opens(hub, hub.getWindow().getDecorView(),
        R.id.bi_student_theory_course, SignUpChooseClassActivity.class, subject, R.id.bi_student_theory_stage, ClassListActivity.class, 3,
        R.id.bi_my_students, ClassListActivity.class, 6, R.id.bi_student_practice_stage, ClassListActivity.class, 4,
        R.id.bi_simulation_score, ClassListActivity.class, 1, R.id.m_ci_student_attendance, ClassListActivity.class, 7,
        R.id.bi_operation_score, StudentsListActivity.class, 2, R.id.bi_field_manage, CoachFieldManageActivity.class, -1,
        R.id.bi_practice_student_list, PracticeStudentListActivity.class, -1, R.id.bi_scan, DroneManageActivity.class, -1,
        R.id.bi_schedule, CoachCourseScheduleActivity.class, -1);
  }

  @Test
  public void courseScheduleShowsTheCoachsLessons() {
    ApiHost host = hosts();
    signIn("13800000002");
    CoachCourseScheduleActivity activity = start(CoachCourseScheduleActivity.class);
    waitForText(activity, "四旋翼 F450");
    String shown = joined(activity);
    assertTrue(shown, shown.contains("六旋翼 M600") && shown.contains("13:30-15:30"));
    // The expected count comes from the table, counting rows whose coachId is u2, and must appear
    // in the joined text as its own pipe-delimited item.
    int lessons = 0;
    for (JsonElement e : host.table("coachLessons")) {
      lessons += e.getAsJsonObject().get("coachId").getAsString().equals("u2") ? 1 : 0;
    }
    assertTrue(shown, shown.contains("|" + lessons + "|"));
  }

  /** The chart's label and bars for the class k1, opened as ClassListActivity opens it. */
  private static String bars(int type) {
    ProfessionEntity profession = new ProfessionEntity();
    profession.setId("k1");
    profession.setName("多旋翼一班");
    // As ClassListActivity does, the chart type goes in bundle_type and the class entity in
    // bundle_data.
    StudentLearningStateActivity activity = start(StudentLearningStateActivity.class,
        new Intent().putExtra("bundle_type", type).putExtra("bundle_data", profession));
    HorizontalBarChart chart = first(activity.getWindow().getDecorView(), HorizontalBarChart.class);
    waitFor(() -> chart.getData() != null);
    BarData data = (BarData) chart.getData();
    BarDataSet set = (BarDataSet) data.getDataSetByIndex(0);
    StringBuilder out = new StringBuilder(set.getLabel());
    for (BarEntry e : set.getValues()) {
      // Each bar's value is passed through the chart's own value formatter, so the result compares
      // the displayed labels rather than raw stage numbers.
      out.append(' ').append(data.getValueFormatter().getFormattedValue(e.getY(), e, 0, null));
    }
    return out.toString();
  }

  @Test
  public void learningStateChartsEachStudentsStageByType() {
    hosts();
    signIn("13800000002");
    // Types 3, 4 and 5 choose which stage each student's bar shows, and the dataset label is the
    // class name followed by a suffix for that type.
    assertEquals("多旋翼一班理论进度 陈一(阶段3) 黄二(阶段5)", bars(3));
    assertEquals("多旋翼一班实操进度 陈一(阶段2) 黄二(阶段1)", bars(4));
    assertEquals("多旋翼一班地面站进度 陈一(阶段1) 黄二(阶段2)", bars(5));
  }

  @Test
  public void droneBindByQrLiveStateAndLowVoltageSwitch() {
    hosts();
    signIn("13800000002");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    DroneManageActivity activity = start(DroneManageActivity.class);
    // scan a drone's QR code: the scanner returns its serial number
    tap(navBar(activity).getRightButtonLayout());
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult scan = forResult(activity);
    assertEquals(1001, scan.requestCode);
    shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "10002"));
    // Serial 10002 resolves to a stored drone; its name, serial, fix type, a lone 9 item and
    // voltage are shown, and the session's plane info switches to it.
    waitForText(activity, "46.0V");
    String shown = joined(activity);
    assertTrue(shown, shown.contains("M600-02") && shown.contains("10002") && shown.contains("FIX_3D_RTD") && shown.contains("|9|"));
    assertEquals(10002, UserSessionHelper.getUserInfo().getPlaneInfo().getSerialNumber());

    // switching on asks for the threshold, saves it and starts the warning service; off stops it
    Switch warning = activity.findViewById(R.id.switch_def);
    warning.setChecked(true);
    // Idling the main looper lets the dialog fragment's transaction commit, so findFragmentByTag
    // can find editScore.
    shadowOf(Looper.getMainLooper()).idle();
    View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editScore")).getView();
    ((EditText) dialog.findViewById(R.id.et_voltage_value)).setText("47.5");
    tap(dialog.findViewById(R.id.positive_button));
    // Reading with a default of 45 makes the check fail if nothing was stored.
    assertEquals("47.5", PrefsUtils.getStringOrDefault(PrefsUtils.minimumVoltageValueKey, "45"));
    String service = PlaneInfoWarningService.class.getName();
    assertEquals(service, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    // warningRunning is set when the switch starts the service and cleared as soon as the switch
    // goes off.
    assertTrue(TTAApplication.getInstance().warningRunning);
    warning.setChecked(false);
    assertFalse(TTAApplication.getInstance().warningRunning);
    assertEquals(service, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

    // an unknown drone is refused and the scanner opens again
    shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "99999"));
    // A new scan request can show up only because forResult already took the earlier one off the
    // list.
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    assertTrue(toast().endsWith("无人机不存在或者未入库，请重新添加"));
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private static JsonObject field(ApiHost host, String id) {
    for (JsonElement e : host.table("fields")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
        return e.getAsJsonObject();
      }
    }
    // Null when the id is not in the fields table.
    return null;
  }

  @Test
  public void fieldCreatedThenEdited() {
    ApiHost host = hosts();
    UserInfoEntity coach = signIn("13800000002");
    // Clearing the session's field and plane makes the screen start in add mode and sends the
    // first point request to the scanner.
    coach.setField(null);
    coach.setPlaneInfo(null);
    UserSessionHelper.saveUserInfo(coach);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CoachFieldManageActivity add = start(CoachFieldManageActivity.class);
    type(add, R.id.m_et_site_name, "北区训练场");
    type(add, R.id.m_et_site_location, "城北基地");
    type(add, R.id.m_et_site_number, "B-02");

    // points: with no drone bound the scanner opens first, then the fence screen
    click(add, "添加坐标");
    waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
    shadowOf(add).receiveResult(forResult(add).intent, Activity.RESULT_OK, new Intent().putExtra("result", "10001"));
    waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult fence = forResult(add);
    assertEquals(FenceSettingActivity.class.getName(), fence.intent.getComponent().getClassName());
    assertEquals(111, fence.requestCode);
    String points = "[";
    // Builds nine points with latitude 40.19i and longitude 116.16i for i from 0 to 8, e.g. i=7
    // gives 40.197 and 116.167.
    for (int i = 0; i < 9; i++) {
      points += (i == 0 ? "" : ",") + "{\"latitude\":40.19" + i + ",\"longitude\":116.16" + i + "}";
    }
    points += "]";
    shadowOf(add).receiveResult(fence.intent, Activity.RESULT_OK, new Intent().putExtra("bundle_data", points));
    String shown = joined(add);
    // With nine points, i=7 is shown as C1 and i=8 as C2, while i=0 is point 1 with its trailing
    // zero dropped (116.160 shows as 116.16).
    assertTrue(shown, shown.contains("C1: 经度 116.167  纬度 40.197") && shown.contains("点:1 经度 116.16  纬度 40.19"));
    tap(add.findViewById(R.id.m_tv_save));
    // Saving finishes the screen; the new field's id is read from the session, and the host's row
    // must hold the typed name and exactly the points JSON sent.
    waitFor(add::isFinishing);
    String id = UserSessionHelper.getUserInfo().getField().getId();
    assertEquals("北区训练场", field(host, id).get("name").getAsString());
    assertEquals(points, field(host, id).get("points").getAsString());

    // the next visit edits the stored field
    CoachFieldManageActivity edit = start(CoachFieldManageActivity.class);
    shown = joined(edit);
    assertTrue(shown, shown.contains("确认修改") && shown.contains("编辑坐标") && shown.contains("C2: 经度 116.168"));
    type(edit, R.id.m_et_site_name, "北区二号场");
    tap(edit.findViewById(R.id.m_tv_save));
    waitFor(() -> "修改成功".equals(toast()));
    assertEquals("北区二号场", field(host, id).get("name").getAsString());
  }
}
