/*
 * Checks the education main page for a student and for a coach account. Each test signs in by
 * phone number and starts the activity. It waits for the list to reach the expected count, then
 * lays the list out at a fixed size so view holders exist. It clicks rows or header entries and
 * reads the next started intent to check its target and extras. One test seeds the per-user prefs
 * cache first, to show that cached professions fill the list.
 */
package com.cn.jalnevel.businese.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.base.basecompat.SimpleFragmentActivity;
import com.cn.jalnevel.businese.filedisplay.Downloads;
import com.cn.jalnevel.businese.student.ClassmatesStageActivity;
import com.cn.jalnevel.businese.student.StudentMainActivity;
import com.cn.jalnevel.businese.student.collection.MyCollectionActivity;
import com.cn.jalnevel.businese.student.subjectinfo.StudentTheoreticalCourseFragment;
import com.cn.jalnevel.businese.student.testrecord.PracticeScoreListActivity;
import com.cn.jalnevel.businese.student.wrongquestionrecord.StudentCourseTestRecordActivity;
import com.cn.jalnevel.businese.survey.SurveyShowService;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import hosts.Hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EduMainPageActivityTest {

  @Test
  public void studentSeesHeaderAndProfessionsThatOpenTheirTheoryCourses() {
    // This number signs in as user u1, which is why the cache key below is prefixed with "u1".
    TestSupport.signIn("13800000001");
    EduMainPageActivity activity = TestSupport.start(EduMainPageActivity.class);
    final RecyclerView list = activity.findViewById(R.id.recyclerView);
    // header + the stored professions, fetched from the server and cached for the user
    final int professions = TestSupport.hosts().table("professions").size();
    // The count is one header row plus one row per stored profession; for example, three
    // professions in the host table give four items.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 + professions);
    // The fetched list is cached under the user id followed by openedClassListKey, so a later
    // start can use it.
    assertTrue(PrefsUtils.getString2("u1" + PrefsUtils.openedClassListKey).contains("植保无人机"));
    // Opening the page also starts the survey service, and this checks the first service it
    // started.
    assertEquals(SurveyShowService.class.getName(),
        shadowOf(activity).getNextStartedService().getComponent().getClassName());

    layout(list);
    // Position 0 is the header, so position 2 is the second profession, which the next assertion
    // expects to be p2.
    list.findViewHolderForAdapterPosition(2).itemView.performClick();
    // The click's work is posted, so the looper is run before the started intent is read.
    TestSupport.settle(100);
    Intent intent = TestSupport.next(activity);
    assertEquals(SimpleFragmentActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(StudentTheoreticalCourseFragment.class.getName(), intent.getStringExtra("fragment_name"));
    assertEquals("p2", ((ProfessionEntity) intent.getParcelableExtra("bundle_data")).getId());

    // the student header's entries
    Object[][] entries = {
        {R.id.m_bi_theory_course, SimpleFragmentActivity.class},
        {R.id.m_bi_theory_achieve, StudentCourseTestRecordActivity.class},
        {R.id.m_bi_practice_achieve, PracticeScoreListActivity.class},
        {R.id.m_bi_all, StudentMainActivity.class},
        {R.id.m_fl_learning_progress, ClassmatesStageActivity.class},
        {R.id.m_rl_my_collection, MyCollectionActivity.class}};
    // Each header entry is clicked in turn and must start its listed class; the class name is the
    // assertNotNull message, so a failure names the entry that started nothing.
    for (Object[] entry : entries) {
      activity.findViewById((Integer) entry[0]).performClick();
      TestSupport.settle(50);
      Intent next = TestSupport.next(activity);
      assertNotNull(String.valueOf(entry[1]), next);
      assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
    }
  }

  @Test
  public void cachedProfessionsAreShownWithoutAsking() {
    TestSupport.signIn("13800000001");
    // The cache holds a single profession, px, in the same JSON shape the server list uses.
    PrefsUtils.putString("u1" + PrefsUtils.openedClassListKey, "[{\"id\":\"px\",\"name\":\"缓存专业\"}]");
    EduMainPageActivity activity = TestSupport.start(EduMainPageActivity.class);
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // A fixed wait is used instead of waitFor because the point is that the count stays at two,
    // the header plus the one cached profession.
    TestSupport.settle(300);
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void aCoachOpensACoachsPageOnTheArticleHostsStandIn() throws Exception {
    // This number signs in the coach account, whose list rows open an article page.
    TestSupport.signIn("13800000002");
    EduMainPageActivity activity = TestSupport.start(EduMainPageActivity.class);
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // Any row beyond the header is enough, because only the first coach row is tapped.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
    layout(list);
    // Position 1 is the first row after the header.
    android.view.View coach = list.findViewHolderForAdapterPosition(1).itemView;
    coach.performClick();
    TestSupport.settle(100);
    String url = TestSupport.next(activity).getStringExtra("bundle_extra");
    // The coach's page is the article page on the local host, selected by its id query parameter.
    assertTrue(url, url.startsWith("http://127.0.0.1:" + Hosts.port(8003) + "/article.html?id="));
    String name = ((TextView) coach.findViewById(R.id.m_tv_title)).getText().toString();
    // The served page must contain the title of the tapped row, which ties the opened page to that
    // coach.
    assertTrue(new String(Downloads.fetch(url), StandardCharsets.UTF_8).contains(name));
  }

  /**
   * Measures the list exactly at 1080 by 5000 and lays it out. The height is large enough that the
   * rows the tests use are bound. findViewHolderForAdapterPosition returns null for any position
   * that is not laid out.
   */
  static void layout(RecyclerView list) {
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 5000);
  }
}
