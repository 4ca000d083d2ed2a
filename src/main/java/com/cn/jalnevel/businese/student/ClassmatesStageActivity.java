/*
 * Shows the logged-in student's theory, practice and ground-station stages as setting items, and
 * opens StudentLearningStateActivity for whichever stage is tapped. Stage values and class info
 * both come from the session's UserInfoEntity. It is read once in onCreate for the titles and
 * again on each click for the class info. The opened screen receives the stage as a code under
 * "bundle_type" and the class info under "bundle_data".
 */
package com.cn.jalnevel.businese.student;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.StudentLearningStateActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.SettingItem;

public class ClassmatesStageActivity extends NavBarActivity {
    @BindView(R.id.m_si_theory_stage)
    SettingItem mSiTheoryStage;
    @BindView(R.id.m_si_practice_stage)
    SettingItem mSiPracticeStage;
    @BindView(R.id.m_si_simulation_stage)
    SettingItem mSiSimulationStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmates_stage);
        navBar.setTitle(R.string.student_learning_stage);
        // Must run after setContentView so the SettingItem fields can be found; the titles set
        // below depend on them.
        ButterKnife.bind(this);

        // The entity is used without a null check, so the session must already hold user info when
        // this screen opens.
        UserInfoEntity userInfoEntity = UserSessionHelper.getUserInfo();
        mSiTheoryStage.setTitle(
                getString(R.string.student_theory_learning_stage, userInfoEntity.getLearningStage()));
        mSiPracticeStage.setTitle(
                getString(R.string.student_practice_learning_stage, userInfoEntity.getPracticeStep()));
        mSiSimulationStage.setTitle(
                getString(R.string.student_ground_station_stage, userInfoEntity.getGroundStationStep()));

    }

    @OnClick({R.id.m_si_theory_stage, R.id.m_si_practice_stage, R.id.m_si_simulation_stage})
    public void onClick(View view) {
        // A fresh bundle is made for each click, so no extras from an earlier tap carry over.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.m_si_theory_stage:
                // The branches differ only in the stage code from ClassListActivity.ClassListType;
                // the class info is re-read from the session at click time rather than taken from
                // onCreate's copy.
                bundle.putInt("bundle_type", ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode());
                bundle.putParcelable("bundle_data", UserSessionHelper.getUserInfo().getClassInfo());
                Navigator.startActivityWithExtras(getActivity(), StudentLearningStateActivity.class, bundle);
                break;
            case R.id.m_si_practice_stage:
                bundle.putInt("bundle_type", ClassListActivity.ClassListType.TYPE_PRACTICE_STATE.getCode());
                bundle.putParcelable("bundle_data", UserSessionHelper.getUserInfo().getClassInfo());
                Navigator.startActivityWithExtras(getActivity(), StudentLearningStateActivity.class, bundle);
                break;
            case R.id.m_si_simulation_stage:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_GROUND_STATION_STATE.getCode());
                bundle.putParcelable("bundle_data", UserSessionHelper.getUserInfo().getClassInfo());
                Navigator.startActivityWithExtras(getActivity(), StudentLearningStateActivity.class, bundle);
                break;
        }
    }
}
