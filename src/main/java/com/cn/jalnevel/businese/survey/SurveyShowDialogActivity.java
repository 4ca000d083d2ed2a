/*
 * Shows the survey invitation as a screen with two buttons, and either one closes it. Only
 * m_do_now first opens TrainingSurveyActivity.
 */
package com.cn.jalnevel.businese.survey;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.utils.navigation.Navigator;

/**
 * 问卷调查邀请对话框
 * Opened by SurveyShowService: join now opens the survey, next time just closes.
 */
public class SurveyShowDialogActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_survey_show_dialog);
    ButterKnife.bind(this);
    // Touches outside the dialog do not close it; only the buttons are meant to.
    setFinishOnTouchOutside(false);
  }

  @OnClick({R.id.m_tv_next, R.id.m_do_now})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.m_do_now:
        Navigator.startActivity(this, TrainingSurveyActivity.class);
        // Finished after starting the survey, so going back from the survey does not land on the
        // invitation.
        finish();
        break;
      case R.id.m_tv_next:
        finish();
        break;
    }
  }
}
