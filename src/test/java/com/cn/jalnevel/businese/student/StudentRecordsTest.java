/*
 * Robolectric tests cover a student's records: wrong-question and score courses, practice and
 * simulation scores, collections, the learning record and the classmates' progress chart. Most
 * flows open an entry in the header row of the education main page, follow the launched intent
 * into the next screen, and wait until its list or chart fills from the data the test environment
 * serves. row forces a layout so a position has a bound view holder, rowTitled finds a row by its
 * title text, and collectionList picks a tab's list by its fragment's type argument. Each test
 * signs in first.
 */
package com.cn.jalnevel.businese.student;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.coach.StudentLearningStateActivity;
import com.cn.jalnevel.businese.common.statistics.StatisticsActivity;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.businese.common.video.VideoDetailActivity;
import com.cn.jalnevel.businese.homepage.EduMainPageActivity;
import com.cn.jalnevel.businese.student.collection.CollectionItemFragment;
import com.cn.jalnevel.businese.student.collection.MyCollectionActivity;
import com.cn.jalnevel.businese.student.learningrecord.LearningRecordActivity;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.businese.student.testrecord.PracticeScoreListActivity;
import com.cn.jalnevel.businese.student.theoreticalcourse.StudentVideoCourseListActivity;
import com.cn.jalnevel.businese.student.wrongquestionrecord.StudentCourseTestRecordActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest {

  /**
   * Measuring and laying out at an exact 1080 by 20000 px binds the rows that fit;
   * findViewHolderForAdapterPosition returns null for a position with no bound holder.
   */
  private static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The adapter position of the row whose title reads so. */
  private static int rowTitled(RecyclerView list, int titleId, String title) {
    // Checks each position in turn, relaying out the list every time; rows without this title view
    // are skipped, and the AssertionError names the title that was not found.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      TextView t = row(list, i).findViewById(titleId);
      if (t != null && title.equals(t.getText().toString())) {
        return i;
      }
    }
    throw new AssertionError(title);
  }

  /** Opens a header entry of the education page. */
  private static Intent fromHeader(int entry) {
    // Each call starts a fresh main page, whose header is adapter position 0; the entry's intent
    // is returned for the caller to start.
    EduMainPageActivity edu = TestSupport.start(EduMainPageActivity.class);
    row((RecyclerView) edu.findViewById(R.id.recyclerView), 0).findViewById(entry).performClick();
    TestSupport.settle(50);
    return TestSupport.next(edu);
  }

  /** The list of the collections tab of this type (1 videos, 0 question courses). */
  private static RecyclerView collectionList(MyCollectionActivity activity, int type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // Tabs are told apart only by the int argument bundle_type; getView needs the fragment's
      // view to exist, so callers settle first.
      if (f instanceof CollectionItemFragment && f.getArguments().getInt("bundle_type") == type) {
        return f.getView().findViewById(R.id.recyclerView);
      }
    }
    throw new AssertionError(type);
  }

  @Test
  public void wrongQuestionCoursesOpenTheirWrongQuestionsAndScoreCoursesTheirStatistics() {
    TestSupport.signIn("13800000001");
    // as the theory list's header opens it: no extras = the wrong-question courses
    StudentCourseTestRecordActivity wrong = TestSupport.start(StudentCourseTestRecordActivity.class);
    final RecyclerView list = wrong.findViewById(R.id.recyclerView);
    // The courses load asynchronously, so rows are searched only once at least one exists.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
    row(list, rowTitled(list, R.id.tv_title, "气象知识测试")).performClick();
    Intent test = TestSupport.next(wrong);
    // The default is 0, so this checks that the extra is present and set to -1; a collected course
    // opens the same screen with 1.
    assertEquals(-1, test.getIntExtra("bundle_type", 0));
    CourseTestActivity questions = TestSupport.start(CourseTestActivity.class, test);
    final TextView counter = questions.findViewById(R.id.tv_ques_directory);
    // The counter reads current/total, so 1/2 means this course's two wrong questions have loaded.
    TestSupport.waitFor(() -> "1/2".equals(counter.getText().toString()));

    // The same activity started with the header's achievement intent lists score courses, whose
    // rows open statistics instead of a test.
    StudentCourseTestRecordActivity scores = TestSupport.start(StudentCourseTestRecordActivity.class,
        fromHeader(R.id.m_bi_theory_achieve));
    final RecyclerView scoreList = scores.findViewById(R.id.recyclerView);
    TestSupport.waitFor(() -> scoreList.getAdapter().getItemCount() > 0);
    row(scoreList, rowTitled(scoreList, R.id.tv_title, "气象知识测试")).performClick();
    Intent statistics = TestSupport.next(scores);
    assertEquals(StatisticsActivity.class.getName(), statistics.getComponent().getClassName());
    assertEquals("c5", ((ClassEntity) statistics.getParcelableExtra("bundle_data")).getId());
  }

  @Test
  public void practiceScoresArePagedAndOpenFlightData() {
    TestSupport.signIn("13800000001");
    PracticeScoreListActivity activity = TestSupport.start(PracticeScoreListActivity.class,
        fromHeader(R.id.m_bi_practice_achieve));
    CustomRefreshView refresh = activity.findViewById(R.id.m_custom_refresh_layout);
    final RecyclerView list = refresh.getRecyclerView();
    // 15 outdoor scores + the footer, then the last one
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 16);
    // Calling onLoadMore directly asks for the next page; one more score takes the count from 16
    // to 17.
    activity.onLoadMore();
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 17);
    row(list, 0).performClick();
    assertEquals(StudentFlyDataActivity.class.getName(), TestSupport.next(activity).getComponent().getClassName());

    PracticeScoreListActivity simulation = TestSupport.start(PracticeScoreListActivity.class,
        fromHeader(R.id.m_bi_simulation_achieve));
    final RecyclerView simulationList = ((CustomRefreshView) simulation.findViewById(R.id.m_custom_refresh_layout)).getRecyclerView();
    // The simulation entry opens the same list screen, which is expected to hold two items.
    TestSupport.waitFor(() -> simulationList.getAdapter().getItemCount() == 2);
  }

  @Test
  public void collectionsShowVideosAndQuestionCoursesInTabs() {
    TestSupport.signIn("13800000001");
    MyCollectionActivity activity = TestSupport.start(MyCollectionActivity.class, fromHeader(R.id.m_rl_my_collection));
    // The wait lets both tab fragments attach and create their views before collectionList reads
    // them.
    TestSupport.settle(100);
    final RecyclerView videoList = collectionList(activity, 1);
    final RecyclerView courseList = collectionList(activity, 0);
    TestSupport.waitFor(() -> videoList.getAdapter().getItemCount() >= 1 && courseList.getAdapter().getItemCount() >= 1);
    row(courseList, rowTitled(courseList, R.id.tv_course_title, "气象知识测试")).performClick();
    Intent test = TestSupport.next(activity);
    // Compare the -1 a wrong-question course passes to the same screen.
    assertEquals(1, test.getIntExtra("bundle_type", 0));
    CourseTestActivity collected = TestSupport.start(CourseTestActivity.class, test);
    final TextView counter = collected.findViewById(R.id.tv_ques_directory);
    // 1/1 means the collected course holds one question.
    TestSupport.waitFor(() -> "1/1".equals(counter.getText().toString()));
  }

  @Test
  public void deletingACollectedVideoRemovesItsCollection() {
    TestSupport.signIn("13800000001");
    MyCollectionActivity activity = TestSupport.start(MyCollectionActivity.class, fromHeader(R.id.m_rl_my_collection));
    TestSupport.settle(100);
    final RecyclerView videos = collectionList(activity, 1);
    TestSupport.waitFor(() -> videos.getAdapter().getItemCount() == 1);
    // The remove button on the only collected video.
    row(videos, 0).findViewById(R.id.m_iv_remove).performClick();
    TestSupport.waitFor(() -> videos.getAdapter().getItemCount() == 0);
    // the question collection stays
    assertEquals(1, TestSupport.hosts().table("stuCollections").size());
  }

  @Test
  public void watchedVideosShowInTheLearningRecord() {
    TestSupport.signIn("13800000001");
    // the student opens the course's second video and goes back
    StudentVideoCourseListActivity course = TestSupport.start(StudentVideoCourseListActivity.class,
        new Intent().putExtra("bundle_data", new ClassEntity("c1", "飞行原理视频课")).putExtra("bundle_id", "p1"));
    final RecyclerView videos = course.findViewById(R.id.recyclerView);
    TestSupport.waitFor(() -> videos.getAdapter().getItemCount() == 2);
    row(videos, 1).performClick();
    VideoDetailActivity player = TestSupport.start(VideoDetailActivity.class, TestSupport.next(course));
    // 900000 ms is 900 s, which the record below shows as 15 minutes 0 seconds.
    shadowOf((VideoView) player.findViewById(R.id.videoView)).setDuration(900000);
    player.onBackPressed();
    // Going back is expected to record the watch, so the test waits until the watches table holds
    // two rows.
    TestSupport.waitFor(() -> TestSupport.hosts().table("stuVideoWatches").size() == 2);

    LearningRecordActivity record = TestSupport.start(LearningRecordActivity.class);
    final RecyclerView list = record.findViewById(R.id.recyclerView);
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
    // The row is found by video name, so the result does not depend on the order of the two
    // records.
    View watched = row(list, rowTitled(list, R.id.m_tv_video_name, "飞控原理"));
    assertEquals("15分0秒", ((TextView) watched.findViewById(R.id.m_tv_exam_length)).getText().toString());
    assertEquals("已观看", ((TextView) watched.findViewById(R.id.m_tv_video_watched_status)).getText().toString());
  }

  @Test
  public void classmatesStagesChartAndLearningRecord() {
    TestSupport.signIn("13800000001");
    ClassmatesStageActivity stages = TestSupport.start(ClassmatesStageActivity.class, fromHeader(R.id.m_fl_learning_progress));
    stages.findViewById(R.id.m_si_theory_stage).performClick();
    TestSupport.settle(50);
    Intent intent = TestSupport.next(stages);
    // The theory stage entry is expected to pass profession p1 to the chart.
    assertEquals("p1", ((ProfessionEntity) intent.getParcelableExtra("bundle_data")).getId());
    StudentLearningStateActivity chart = TestSupport.start(StudentLearningStateActivity.class, intent);
    final HorizontalBarChart bars = chart.findViewById(R.id.chart1);
    // the three students of the class, u1 and the two seeded classmates
    TestSupport.waitFor(() -> bars.getData() != null && bars.getData().getEntryCount() == 3);
    // The highest bar among the three students is expected to be 3.
    assertEquals(3f, bars.getData().getYMax(), 0.01);

    LearningRecordActivity record = TestSupport.start(LearningRecordActivity.class);
    // The learning record's right button opens the same chart screen, which is checked to draw the
    // same three entries.
    record.findViewById(R.id.right_button_layout).performClick();
    Intent others = TestSupport.next(record);
    assertEquals(StudentLearningStateActivity.class.getName(), others.getComponent().getClassName());
    final HorizontalBarChart classBars = TestSupport.start(StudentLearningStateActivity.class, others).findViewById(R.id.chart1);
    TestSupport.waitFor(() -> classBars.getData() != null && classBars.getData().getEntryCount() == 3);
  }
}
