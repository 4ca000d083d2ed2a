/*
 * Lets a coach enter a score, an evaluation and a note for one student and submit them. onCreate
 * reads the student and the score type from the intent bundle and fills in the title and header.
 * The confirm button runs checkScoreInput, which parses and range-checks the score into the
 * student entity; submitScore then builds a request parameter and posts it. On success the page
 * returns RESULT_OK to its caller and closes; on failure it stays open for another try.
 */
package com.cn.jalnevel.businese.coach.score;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.entity.parameter.CoachScoreParameter;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeScoreApi;
import com.cn.jalnevel.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CoachScoreActivity extends NavBarActivity {

  @BindView(R.id.tv_student)
  TextView mTvStudent;
  @BindView(R.id.tv_subject)
  TextView mTvSubject;
  @BindView(R.id.et_score)
  EditText mEtScore;
  @BindView(R.id.et_evaluation)
  EditText mEtEvaluation;
  @BindView(R.id.et_score_note)
  EditText mEtScoreNote;
  @BindView(R.id.tv_confirm)
  TextView mTvConfirm;

  /**
   * Holds the student from the bundle. Its score field is overwritten with the parsed input on
   * each confirm.
   */
  private StudentLetterEntity studentLetter;
  /**
   * Cached request body. A null value means it is rebuilt from the current inputs on the next
   * submit.
   */
  private CoachScoreParameter scoreParameter;
  private int scoreType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coach_score);
    ButterKnife.bind(this);

    //获取传递参数
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      studentLetter = bundle.getParcelable("bundle_data");
      // Defaults to the practice-score code when the key is absent. Any other code selects the
      // alternative practice label for the title.
      scoreType =
          bundle.getInt("bundle_type",
              ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode());
      String practiceType =
          scoreType == ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode() ? "实操" : "室内模拟";
      navBar.setTitle(getString(R.string.student_score, practiceType));

      if (studentLetter != null) {
        // Names are inserted into resource strings and rendered as HTML, so markup in those
        // resources styles the text.
        mTvStudent.setText(Html.fromHtml(
            getString(R.string.current_student_name, studentLetter.getName())));
        mTvSubject.setText(Html.fromHtml(
            getString(R.string.current_subject_name, studentLetter.getPracticeName())));
      }
    }
    mEtScore.requestFocus();
  }

  @OnClick(R.id.tv_confirm) public void onViewClicked() {
    checkScoreInput();
  }

  /**
   * 验证填入的数据
   */
  private void checkScoreInput() {
    // An empty field is rejected before parsing. Empty or unparsable input and values above 100
    // are rejected here.
    if (TextUtils.isEmpty(mEtScore.getText().toString())) {
      ToastUtils.showToast(getActivity(), "请输入评分");
      return;
    }
    try {
      // Example: "85.5" becomes 85.5 and passes. "100.5" parses but is rejected below. "abc"
      // throws and shows the prompt again. Exactly 100 is accepted.
      studentLetter.score = Float.valueOf(mEtScore.getText().toString());
    } catch (NumberFormatException e) {
      ToastUtils.showToast(getActivity(), "请输入评分");
      return;
    }
    if (studentLetter.score > 100.0F) {
      ToastUtils.showToast(getActivity(), "您的分数超过100，请重新打分");
      return;
    }
    submitScore(studentLetter);
  }

  private void submitScore(StudentLetterEntity studentLetter) {

    // Loading is shown before the request and hidden in both outcomes.
    showLoading();
    // The parameter is built when none is held. It is cleared after a failed submit, so a retry
    // uses the current score and text.
    if (scoreParameter == null) {
      scoreParameter =
          new CoachScoreParameter(studentLetter.getId(), studentLetter.getPracticeId(),
              studentLetter.score, studentLetter.getPracticeStep(), studentLetter.getLesson(),
              studentLetter.getAppointmentId(), mEtEvaluation.getText().toString().trim(),
              mEtScoreNote.getText().toString().trim());
    }

    RetrofitClient
        .getInstance()
        .getService(PracticeScoreApi.class)
        .submitCoachScore(scoreParameter)
        .map(new EmptyFallbackDataFunction<DataEntity>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction<>())
        .subscribe(new Consumer<DataEntity>() {
          @Override public void accept(DataEntity data) throws Exception {
            hideLoading();
            ToastUtils.showToast(getActivity(), "评分成功");
            // RESULT_OK tells the launching screen that the score was saved, before this page
            // closes.
            setResult(Activity.RESULT_OK);
            finish();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            hideLoading();
            scoreParameter = null;
            // Only ApiException messages are shown; other failures are logged without a toast.
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }
}
