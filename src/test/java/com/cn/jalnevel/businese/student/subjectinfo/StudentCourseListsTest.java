/*
 * Robolectric tests for the student course lists. Most of them open an entry in the education
 * page's header, which starts a SimpleFragmentActivity hosting a list fragment in
 * `fragment_container`. The tests check the theory, practice and ground station lists, and how
 * many rows they have before and after `onLoadMore`. They also check where a tapped row routes,
 * that a destroyed list leaves the EventBus, the subject page's tabs for each signed-in user, and
 * that the chosen tab survives a resize. `row` lays a list out tall enough that any wanted
 * position has a bound view holder.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreFragment;
import com.cn.jalnevel.base.basecompat.SimpleFragmentActivity;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.businese.student.bookcoach.ChoosePracticeDroneTypeActivity;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.businese.student.theoreticalcourse.StudentVideoCourseListActivity;
import com.cn.jalnevel.businese.homepage.EduMainPageActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;
import com.jalnevel.widget.vpindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentCourseListsTest {

  /** Opens a header entry of the education page and the fragment screen it starts. */
  private static SimpleFragmentActivity openFromHeader(int entry) {
    EduMainPageActivity edu = TestSupport.start(EduMainPageActivity.class);
    // The header is adapter position 0 of the education page's list, and `entry` is the id of one
    // button inside that header row.
    row((RecyclerView) edu.findViewById(R.id.recyclerView), 0).findViewById(entry).performClick();
    TestSupport.settle(50);
    // The fragment screen is started from the intent the education page fired, so it gets the same
    // extras.
    return TestSupport.start(SimpleFragmentActivity.class, TestSupport.next(edu));
  }

  private static RecyclerView list(SimpleFragmentActivity activity) {
    return list(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
  }

  private static RecyclerView list(Fragment fragment) {
    // The list fragments wrap their RecyclerView in a CustomRefreshView, so the inner list is
    // reached through it.
    return ((CustomRefreshView) fragment.getView().findViewById(R.id.m_custom_refresh_layout)).getRecyclerView();
  }

  private static View row(RecyclerView list, int position) {
    // The height of 20000 lets every row bind. `findViewHolderForAdapterPosition` returns null for
    // positions that have not been laid out.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void theoryCoursesPageAndOpenVideosOrTest() {
    TestSupport.signIn("13800000001");
    SimpleFragmentActivity activity = openFromHeader(R.id.m_bi_theory_course);
    final RecyclerView list = list(activity);
    final BaseRefreshLoadMoreFragment fragment = (BaseRefreshLoadMoreFragment)
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // header + 15 courses of the student's class + the load-more footer
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 17);
    fragment.onLoadMore();
    // Paging has worked once the count moves from 17 to 19.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 19);

    // Position 1 is the first course, after the header; a tap there opens its video list, which
    // holds 2 videos.
    row(list, 1).performClick();
    Intent videos = TestSupport.next(activity);
    assertEquals(StudentVideoCourseListActivity.class.getName(), videos.getComponent().getClassName());
    StudentVideoCourseListActivity videoList = TestSupport.start(StudentVideoCourseListActivity.class, videos);
    final RecyclerView videoRows = videoList.findViewById(R.id.recyclerView);
    TestSupport.waitFor(() -> videoRows.getAdapter() != null && videoRows.getAdapter().getItemCount() == 2);

    row(list, 2).performClick();
    Intent test = TestSupport.next(activity);
    assertEquals(CourseTestActivity.class.getName(), test.getComponent().getClassName());
    assertEquals("c2", ((ClassEntity) test.getParcelableExtra("bundle_data")).getId());
    // The test screen must get course c2 and type 0; -9 is only a default so that a missing extra
    // fails the check.
    assertEquals(0, test.getIntExtra("bundle_type", -9));
  }

  @Test
  public void practiceListsPageAndRouteByKind() {
    TestSupport.signIn("13800000001");
    SimpleFragmentActivity practice = openFromHeader(R.id.m_bi_practice_course);
    final RecyclerView list = list(practice);
    final BaseRefreshLoadMoreFragment fragment = (BaseRefreshLoadMoreFragment)
        practice.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // The practice list starts at 16 items and reaches 21 after `onLoadMore`.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 16);
    fragment.onLoadMore();
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 21);
    // passed outdoor practice -> its flight data; other outdoor -> drone type; indoor -> a tip
    row(list, 0).performClick();
    assertEquals(StudentFlyDataActivity.class.getName(), TestSupport.next(practice).getComponent().getClassName());
    row(list, 1).performClick();
    assertEquals(ChoosePracticeDroneTypeActivity.class.getName(), TestSupport.next(practice).getComponent().getClassName());
    row(list, 2).performClick();
    TestSupport.settle(50);
    // No started intent means the indoor row opened nothing and only showed the simulation tip.
    assertEquals(null, TestSupport.next(practice));
    assertEquals(practice.getString(R.string.tip_simulation_tip), ShadowToast.getTextOfLatestToast());

    // ground station courses: the practices by schedule
    SimpleFragmentActivity ground = openFromHeader(R.id.m_bi_ground_station);
    final RecyclerView groundList = list(ground);
    // The ground station list starts at 4 items, and tapping its first row leads to the drone type
    // screen.
    TestSupport.waitFor(() -> groundList.getAdapter().getItemCount() == 4);
    row(groundList, 0).performClick();
    assertEquals(ChoosePracticeDroneTypeActivity.class.getName(), TestSupport.next(ground).getComponent().getClassName());
  }

  @Test
  public void aClosedCourseListLeavesTheEventBus() {
    TestSupport.signIn("13800000001");
    // The same check runs for both the ground station list and the theory list.
    for (int entry : new int[] {R.id.m_bi_ground_station, R.id.m_bi_theory_course}) {
      EduMainPageActivity edu = TestSupport.start(EduMainPageActivity.class);
      row((RecyclerView) edu.findViewById(R.id.recyclerView), 0).findViewById(entry).performClick();
      TestSupport.settle(50);
      // The screen is built with a controller so that it can be paused, stopped and destroyed.
      ActivityController<SimpleFragmentActivity> screen =
          Robolectric.buildActivity(SimpleFragmentActivity.class, TestSupport.next(edu)).setup();
      Fragment fragment = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      final RecyclerView list = list(fragment);
      // Waiting for more than one item makes sure the fragment has loaded, and so is registered,
      // before it is torn down.
      TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
      screen.pause().stop().destroy();
      // a later learning-stage change must not reach the closed list
      assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
  }

  @Test
  public void subjectPageShowsTheoryAndPracticeTabs() {
    // a student's practice tab pages the student's practices; anyone else's lists the profession's
    String[][] cases = {{"13800000001", StudentNewPracticeCourseFragment.class.getName()},
        {"13800000002", StudentPracticeFragment.class.getName()}};
    for (String[] c : cases) {
      TestSupport.signIn(c[0]);
      // as SignUpChooseClassActivity opens it
      Intent intent = new Intent().putExtra("bundle_data", new ClassEntity("p1", "多旋翼驾驶员"))
          .putExtra("bundle_id", false).putExtra("bundle_type", 1);
      StudentSubjectActivity activity = TestSupport.start(StudentSubjectActivity.class, intent);
      assertTrue(activity.findViewById(R.id.common_pager) instanceof CommonTabViewPager);
      TestSupport.settle(200);
      List<String> tabs = new ArrayList<>();
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        tabs.add(f.getClass().getName());
        View custom = f.getView().findViewById(R.id.m_custom_refresh_layout);
        // A tab's list is either inside a CustomRefreshView or is a plain RecyclerView; the code
        // handles both.
        final RecyclerView rows = custom != null ? ((CustomRefreshView) custom).getRecyclerView()
            : (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        // More than 10 rows shows that each tab has loaded data of its own.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 10);
      }
      // The order matters: the theory tab comes first and the case's practice fragment second.
      assertEquals(Arrays.asList(StudentTheoreticalCourseFragment.class.getName(), c[1]), tabs);
    }
  }

  @Test
  public void withoutAClassTheSubjectPageShowsTheStudentsOwnCourses() {
    TestSupport.signIn("13800000001");
    // Without "bundle_data" and with type 0, the page shows the student's own class title and two
    // tabs. Both tabs use CustomRefreshView, since `list(f)` casts to it.
    StudentSubjectActivity activity = TestSupport.start(StudentSubjectActivity.class, new Intent().putExtra("bundle_type", 0));
    assertEquals(activity.getString(R.string.student_my_class), ((TextView) activity.findViewById(R.id.title)).getText().toString());
    TestSupport.settle(200);
    assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      final RecyclerView rows = list(f);
      TestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 10);
    }
  }

  @Test
  public void aTappedTabStaysSelectedWhenTheTabRowIsResized() {
    TestSupport.signIn("13800000001");
    Intent intent = new Intent().putExtra("bundle_data", new ClassEntity("p1", "多旋翼驾驶员"))
        .putExtra("bundle_id", false).putExtra("bundle_type", 1);
    StudentSubjectActivity activity = TestSupport.start(StudentSubjectActivity.class, intent);
    TestSupport.settle(200);
    CommonTabViewPager pager = activity.findViewById(R.id.common_pager);
    TabPageIndicator indicator = pager.getIndicator();
    ((ViewGroup) indicator.getChildAt(0)).getChildAt(1).performClick();
    TestSupport.settle(500);
    assertEquals(1, pager.getPager().getCurrentItem());
    // the tab row gets narrower, as in split screen
    indicator.measure(View.MeasureSpec.makeMeasureSpec(indicator.getMeasuredWidth() / 2, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(indicator.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    TestSupport.settle(500);
    assertEquals(1, pager.getPager().getCurrentItem());
  }
}
