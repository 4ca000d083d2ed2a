/*
 * Shows a course test result: the score from the TestRecordEntity passed as bundle_data, and pass
 * or fail from comparing it with the app-wide theory pass score. The link to review wrong
 * questions is hidden when the list under bundle_id is absent or empty. Each way out (reviewing
 * wrong questions, continuing, pressing back) first closes any open CourseTestActivity through
 * ActivityTracker, so the user cannot return to the finished test.
 */
package com.cn.jalnevel.businese.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.businese.student.studentsexam.WrongQuestionActivity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.TestRecordEntity;
import com.cn.jalnevel.utils.navigation.ActivityTracker;
import com.cn.jalnevel.utils.navigation.Navigator;

import java.util.ArrayList;

public class StudentTestResultActivity extends NavBarActivity {

  @BindView(R.id.tv_test_score)
  TextView tvTestScore;

  @BindView(R.id.tv_test_status)
  TextView tvTestStatus;

  @BindView(R.id.tv_show_error_msg)
  TextView mTvShowErrorQuestion;

  private TestRecordEntity mTestRecord;
  private ArrayList<QuestionEntity> mErrorQuestions;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course_test_result);
    ButterKnife.bind(this);

    Bundle bundle = getIntent().getExtras();
    // Without extras the score and status keep the layout's text and mErrorQuestions stays null,
    // so the review link is hidden below.
    if (getIntent().getExtras() != null) {
      mTestRecord = bundle.getParcelable("bundle_data");
      mErrorQuestions = bundle.getParcelableArrayList("bundle_id");
      // Only a score strictly below the pass mark fails: with a pass mark of 60, a score of 59
      // shows the failed text and 60 shows the passed one.
      tvTestStatus.setText(getText(mTestRecord.getScore() < TTAApplication.getInstance().getCommonData().getTheoryPassScore() ?
          R.string.test_failed : R.string.test_past));
      tvTestScore.setText(getString(R.string.test_score, mTestRecord.getScore()));
    }

    navBar.setTitle(R.string.test_exam);
    if (mErrorQuestions == null || mErrorQuestions.size() == 0) {
      mTvShowErrorQuestion.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.tv_show_error_msg)
  public void onViewClicked() {
    // The test screen closes, but this result screen stays behind the wrong question list.
    ActivityTracker.finishActivities(CourseTestActivity.class.getName());

    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("bundle_data", mErrorQuestions);
    Navigator.startActivityWithExtras(getActivity(), WrongQuestionActivity.class, bundle);
  }

  @OnClick(R.id.tv_go_on_learning)
  public void onGoOnLearnnig() {
    // Closes the test screen and then this one, so the user lands on whatever was open before the
    // test.
    ActivityTracker.finishActivities(CourseTestActivity.class.getName());
    finish();
  }

  @Override
  public void onBackPressed() {
    // Clears the test screen first so the default back step does not reveal it.
    ActivityTracker.finishActivities(CourseTestActivity.class.getName());
    super.onBackPressed();
  }
}
