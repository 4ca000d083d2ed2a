/*
 * Tests the coach's practice student list and the confirmation screen that starts a practice.
 * ExamTestKit seeds a coach with or without a bound drone, relays server calls and follows started
 * activities. openList goes from the hub tile to the list and waits for both a name and a count of
 * four before returning. The filters on the DropDownMenu then narrow that count. A row tap leads
 * to the confirmation screen or the monitor depending on the student, or, when the coach has no
 * drone, to a bind screen with request code 1001. The confirmation test covers dialing, the
 * course-change dialog and starting the practice, which saves the chosen course in prefs.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.coach.CoachMainActivity;
import com.cn.jalnevel.businese.common.trainingspace.PracticeCourseMonitorActivity;
import com.cn.jalnevel.businese.exam.ExamTestKit;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.cn.jalnevel.businese.exam.ExamTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeStudentListActivityTest {

  /**
   * One kit per test instance; tearDown closes it after every test so that its state does not
   * carry over.
   */
  private final ExamTestKit kit = new ExamTestKit();

  @Before
  public void setUp() {
    // Grants CAMERA to the shadow application before each test, so permission checks in the opened
    // screens see it as granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  @After
  public void tearDown() {
    kit.close();
  }

  private PracticeStudentListActivity openList(boolean withDrone) throws Exception {
    // withDrone chooses whether the seeded coach has a bound drone, and that decides where a row
    // tap leads.
    kit.coach(withDrone);
    kit.relay();
    CoachMainActivity hub = kit.start(CoachMainActivity.class, new Intent());
    hub.findViewById(R.id.bi_practice_student_list).performClick();
    PracticeStudentListActivity list = kit.follow(hub, PracticeStudentListActivity.class);
    // Waiting for both the name and the count means the rows and the header count are loaded
    // before any filter or tap.
    TestSupport.waitFor(() -> texts(list).contains("郑小云") && texts(list).contains("学员人数：4"));
    return list;
  }

  @Test
  public void appointmentStudentsWithDayAndStatusFilters() throws Exception {
    PracticeStudentListActivity list = openList(true);
    assertFalse("another coach's student", texts(list).contains("冯小雨"));
    assertTrue(texts(list).contains("教练机01"));
    DropDownMenu menu = list.findViewById(R.id.m_exam_dropDownMenu);
    // Choosing index 1 in the status column narrows the list from 4 students to 2.
    ExamTestKit.pick(menu, "训练状态", 1, "未开始");
    TestSupport.waitFor(() -> texts(list).contains("学员人数：2"));
    assertTrue(texts(list).contains("孙小飞") && !texts(list).contains("周小航"));
    // The day filter applies on top of the status filter, narrowing the list from 2 students to 1.
    ExamTestKit.pick(menu, "上课时间", 2, "明天");
    TestSupport.waitFor(() -> texts(list).contains("学员人数：1"));
    assertTrue(texts(list).contains("郑小云") && !texts(list).contains("孙小飞"));
  }

  @Test
  public void studentOpensConfirmationOrMonitorByStatus() throws Exception {
    PracticeStudentListActivity list = openList(true);
    RecyclerView rows = list.findViewById(R.id.m_recycler_view);
    // Row 0 without filters is the not-started student, so the tap opens the confirmation screen
    // with that student's drone and field attached.
    ExamTestKit.clickRow(rows, 0);
    Intent confirm = TestSupport.next(list);
    assertEquals(PracticeStudentInfoActivity.class.getName(), confirm.getComponent().getClassName());
    StudentEntity student = confirm.getExtras().getParcelable("bundle_data");
    assertEquals("孙小飞", student.getName());
    assertEquals("d1", student.getPlaneInfo().getId());
    assertEquals("f1", student.getFieldInfo().getId());
    // Row 1's student is routed to the monitor instead of the confirmation screen.
    ExamTestKit.clickRow(rows, 1);
    assertEquals(PracticeCourseMonitorActivity.class.getName(), TestSupport.next(list).getComponent().getClassName());
  }

  @Test
  public void withoutADroneTheCoachIsSentToBindOne() throws Exception {
    PracticeStudentListActivity list = openList(false);
    ExamTestKit.clickRow((RecyclerView) list.findViewById(R.id.m_recycler_view), 0);
    TestSupport.waitFor(() -> "您还未绑定无人机，请绑定无人机".equals(ShadowToast.getTextOfLatestToast()));
    // 1001 is the request code the list uses to start the drone-binding screen for a result.
    assertEquals(1001, shadowOf(list).getNextStartedActivityForResult().requestCode);
  }

  @Test
  public void confirmationChangesCourseCallsAndStartsPractice() throws Exception {
    PracticeStudentListActivity list = openList(true);
    ExamTestKit.clickRow((RecyclerView) list.findViewById(R.id.m_recycler_view), 0);
    PracticeStudentInfoActivity info = kit.follow(list, PracticeStudentInfoActivity.class);
    assertTrue(texts(info).contains("孙小飞"));

    info.findViewById(R.id.m_tv_student_phone).performClick();
    Intent dial = TestSupport.next(info);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:13711110001", dial.getDataString());

    info.findViewById(R.id.ll_change_subject).performClick();
    // The course dialog fills in asynchronously, so the wait needs both the dialog and its course
    // names before row 1 is tapped.
    TestSupport.waitFor(() -> ExamTestKit.dialog(info) != null && texts(ExamTestKit.dialog(info)).contains("自旋360"));
    RecyclerView courses = ExamTestKit.dialog(info).findViewById(R.id.recyclerView);
    ExamTestKit.clickRow(courses, 1);
    TestSupport.waitFor(() -> texts(info).contains("自旋360"));

    info.findViewById(R.id.m_start_exam_tv).performClick();
    // The start button only opens a confirm dialog; the dialog's positive button is what starts
    // the practice.
    ExamTestKit.dialog(info).findViewById(R.id.positive_button).performClick();
    Intent monitor = TestSupport.next(info);
    assertEquals(PracticeCourseMonitorActivity.class.getName(), monitor.getComponent().getClassName());
    // The student handed to the monitor carries practice status 1, set when the practice starts.
    assertEquals(1, ((StudentEntity) monitor.getExtras().getParcelable("bundle_data")).getPracticeStatus());
    // The chosen course is saved under a key prefixed with the user id, so it is still there after
    // the confirmation screen finishes.
    assertTrue(PrefsUtils.getString2("u2" + PrefsUtils.openedClassListAltKey).contains("自旋360"));
    assertTrue(info.isFinishing());
  }
}
