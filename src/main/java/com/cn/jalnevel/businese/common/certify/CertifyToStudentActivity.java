/*
 * Lets the user submit a student certification by choosing a class. The class can come from
 * earlier certification data in bindCertifyItem or from the class chooser opened with request code
 * 101, and either way its name is shown in the setting item. Submitting sends only the chosen
 * class id. On success the stored user info is saved again, RESULT_OK is set and the screen
 * closes, so the certification center reloads.
 */
package com.cn.jalnevel.businese.common.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.common.signup.SignUpChooseClassActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.certify.CertifyItemEntity;
import com.cn.jalnevel.entity.parameter.CertifyParameter;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.CertifyService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.SettingItem;

import io.reactivex.functions.Consumer;

/**
 * 认证学生
 */
public class CertifyToStudentActivity extends CertifyBaseActivity {

    @BindView(R.id.m_si_choose_class) SettingItem mSiChooseClass;
    @BindView(R.id.m_tv_certify) TextView mTvCertify;
    /**
     * Null until a class is restored or chosen; onCertifyClick reads its id.
     */
    private ClassEntity selectedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_student_certify);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certify_student;
    }

    @OnClick(R.id.m_si_choose_class)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_si_choose_class) {
            // Request code 101 is matched in onActivityResult.
            Navigator.startActivityForResult(getActivity(), SignUpChooseClassActivity.class, 101);
        }
    }

    @Override
    protected void onCertifyClick() {
        showLoading();
        // The parameter carries only the selected class id.
        CertifyParameter parameter = new CertifyParameter(selectedClass.getId());
        RetrofitClient.getInstance().getService(CertifyService.class).submitEduStudentCertify(parameter)
                .map(new EmptyFallbackDataFunction<DataEntity>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<DataEntity>())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) {
                        // Re-saves the user info currently held by UserSessionHelper before the
                        // screen closes.
                        UserSessionHelper.saveUserInfo(UserSessionHelper.getUserInfo());
                        hideLoading();
                        ToastUtils.showToast(getActivity(), "已经提交认证请求，请稍后退出退出APP重试");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }

    /**
     * 之前选定的班级
     */
    @Override
    protected void bindCertifyItem(CertifyItemEntity certifyData) {
        // Without a previous class, the item keeps its default content and selectedClass stays
        // null.
        if (certifyData.getTclass() != null) {
            selectedClass = certifyData.getTclass();
            mSiChooseClass.setContent(selectedClass.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // The chooser returns the class as a parcelable under "bundle_data". Its name is shown
            // only when one is present.
            selectedClass = data.getParcelableExtra("bundle_data");
            if (selectedClass != null) {
                mSiChooseClass.setContent(selectedClass.getName());
            }
            mTvCertify.setEnabled(true);
        }
    }
}
