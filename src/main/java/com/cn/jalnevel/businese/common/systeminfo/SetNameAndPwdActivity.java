/*
 * Sets a nickname and password for a user passed in under "bundle_data", prefilling any existing
 * name. The eye icon switches the password field between plain and masked text. Finish checks the
 * trimmed name (2–20 characters) and password (6–16) and then calls saveNameAndPassword. On
 * success the user gets the new nickname and is marked as having a password. The registration is
 * reported, the session saved, LoginActivity screens closed and LOGIN_FINISHED posted before the
 * screen closes.
 */
package com.cn.jalnevel.businese.common.systeminfo;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.ActivityTracker;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

public class SetNameAndPwdActivity extends NavBarActivity {

    @BindView(R.id.m_et_name) EditText mEtName;
    @BindView(R.id.m_et_pwd) EditText mEtPwd;
    @BindView(R.id.m_tv_finish) TextView mTvFinish;
    /**
     * Tracks which transformation the toggle last applied; false until the first toggle.
     */
    private boolean passwordVisible;
    /**
     * From the extras; saveNameAndPassword uses its id and saves it on success.
     */
    private UserInfoEntity user;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name_and_pwd);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_set_name_pwd);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user = bundle.getParcelable("bundle_data");
            if (!TextUtils.isEmpty(user.getUserName())) {
                mEtName.setText(user.getUserName());
                // Puts the cursor after the prefilled name.
                mEtName.setSelection(user.getUserName().length());
            }
        }
    }

    @OnClick({R.id.m_iv_visible, R.id.m_tv_finish}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_iv_visible:
                if (!passwordVisible) {
                    // HideReturnsTransformationMethod shows the text in plain form; the else
                    // branch masks it again.
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                mEtPwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = mEtPwd.getText();
                // The selection call needs a Spannable, so other text types keep their cursor.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.m_tv_finish:
                final String nickName = mEtName.getText()
                                               .toString()
                                               .trim();
                final String password = mEtPwd.getText()
                                              .toString()
                                              .trim();
                // Checked after trimming: "ab" passes, "a" or "  a  " fails, and 21 characters
                // fail.
                if (TextUtils.isEmpty(nickName) ||
                    nickName.length() < 2 ||
                    nickName.length() > 20) {
                    ToastUtils.showToast(getActivity(), "用户名设置不规范");
                    return;
                }
                // "12345" fails and "123456" passes; spaces around the password are dropped before
                // sending.
                if (TextUtils.isEmpty(password) ||
                    password.length() < 6 ||
                    password.length() > 16) {
                    ToastUtils.showToast(this, getString(R.string.password_length_error_hint));
                    return;
                }
                saveNameAndPassword(nickName, password);
                break;
            default:
                break;
        }
    }

    /**
     * Only nickName is used inside the callback, which is why only it is final.
     */
    private void saveNameAndPassword(final String nickName, String password) {
        showLoading();
        RetrofitClient.getInstance()
                      .getService(UserAuthService.class)
                      .setNickPassword(user.getId(), nickName, password)
                      .map(new EmptyFallbackDataFunction())
                      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .onErrorResumeNext(new ApiErrorFunction())
                      .subscribe(new Consumer<DataEntity>() {
                          @Override public void accept(DataEntity dataEntity) throws Exception {
                              user.setNickName(nickName);
                              // Marks the user as having a password before the session is saved.
                              user.setIsSetPassword(1);
                              com.sh.sdk.shareinstall.ShareInstall.getInstance()
                                                         .reportRegister();
                              UserSessionHelper.saveUserInfo(user);
                              // Login screens are closed before LOGIN_FINISHED is posted and this
                              // screen finishes.
                              ActivityTracker.finishActivities(LoginActivity.class.getName());
                              EventBus.getDefault()
                                      .post(new EventMsg<>(EventMsg.LOGIN_FINISHED));
                              hideLoading();
                              finish();
                          }
                      }, new Consumer<Throwable>() {
                          @Override public void accept(Throwable throwable) throws Exception {
                              throwable.printStackTrace();
                              // Only ApiException messages are shown, and loading is hidden so the
                              // user can try again.
                              if (throwable instanceof ApiException) {
                                  ToastUtils.showToast(getActivity(), throwable.getMessage());
                              }
                              hideLoading();
                          }
                      });
    }
}
