/*
 * Lets the signed-in user set a new password. Two input fields drive the confirm button: every
 * text change rechecks whether both fields are non-empty and enables or disables the button to
 * match. A click runs the checks in a fixed order (empty fields, format, length, match), stops at
 * the first failure and moves focus to the field at fault. Once every check passes, it hides the
 * keyboard and sends the user's id and the password to the server on a background thread, and the
 * result is handled on the main thread.
 */
package com.cn.jalnevel.businese.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.SoftKeyboardUtils;
import com.cn.jalnevel.utils.StringUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.widge.ClearableEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改密码
 */
public class PasswordUpdateActivity extends NavBarActivity {

    @BindView(R.id.edit_new_password)
    ClearableEditText mEtNewPassword;
    @BindView(R.id.edit_confirm_password)
    ClearableEditText mEtConfirmPassword;
    @BindView(R.id.btn_confirm_update)
    Button btnConfirmUpdate;

    /**
     * Working copies of the two field texts. Both the text watchers and the click handler
     * overwrite them, and submitPasswordUpdate reads confirmPassword from here rather than from
     * the view.
     */
    private String newPassword;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        // Must run after setContentView so the bound views exist, because setupTextWatchers uses
        // them right away.
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_setting_pwd);
        setupTextWatchers();
    }

    /**
     * 设置输入框的文本改变监听
     */
    private void setupTextWatchers() {
        mEtNewPassword.requestFocus();
        // Starts disabled because both fields are empty when the screen is created; the watchers
        // below turn it on once both have text.
        btnConfirmUpdate.setEnabled(false);
        mEtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only onTextChanged reacts. The other two callbacks are required by the interface
                // and are left empty.
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 确定按钮点击事件
     */
    @OnClick(R.id.btn_confirm_update)
    public void onViewClicked() {
        // Emptiness is checked here again, even though the button stays disabled while either
        // field is empty.
        newPassword = mEtNewPassword.getText().toString();
        confirmPassword = mEtConfirmPassword.getText().toString();
        // 输入新密码不能为空
        if (TextUtils.isEmpty(newPassword)) {
            mEtNewPassword.requestFocus();
            return;
        }
        // 输入确认密码不能为空
        if (TextUtils.isEmpty(confirmPassword)) {
            mEtConfirmPassword.requestFocus();
            return;
        }
        // 密码格式限制
        if (!StringUtils.isValidName(newPassword)) {
            ToastUtils.showToast(this, getString(R.string.password_format_error_hint));
            mEtNewPassword.requestFocus();
            return;
        }
        // 密码长度限制
        int length = StringUtils.getCharLength(newPassword);
        // The accepted range is 6 to 16 inclusive: a length of 5 or 17 shows the length hint,
        // while 6 and 16 pass. The length comes from StringUtils.getCharLength, not from
        // String.length.
        if (length < 6 || length > 16) {
            ToastUtils.showToast(this, getString(R.string.password_length_error_hint));
            mEtNewPassword.requestFocus();
            return;
        }
        // 两次输入的密码需一致
        if (!confirmPassword.equals(newPassword)) {
            ToastUtils.showToast(this, getString(R.string.password_match_failed_hint));
            mEtConfirmPassword.requestFocus();
            return;
        }

        // Reached only after every check above has passed, just before the request is sent.
        SoftKeyboardUtils.hideKeyboardForView(this, mEtConfirmPassword);

        submitPasswordUpdate();

    }

    /**
     * Called from both watchers on every text change. It enables the button exactly when both
     * fields hold at least one character, with no format or length check, so the full validation
     * happens only on click.
     */
    private void updateConfirmButtonState() {
        newPassword = mEtNewPassword.getText().toString();
        confirmPassword = mEtConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            btnConfirmUpdate.setEnabled(false);
        } else {
            btnConfirmUpdate.setEnabled(true);
        }
    }

    /**
     * 向服务器提交密码修改
     */
    private void submitPasswordUpdate() {
        showLoading();
        // Sends confirmPassword, which equals newPassword at this point, together with the id of
        // the user in the current session. The request runs on the io scheduler, and both
        // callbacks run on the main thread because they touch views and show toasts.
        RetrofitClient.getInstance().getService(UserAuthService.class).updatePassword(UserSessionHelper.getUserInfo().getId(), confirmPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseEntity<DataEntity>>() {
                    @Override
                    public void accept(BaseResponseEntity<DataEntity> entity) throws Exception {
                        // hideLoading pairs with the showLoading above and is called on both the
                        // success and the error path.
                        hideLoading();
                        ToastUtils.showToast(getActivity(), "修改成功");
                        // The screen closes only on success. On error it stays open with the
                        // inputs kept and a failure message shown.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        ToastUtils.showToast(getActivity(), "修改失败");
                    }
                });
    }

}
