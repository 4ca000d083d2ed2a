/*
 * Tests the coach's student list in its three modes and the scoring screen behind it. Practice
 * mode (type 2) covers search returning a pick, flight records, a record opening the monitor, and
 * scoring. Each child screen is started by hand from the intent the parent asked for with
 * forResult, and its result is fed back with receiveResult, which is the only way the parent sees
 * a returned value. Scores must not exceed 100 and must parse as a number; refused input leaves
 * the host's "coachScores" table unchanged. Simulation mode (type 1) routes a tap to indoor
 * scoring, and class mode (type 6) groups students under letters and opens nothing on a tap.
 */
package com.cn.jalnevel.businese.coach.studentlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.coach.SearchStudentActivity;
import com.cn.jalnevel.businese.coach.score.CoachScoreActivity;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentsListActivityTest {

  @Test
  public void practiceModeSearchFlightRecordsAndScore() {
    ApiHost host = hosts();
    signIn("13800000002");
    // the hub's operation-score tile: the coach's unscored field-practice students
    StudentsListActivity list = start(StudentsListActivity.class, new Intent().putExtra("bundle_type", 2));
    waitForText(list, "陈一");
    assertTrue(joined(list).contains("黄二"));

    // search by name returns the pick, which opens the student's flight records
    tap(list.findViewById(R.id.tv_to_search));
    // forResult gives the intent the list asked to start, and the test starts
    // SearchStudentActivity from it itself.
    ShadowActivity.IntentForResult search = forResult(list);
    SearchStudentActivity searchActivity = start(SearchStudentActivity.class, search.intent);
    ((EditText) searchActivity.findViewById(R.id.m_et_search)).setText("黄");
    waitForText(searchActivity, "黄二");
    // Typing one character filters by name, so only the matching student remains.
    assertFalse(joined(searchActivity).contains("陈一"));
    click(searchActivity, "黄二");
    // Passing the search screen's own result intent back makes the list react as it would to a
    // real return, by opening the picked student's records.
    shadowOf(list).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchActivity).getResultIntent());
    Intent picked = next(list);
    assertEquals(StudentFlyDataActivity.class.getName(), picked.getComponent().getClassName());
    assertEquals("黄二", picked.<StudentLetterEntity>getParcelableExtra("bundle_data").getName());

    // a tap opens the flight records; a record opens the practice monitor
    click(list, "陈一");
    ShadowActivity.IntentForResult records = forResult(list);
    StudentFlyDataActivity fly = start(StudentFlyDataActivity.class, records.intent);
    waitForText(fly, "系统得分：86（合格）");
    assertTrue(joined(fly).contains("系统得分：58（不合格）"));
    click(fly, "系统得分：86");
    // A record row hands its RecordEntity on as "bundle_extra", with id r1 for the record scored
    // 86.
    assertEquals("r1", next(fly).<RecordEntity>getParcelableExtra("bundle_extra").getId());

    // scoring: more than 100 is refused, a valid score is stored and closes the screens
    tap(navBar(fly).getRightButtonLayout());
    ShadowActivity.IntentForResult scoring = forResult(fly);
    CoachScoreActivity score = start(CoachScoreActivity.class, scoring.intent);
    // The row count taken before scoring is used both to detect refused submissions and to find
    // the new score at that index.
    int before = host.table("coachScores").size();
    ((EditText) score.findViewById(R.id.et_score)).setText("101");
    // 101 is refused before anything is sent, with a toast.
    tap(score.findViewById(R.id.tv_confirm));
    assertEquals("您的分数超过100，请重新打分", toast());
    assertEquals(before, host.table("coachScores").size());
    ((EditText) score.findViewById(R.id.et_score)).setText("92");
    ((EditText) score.findViewById(R.id.et_evaluation)).setText("悬停稳定");
    tap(score.findViewById(R.id.tv_confirm));
    waitFor(score::isFinishing);
    JsonObject stored = host.table("coachScores").get(before).getAsJsonObject();
    assertEquals("a21", stored.get("appointmentId").getAsString());
    // The score comes back as "92.0", a numeric form, so score and comment are joined and compared
    // in one check.
    assertEquals("92.0悬停稳定", stored.get("score").getAsString() + stored.get("comment").getAsString());
    // Returning RESULT_OK to the records screen makes it finish, and its own result code is then
    // passed on to the list.
    shadowOf(fly).receiveResult(scoring.intent, Activity.RESULT_OK, null);
    assertTrue(fly.isFinishing());
    // the list reloads without the scored student
    shadowOf(list).receiveResult(records.intent, shadowOf(fly).getResultCode(), null);
    // After the reload the scored student must be gone while the other stays.
    waitFor(() -> joined(list).contains("黄二") && !joined(list).contains("陈一"));
  }

  @Test
  public void simulationAndClassModes() {
    hosts();
    signIn("13800000002");
    ClassEntity k1 = new Gson().fromJson("{\"id\":\"k1\",\"name\":\"多旋翼一班\"}", ClassEntity.class);
    // simulation scores of a class: a tap opens scoring of the indoor practice
    StudentsListActivity simulation = start(StudentsListActivity.class, new Intent()
        .putExtra("bundle_type", 1).putExtra("fragment_title", "多旋翼一班").putExtra("bundle_data", k1));
    waitForText(simulation, "模拟器悬停");
    click(simulation, "黄二");
    ShadowActivity.IntentForResult scoring = forResult(simulation);
    // Simulation mode asks for scoring with request code 101 and type 1, the indoor practice.
    assertEquals(101, scoring.requestCode);
    assertEquals(1, scoring.intent.getIntExtra("bundle_type", 0));

    // every student of the class under A–Z letters; the side bar finds a letter's first row
    StudentsListActivity students = start(StudentsListActivity.class, new Intent()
        .putExtra("bundle_type", 6).putExtra("fragment_title", "多旋翼一班").putExtra("bundle_data", k1));
    waitForText(students, "黄二");
    String shown = joined(students);
    // Joined text shows each letter header before its student; a name that is not in this class
    // must not appear.
    assertTrue(shown, shown.contains("|C|陈一") && shown.contains("|H|黄二") && !shown.contains("刘四"));
    RecyclerView rv = students.findViewById(R.id.m_recyclerview);
    // getPositionForLetter gives the first row under a letter: with C's student at row 0, H's
    // student is at row 1. A letter with no students gives -1.
    assertEquals(1, ((StudentLetterAdapter) rv.getAdapter()).getPositionForLetter('H'));
    assertEquals(-1, ((StudentLetterAdapter) rv.getAdapter()).getPositionForLetter('Z'));
    click(students, "陈一");
    // In class mode a tap starts no screen, so next returns null.
    assertNull(next(students));
  }

  @Test
  public void aScoreThatIsNotANumberIsRefused() {
    ApiHost host = hosts();
    signIn("13800000002");
    StudentLetterEntity student = new Gson().fromJson("{\"id\":\"s2\",\"name\":\"黄二\"}", StudentLetterEntity.class);
    CoachScoreActivity score = start(CoachScoreActivity.class, new Intent().putExtra("bundle_data", student));
    int before = host.table("coachScores").size();
    ((EditText) score.findViewById(R.id.et_score)).setText(".");
    tap(score.findViewById(R.id.tv_confirm));
    assertEquals("请输入评分", toast());
    assertFalse(score.isFinishing());
    assertEquals(before, host.table("coachScores").size());
  }
}
