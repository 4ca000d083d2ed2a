/*
 * Drives the training-survey flow end to end on Robolectric, from the survey pop-up to the stored
 * answer record, against the test API host. runPopUpService stands in for the wait the education
 * page's survey service makes, and collect plus pickFirstChoice find and tap answer views in the
 * built form. The answer tests rely on the form holding exactly two questions: a choice question
 * and then a free-text one.
 */
package com.cn.jalnevel.businese.survey;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.homepage.EduMainPageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hosts.ApiHost;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

  /** Runs the survey service the education page starts, its 4 s wait on a clock the test moves. */
  private static ServiceController<SurveyShowService> runPopUpService() {
    // Each call starts a fresh education page and takes the service intent it asked for, so the
    // service sees whatever appReady holds at that moment.
    Intent intent = shadowOf(TestSupport.start(EduMainPageActivity.class)).getNextStartedService();
    TestScheduler clock = new TestScheduler();
    // Every computation-scheduler delay now runs on this TestScheduler, so the 4 s advance below
    // fires the service's wait at once instead of really sleeping.
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    try {
      ServiceController<SurveyShowService> service = Robolectric.buildService(SurveyShowService.class, intent).create();
      clock.advanceTimeBy(4, TimeUnit.SECONDS);
      // The service stopping itself marks the end of its check, so any dialog it starts is already
      // queued when this returns.
      TestSupport.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
      return service;
    } finally {
      // The handler is restored even if the service throws, so later tests get the real
      // computation scheduler back.
      RxJavaPlugins.setComputationSchedulerHandler(null);
    }
  }

  /** Taps the first answer of the choice question. */
  private static void pickFirstChoice(ViewGroup form) {
    // The views are gathered depth-first, parent before children, so the first txt_answer_item
    // found is the topmost answer on screen.
    List<View> choices = new ArrayList<>();
    collect(form, View.class, choices);
    for (View v : choices) {
      if (v.getId() == R.id.txt_answer_item) {
        v.performClick();
        break;
      }
    }
  }

  /**
   * Adds every view in the tree rooted at view that is an instance of cls, in pre-order, including
   * view itself. With View.class it collects the whole tree.
   */
  private static void collect(View view, Class<?> cls, List<View> into) {
    if (cls.isInstance(view)) {
      into.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), cls, into);
      }
    }
  }

  @Test
  public void popUpOpensTheSurveyWhichIsAnsweredAndSubmitted() {
    ApiHost host = TestSupport.hosts();
    TestSupport.signIn("13800000001");
    Application app = RuntimeEnvironment.getApplication();
    // The pop-up is only offered while appReady is true. The assertion after the dialog shows that
    // showing it clears the flag.
    assertTrue(TTAApplication.getInstance().appReady);
    runPopUpService();
    Intent dialog = shadowOf(app).getNextStartedActivity();
    assertEquals(SurveyShowDialogActivity.class.getName(), dialog.getComponent().getClassName());
    // shown once per start of the app
    assertFalse(TTAApplication.getInstance().appReady);

    SurveyShowDialogActivity invite = TestSupport.start(SurveyShowDialogActivity.class, dialog);
    invite.findViewById(R.id.m_do_now).performClick();
    TestSupport.settle(50);
    TrainingSurveyActivity survey = TestSupport.start(TrainingSurveyActivity.class, TestSupport.next(invite));
    final ViewGroup form = survey.findViewById(R.id.lly_test);
    // Two children are the two questions. Waiting for them means the survey has loaded from the
    // host.
    TestSupport.waitFor(() -> form.getChildCount() == 2);

    pickFirstChoice(form);
    // the free-text question is still open: nothing is sent
    survey.findViewById(R.id.tv_commit).performClick();
    TestSupport.settle(50);
    // With only the choice answered, commit shows the toast naming question 2 as unanswered and
    // sends nothing.
    assertEquals("第2问题还未作答", ShadowToast.getTextOfLatestToast());

    List<View> edits = new ArrayList<>();
    collect(form, EditText.class, edits);
    ((EditText) edits.get(0)).setText("多安排实操");
    // The pause lets the text change be taken up by the form before commit reads the answers.
    TestSupport.settle(800);
    final int before = host.table("stuSurveyRecords").size();
    survey.findViewById(R.id.tv_commit).performClick();
    // The record count before the commit is the baseline, so the test tolerates records that other
    // tests left on the host.
    TestSupport.waitFor(() -> host.table("stuSurveyRecords").size() == before + 1);
    JsonObject record = host.table("stuSurveyRecords").get(before).getAsJsonObject();
    assertEquals("sv1", record.get("testId").getAsString());
    List<String> answers = new ArrayList<>();
    for (JsonElement e : record.getAsJsonArray("data")) {
      answers.add(e.getAsJsonObject().get("questionId").getAsString() + "=" + e.getAsJsonObject().get("answer").getAsString());
    }
    // Answers go out in question order, each as questionId=answer. The choice is sent as its
    // letter A.
    assertEquals("[sq1=A, sq2=多安排实操]", answers.toString());
    TestSupport.waitFor(survey::isFinishing);

    // answered: the server no longer asks for the pop-up
    TTAApplication.getInstance().appReady = true;
    runPopUpService();
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void aClearedTextAnswerIsNotSent() {
    ApiHost host = TestSupport.hosts();
    TestSupport.signIn("13800000001");
    TrainingSurveyActivity survey = TestSupport.start(TrainingSurveyActivity.class);
    final ViewGroup form = survey.findViewById(R.id.lly_test);
    TestSupport.waitFor(() -> form.getChildCount() == 2);
    pickFirstChoice(form);
    List<View> edits = new ArrayList<>();
    collect(form, EditText.class, edits);
    ((EditText) edits.get(0)).setText("多安排实操");
    TestSupport.settle(800);
    ((EditText) edits.get(0)).setText("");
    TestSupport.settle(800);
    final int before = host.table("stuSurveyRecords").size();
    survey.findViewById(R.id.tv_commit).performClick();
    TestSupport.settle(200);
    assertEquals("第2问题还未作答", ShadowToast.getTextOfLatestToast());
    assertEquals(before, host.table("stuSurveyRecords").size());
  }
}
