/*
 * Tests the examiner's examinee list and the screens it leads to: filters, drone binding by QR
 * scan, examinee search and starting an exam. openList goes from the coach hub to the list and
 * waits for it to load, and most tests start from it; kit.coach, kit.relay and kit.follow set up
 * the session, the relay host and the next activity. Results are read from on-screen texts,
 * toasts, started intents and the hosts' tables, which show what the app sent to the server.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.coach.CoachMainActivity;
import com.cn.jalnevel.businese.exam.ExamTestKit;
import com.cn.jalnevel.businese.exam.examineeinfo.ExamStudentInfoActivity;
import com.cn.jalnevel.businese.exam.examineeinfo.SearchExamStudentActivity;
import com.cn.jalnevel.businese.exam.examineetesting.ExamStudentTestingActivity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.cn.jalnevel.businese.exam.ExamTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamStudentActivityTest {

  private final ExamTestKit kit = new ExamTestKit();

  @Before
  public void setUp() {
    // Binding a drone and adding coordinates both open a scanner, which needs the camera.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  @After
  public void tearDown() {
    kit.close();
  }

  /** From the coach hub: the examiner's examinees, today's count, the licence menu and the filters. */
  private ExamStudentActivity openList() throws Exception {
    kit.coach(true);
    kit.relay();
    CoachMainActivity hub = kit.start(CoachMainActivity.class, new Intent());
    // right_button_layout on the hub leads to the examinee list; kit.follow starts the activity
    // the last click asked for.
    hub.findViewById(R.id.right_button_layout).performClick();
    ExamStudentActivity list = kit.follow(hub, ExamStudentActivity.class);
    // The wait needs both a known examinee and the count of three, so the list and the day's count
    // have both arrived.
    TestSupport.waitFor(() -> texts(list).contains("赵四") && texts(list).contains("考生人数：3"));
    return list;
  }

  @Test
  public void examineeListShowsCountsAndFilters() throws Exception {
    ExamStudentActivity list = openList();
    String shown = texts(list);
    assertTrue(shown, shown.contains("张一鸣") && shown.contains("李二娜") && shown.contains("王三"));
    // The list holds only this examiner's examinees, so one belonging to another examiner must not
    // appear.
    assertFalse("another examiner's examinee", shown.contains("钱五"));
    assertTrue(shown.contains("教练机01"));

    DropDownMenu menu = list.findViewById(R.id.m_exam_dropDownMenu);
    // Each pick names the tab by its current title, then the item index, then the title the tab
    // shows afterwards; picking item 0 later restores the heading and brings the filtered-out rows
    // back.
    ExamTestKit.pick(menu, "考试状态", 1, "待考试");
    TestSupport.waitFor(() -> !texts(list).contains("王三"));
    assertTrue(texts(list).contains("张一鸣"));
    ExamTestKit.pick(menu, "待考试", 0, "考试状态");
    // each pick loads the list again: let this answer arrive before the next pick's
    TestSupport.waitFor(() -> texts(list).contains("王三"));
    ExamTestKit.pick(menu, "证照类型", 1, "视距内驾驶员");
    TestSupport.waitFor(() -> texts(list).contains("王三") && !texts(list).contains("李二娜"));
    ExamTestKit.pick(menu, "视距内驾驶员", 0, "证照类型");
    TestSupport.waitFor(() -> texts(list).contains("李二娜"));
    // Item 2 of the time filter keeps one examinee while another drops out.
    ExamTestKit.pick(menu, "考试时间", 2, "明天");
    TestSupport.waitFor(() -> !texts(list).contains("张一鸣") && texts(list).contains("赵四"));
  }

  @Test
  public void scannedDroneIsBoundAndUnknownOneRefused() throws Exception {
    // kit.coach(false) gives a coach with no drone bound, which is why planeInfo is still null
    // after the refused scan.
    kit.coach(false);
    kit.relay();
    ExamStudentActivity list = kit.start(ExamStudentActivity.class, new Intent());
    list.findViewById(R.id.m_drone_name).performClick();
    TestSupport.settle(100);
    ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
    // The scanner is started for result with request code 1001.
    assertEquals(1001, scan.requestCode);
    // Serial 9999 is unknown to the server, so binding is refused, the scanner opens again and the
    // session keeps no drone.
    shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "9999"));
    TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("无人机不存在或者未入库"));
    assertEquals("scanner opened again", 1001, shadowOf(list).getNextStartedActivityForResult().requestCode);
    assertNull(UserSessionHelper.getUserInfo().getPlaneInfo());

    // The same request is answered again, now with serial 1002, which exists; the name shown, the
    // session and the server's user record must all change to that drone.
    shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "1002"));
    TestSupport.waitFor(() -> "考试机02".equals(((TextView) list.findViewById(R.id.m_drone_name)).getText().toString()));
    assertEquals(1002, UserSessionHelper.getUserInfo().getPlaneInfo().getSerialNumber());
    // The binding is stored on the server as well: user u2's planeInfo now points at drone d2.
    assertEquals("d2", ExamTestKit.find(TestSupport.hosts(), "users", "u2").getAsJsonObject("planeInfo").get("id").getAsString());
  }

  @Test
  public void searchByNameIdOrLicenceOpensTheResults() throws Exception {
    ExamStudentActivity list = openList();
    list.findViewById(R.id.right_button_layout).performClick();
    SearchExamStudentActivity search = kit.follow(list, SearchExamStudentActivity.class);
    EditText name = search.findViewById(R.id.m_search_name_et);
    EditText id = search.findViewById(R.id.m_search_id_et);

    // A five-digit id is refused on the phone with a toast, and no results screen is started.
    id.setText("12345");
    search.findViewById(R.id.m_search_tv).performClick();
    TestSupport.waitFor(() -> "身份证号码无效".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(TestSupport.next(search));

    // An 18-character id ending in X passes the check and opens the results list for that one
    // examinee.
    id.setText("11010119950404123X");
    search.findViewById(R.id.m_search_tv).performClick();
    TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
    ExamStudentListActivity found = kit.follow(search, ExamStudentListActivity.class);
    TestSupport.waitFor(() -> texts(found).contains("赵四"));
    assertFalse(texts(found).contains("张一鸣"));

    id.setText("");
    // With the id cleared, licence item 2 and a name part are searched together; the results
    // arrive as a parcelable list under student_list, here holding a single examinee.
    search.onItemSelected(2, "教员");
    name.setText("赵");
    search.findViewById(R.id.m_search_tv).performClick();
    TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
    java.util.ArrayList<StudentEntity> byLicence = TestSupport.next(search).getExtras().getParcelableArrayList("student_list");
    assertEquals(1, byLicence.size());
    assertEquals("赵四", byLicence.get(0).getName());

    // After onCancel, a name that matches no examinee gives the not-found toast.
    search.onCancel();
    name.setText("不存在的人");
    search.findViewById(R.id.m_search_tv).performClick();
    TestSupport.waitFor(() -> "无此考生信息，请确认输入内容！".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void aRefusedSearchShowsTheServersMessageAndNoResults() throws Exception {
    ExamStudentActivity list = openList();
    list.findViewById(R.id.right_button_layout).performClick();
    SearchExamStudentActivity search = kit.follow(list, SearchExamStudentActivity.class);
    // Searching with every field empty gives the toast asking for search criteria, and nothing is
    // started.
    search.findViewById(R.id.m_search_tv).performClick();
    TestSupport.waitFor(() -> "请输入查询条件".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(TestSupport.next(search));
  }

  @Test
  public void confirmationStartsTheExam() throws Exception {
    ExamStudentActivity list = openList();
    // Row 0 opens the info screen, which shows the examinee's name, licence type and field.
    ExamTestKit.clickRow((RecyclerView) list.findViewById(R.id.m_recycler_view), 0);
    ExamStudentInfoActivity info = kit.follow(list, ExamStudentInfoActivity.class);
    String shown = texts(info);
    assertTrue(shown, shown.contains("张一鸣") && shown.contains("视距内驾驶员") && shown.contains("昌平3号场地"));

    info.findViewById(R.id.m_start_exam_tv).performClick();
    // Confirming the dialog starts the exam: the examinee in the intent carries status 1, examinee
    // e1 on the server has status 1 too, and the info screen closes.
    ExamTestKit.dialog(info).findViewById(R.id.positive_button).performClick();
    TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
    Intent exam = TestSupport.next(info);
    assertEquals(ExamStudentTestingActivity.class.getName(), exam.getComponent().getClassName());
    StudentEntity student = exam.getExtras().getParcelable("examinee_info");
    assertEquals(1, student.getExamStatus());
    assertEquals(1, ExamTestKit.find(TestSupport.hosts(), "examinees", "e1").get("status").getAsInt());
    assertTrue(info.isFinishing());
  }
}
