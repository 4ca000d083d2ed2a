/*
 * Robolectric tests for CourseTestActivity, the question test screen. They cover the "chooseMode"
 * dialog, answering through QuestionFragment pages, and the submit dialog "ss". They also cover
 * scoring into "stuTestRecords", the result and wrong-question screens, and the offline
 * QuestionRecordStore that HomeActivity uploads later. Further tests cover the simulation
 * countdown driven by a TestScheduler, collecting a question, and the directory dialog "question"
 * across recreation. The helpers build the launch intent, force a fixed-size layout so question
 * pages exist, and find dialogs and pages by tag or position.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.businese.student.StudentTestResultActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.TestRecordEntity;
import com.cn.jalnevel.entity.parameter.QuestionRecordParameter;
import com.cn.jalnevel.entity.parameter.WrongAnswerParameter;
import com.cn.jalnevel.utils.PrefsUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import hosts.ApiHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTestActivityTest {

  /**
   * The course is looked up by id in the "stuCourses" fixture table. An unknown id fails the test
   * with an AssertionError that carries the id.
   */
  private static ClassEntity course(String id) {
    for (JsonElement e : TestSupport.hosts().table("stuCourses")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
        return new com.google.gson.Gson().fromJson(e, ClassEntity.class);
      }
    }
    throw new AssertionError(id);
  }

  /** The intent with which the theory course list opens the test screen. */
  private static Intent intent(String courseId, int type) {
    return new Intent().putExtra("bundle_data", course(courseId)).putExtra("bundle_type", type)
        .putExtra("bundle_extra", true);
  }

  private static CourseTestActivity open(String courseId, int type) {
    return TestSupport.start(CourseTestActivity.class, intent(courseId, type));
  }

  /**
   * The window is measured and laid out at a fixed 1080×1920 so that views which need a measured
   * size, such as the paged question fragments, get built under the test runner.
   */
  private static void layout(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 1080, 1920);
  }

  /**
   * The helper waits until the tagged fragment exists and has its Dialog. It then returns the
   * dialog window's decor view, so `findViewById` searches the whole dialog.
   */
  private static View dialogView(FragmentActivity activity, String tag) {
    TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
        && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
        .getWindow().getDecorView();
  }

  /** Picks the given answer of the question at this position, as a tap on the radio button does. */
  private static void answer(CourseTestActivity activity, int position, int choice) {
    // A short settle and a fresh layout come before polling, because the page for `position` may
    // only be created after the previous answer moved the pager.
    TestSupport.settle(50);
    layout(activity);
    TestSupport.waitFor(() -> page(activity, position) != null);
    RadioGroup group = page(activity, position).findViewById(R.id.m_rg_answers);
    // `choice` is a child index of the RadioGroup, so 0 is the first answer. Calling
    // `performClick` checks that button and fires the group's listener as a real tap would.
    group.getChildAt(choice).performClick();
  }

  private static View page(CourseTestActivity activity, int position) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // A match needs a QuestionFragment whose "position" argument equals `position` and whose
      // view is already built; otherwise null is returned, and `waitFor` keeps polling on that.
      if (f instanceof QuestionFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
        return f.getView();
      }
    }
    return null;
  }

  /**
   * The scan keeps overwriting `last`, so it returns the matching row that comes last in table
   * order, which is the most recently appended one.
   */
  private static JsonObject lastRecord(ApiHost host, String courseId) {
    JsonObject last = null;
    for (JsonElement e : host.table("stuTestRecords")) {
      if (e.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
        last = e.getAsJsonObject();
      }
    }
    return last;
  }

  @Test
  public void answeredTestIsScoredFromTheAnswersAndShowsResultAndWrongQuestions() {
    ApiHost host = TestSupport.hosts();
    TestSupport.signIn("13800000001");
    int before = host.table("stuTestRecords").size();
    CourseTestActivity activity = open("c2", 0);
    dialogView(activity, "chooseMode").findViewById(R.id.tv_mode_answer_question).performClick();
    // q1 right (A), q2 wrong (A, right is B), q3 right (C); after the last one the submit dialog opens
    answer(activity, 0, 0);
    answer(activity, 1, 0);
    answer(activity, 2, 2);
    View submit = dialogView(activity, "ss");
    assertEquals(View.GONE, submit.findViewById(R.id.tv_button2).getVisibility());
    submit.findViewById(R.id.tv_button1).performClick();
    TestSupport.waitFor(() -> host.table("stuTestRecords").size() == before + 1);
    // Two of three answers are right, so the score is 2/3 × 100 = 66.666…; the expected 66.67
    // within 0.001 means the stored score is rounded to two decimals.
    assertEquals(66.67, lastRecord(host, "c2").get("score").getAsDouble(), 0.001);

    // `peekNextStartedActivity` looks without taking, so the following `next` call can still read
    // the same intent.
    TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent result = TestSupport.next(activity);
    assertEquals(StudentTestResultActivity.class.getName(), result.getComponent().getClassName());
    assertEquals(66.67, ((TestRecordEntity) result.getParcelableExtra("bundle_data")).getScore(), 0.001);
    StudentTestResultActivity resultPage = TestSupport.start(StudentTestResultActivity.class, result);
    resultPage.findViewById(R.id.tv_show_error_msg).performClick();
    Intent wrong = TestSupport.next(resultPage);
    assertEquals(WrongQuestionActivity.class.getName(), wrong.getComponent().getClassName());
    ArrayList<QuestionEntity> wrongOnes = wrong.getParcelableArrayListExtra("bundle_data");
    assertEquals(1, wrongOnes.size());
    assertEquals("q2", wrongOnes.get(0).getId());
    WrongQuestionActivity wrongPage = TestSupport.start(WrongQuestionActivity.class, wrong);
    layout(wrongPage);
    TestSupport.settle(100);
    // "1/1" shows that the wrong-question screen pages over exactly the one wrong question.
    assertEquals("1/1", ((TextView) wrongPage.findViewById(R.id.tv_ques_directory)).getText().toString());
  }

  @Test
  public void offlineRecordIsKeptAndUploadedByHomeOnNextStart() {
    ApiHost host = TestSupport.hosts();
    TestSupport.signIn("13800000001");
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network info is kept so that it can be restored later to simulate coming back
    // online.
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    // A null active network makes the screen treat the device as offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    CourseTestActivity activity = open("c2", 0);
    dialogView(activity, "chooseMode").findViewById(R.id.tv_mode_answer_question).performClick();
    // Only q1 is answered, with B, while its right answer is A. None of the three is right, which
    // is why the uploaded score is 0.0.
    answer(activity, 0, 1);
    // Backing out of an unfinished test also brings up the "ss" dialog, and its first button
    // submits.
    activity.onBackPressed();
    dialogView(activity, "ss").findViewById(R.id.tv_button1).performClick();
    assertEquals(1, QuestionRecordStore.getRecords().size());
    assertEquals(StudentTestResultActivity.class.getName(), TestSupport.next(activity).getComponent().getClassName());

    // next start, online again: HomeActivity uploads the kept record and the store empties
    shadowOf(cm).setActiveNetworkInfo(online);
    int before = host.table("stuTestRecords").size();
    TestSupport.start(HomeActivity.class);
    TestSupport.waitFor(() -> host.table("stuTestRecords").size() == before + 1 && QuestionRecordStore.getRecords().isEmpty());
    assertEquals(0.0, lastRecord(host, "c2").get("score").getAsDouble(), 0.001);
  }

  @Test
  public void simulationTestCountsDownAndAsksToSubmitWhenTimeIsUp() {
    TestSupport.signIn("13800000001");
    // one minute on a clock the test moves on
    PrefsUtils.putString(PrefsUtils.keyCommonData, "{\"testCountdown\":1,\"theoryPassScore\":80}");
    TestScheduler clock = new TestScheduler();
    // Every computation scheduler is replaced by the TestScheduler, so the countdown moves only
    // when `advanceTimeBy` is called.
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    try {
      CourseTestActivity activity = open("c3", 0);
      answer(activity, 0, 0);
      // no mode chooser: the simulation starts in answer mode with the clock running
      assertEquals(1, activity.mode);
      // After 30 seconds the minute is not over, so no submit dialog may exist yet.
      clock.advanceTimeBy(30, TimeUnit.SECONDS);
      TestSupport.settle(100);
      assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ss"));
      // This brings the total to 61 seconds, which is past the 60-second limit, so the submit
      // dialog must open.
      clock.advanceTimeBy(31, TimeUnit.SECONDS);
      View submit = dialogView(activity, "ss");
      // time is up: only submitting is left
      assertEquals(View.GONE, submit.findViewById(R.id.tv_button2).getVisibility());
    } finally {
      // The handler is reset in `finally` so later tests use the real scheduler even if an
      // assertion fails.
      RxJavaPlugins.setComputationSchedulerHandler(null);
    }
  }

  @Test
  public void questionIsCollectedAndUncollected() {
    ApiHost host = TestSupport.hosts();
    TestSupport.signIn("13800000001");
    CourseTestActivity activity = open("c2", 0);
    dialogView(activity, "chooseMode").findViewById(R.id.tv_mode_remember_question).performClick();
    TextView state = activity.findViewById(R.id.tv_like_count);
    final int before = host.table("stuCollections").size();
    // The first tap adds a row to "stuCollections" and the second tap removes it again. The label
    // is checked against the collected and not-collected strings after each tap.
    activity.findViewById(R.id.ll_collect).performClick();
    TestSupport.waitFor(() -> host.table("stuCollections").size() == before + 1);
    TestSupport.waitFor(() -> state.getText().toString().equals(activity.getString(R.string.question_collected)));
    activity.findViewById(R.id.ll_collect).performClick();
    TestSupport.waitFor(() -> host.table("stuCollections").size() == before);
    TestSupport.waitFor(() -> state.getText().toString().equals(activity.getString(R.string.question_non_collect)));
  }

  @Test
  public void anOpenDirectoryIsClosedWhenTheScreenIsRecreatedAndOpensFilledAgain() {
    TestSupport.signIn("13800000001");
    // An ActivityController is used instead of `start` so that the same screen can be recreated as
    // on a rotation.
    ActivityController<CourseTestActivity> controller = Robolectric.buildActivity(CourseTestActivity.class, intent("c2", 0)).setup();
    dialogView(controller.get(), "chooseMode").findViewById(R.id.tv_mode_remember_question).performClick();
    controller.get().findViewById(R.id.tv_ques_directory).performClick();
    dialogView(controller.get(), "question");
    // a rotation: the system brings the dialog back without the screen's binding
    CourseTestActivity again = controller.recreate().get();
    TestSupport.settle(100);
    // After recreation the "question" fragment is gone and the mode chooser shows again.
    assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("question"));
    dialogView(again, "chooseMode").findViewById(R.id.tv_mode_remember_question).performClick();
    again.findViewById(R.id.tv_ques_directory).performClick();
    RecyclerView grid = dialogView(again, "question").findViewById(R.id.recyclerView);
    // The directory grid has one cell per question, and c2 has the three questions q1 to q3.
    assertEquals(3, grid.getAdapter().getItemCount());
  }

  @Test
  public void storeKeepsOneCopyPerRecordAndRemovesIt() {
    TestSupport.signIn("13800000001");
    QuestionRecordParameter record = new QuestionRecordParameter("c2", "u1", 50, 1,
        Arrays.asList(new WrongAnswerParameter("q1", "A", 1)));
    // The first add returns true and a second add of the same record returns false, leaving one
    // stored copy. Removing it returns true and leaves the store empty.
    assertTrue(QuestionRecordStore.addRecord(record));
    assertFalse(QuestionRecordStore.addRecord(record));
    assertEquals(1, QuestionRecordStore.getRecords().size());
    assertTrue(QuestionRecordStore.removeRecord(record));
    assertTrue(QuestionRecordStore.getRecords().isEmpty());
  }
}
