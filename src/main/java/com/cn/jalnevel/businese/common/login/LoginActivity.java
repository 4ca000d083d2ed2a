/*
 * Login screen where a user signs in with a phone number plus a password or an SMS code, or starts
 * WeChat authorization. It implements LoginView: clicks are read here and handed to
 * LoginPresenter, which does the network work and calls back to switch modes, run the resend
 * countdown, show toasts and finish the login. The active mode is read from the visibility of the
 * get-code button (mTvPwdView), which is visible only in SMS mode. A successful login saves the
 * phone number for prefill, opens the next screen, returns tokens as the activity result and
 * closes.
 */
package com.cn.jalnevel.businese.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.choosenation.ChooseNationOrRegionActivity;
import com.cn.jalnevel.businese.common.systeminfo.SetNameAndPwdActivity;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.entity.NationRegionEntity;
import com.cn.jalnevel.entity.PromotionShareEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ShareCodeService;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.ClearableEditText;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

public class LoginActivity extends NavBarActivity implements LoginView {

  @BindView(R.id.m_et_account)
  ClearableEditText mEtAccount;
  @BindView(R.id.password_editview)
  EditText mPasswordEditview;
  @BindView(R.id.m_tv_pwd_view)
  TextView mTvPwdView;
  @BindView(R.id.m_ll_smscode)
  LinearLayout mLlSmscode;
  @BindView(R.id.m_tv_login)
  TextView mTvLogin;
  @BindView(R.id.m_tv_pwd_login)
  TextView mTvPwdLogin;
  @BindView(R.id.m_tv_smscode_login)
  TextView mTvSmscodeLogin;
  @BindView(R.id.m_et_nation)
  TextView mEtNation;
  /**
   * Country or region returned by ChooseNationOrRegionActivity. It stays null until one is picked,
   * and SMS login then sends an empty prefix.
   */
  private NationRegionEntity selectedNation;
  private LoginPresenter presenter;
  /**
   * True from the moment a code is requested until the countdown reports -1. showSmsLogin reads it
   * to decide whether the code field is editable, so switching modes during a countdown keeps the
   * field usable.
   */
  private boolean smsCodeSent;
  /**
   * Phone number last read from the account field. onLoginSuccess and openSetNameAndPwd store it
   * as the prefill for the next launch.
   */
  private String account;
  private String password;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.activity_login);
    presenter = new LoginPresenter(getActivity(), this);

    // The keyboard's Done action in the password field acts like a tap on the login button and
    // goes through the same checks. Any other action returns false so default handling continues.
    mPasswordEditview.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
              mTvLogin.performClick();
              return true;
            }
            return false;
          }
        });

    // Prefills the last used phone number and puts the cursor after its last character.
    String lastLoginPhone = PrefsUtils.getString2(PrefsUtils.lastLoginPhoneNumberKey);
    if (!TextUtils.isEmpty(lastLoginPhone)) {
      mEtAccount.setText(lastLoginPhone);
      mEtAccount.setSelection(lastLoginPhone.length());
    }
  }

  /**
   * Password mode hides the get-code button, which is the check onViewClicked uses to pick this
   * mode. It switches to masked text input, clears anything typed and always enables the field.
   */
  @Override
  public void showPasswordLogin() {
    mTvPwdView.setVisibility(View.GONE);
    mPasswordEditview.setHint(R.string.input_password_hint);
    mTvPwdLogin.setTextColor(getResources().getColor(R.color.white_alpha50));
    mTvSmscodeLogin.setTextColor(getResources().getColor(R.color.font_color_white));
    mPasswordEditview.setInputType(
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    mPasswordEditview.setEnabled(true);
    mPasswordEditview.setText("");
  }

  /**
   * SMS mode shows the get-code button, uses a phone keypad and clears the field. The field stays
   * disabled until a code has been requested.
   */
  @Override
  public void showSmsLogin() {
    // 验证码输入框
    mTvPwdView.setVisibility(View.VISIBLE);
    mPasswordEditview.setHint(R.string.input_sms_code_hint);
    mPasswordEditview.setInputType(InputType.TYPE_CLASS_PHONE);
    mTvPwdLogin.setTextColor(getResources().getColor(R.color.font_color_white));
    mTvSmscodeLogin.setTextColor(getResources().getColor(R.color.white_alpha50));
    mPasswordEditview.setText("");

    if (smsCodeSent) {
      mPasswordEditview.setEnabled(true);
    } else {
      mPasswordEditview.setEnabled(false);
    }
  }

  @Override
  public void showToast(String text) {
    ToastUtils.showToast(getActivity(), text);
  }

  @Override
  public void showToastRes(int res) {
    ToastUtils.showToast(getActivity(), res);
  }

  /**
   * A single handler for all seven clickable views, dispatched by view id.
   */
  @OnClick({
    R.id.m_tv_pwd_view,
    R.id.m_tv_login,
    R.id.m_tv_pwd_login,
    R.id.m_tv_smscode_login,
    R.id.m_et_nation,
    R.id.m_iv_wechat_login,
    R.id.m_tv_user_protocol
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // With a non-empty account, the get-code button calls startCountdown, which makes the button
      // unclickable and enables the code field. It then marks the code as sent and requests the
      // SMS. The countdown starts before the request answers.
      case R.id.m_tv_pwd_view:
        account = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
          presenter.showToast(getString(R.string.login_err_phone_number_error));
          return;
        }

        presenter.startCountdown();
        smsCodeSent = true;
        presenter.sendSmsCode(account);
        break;
      case R.id.m_et_nation:
        // 选择国家
        Navigator.startActivityForResult(getActivity(), ChooseNationOrRegionActivity.class, 100);
        break;
      case R.id.m_tv_smscode_login:
        // Mode 1 makes the presenter call showPasswordLogin, and mode 0 makes it call
        // showSmsLogin.
        presenter.switchLoginMode(1);
        break;
      case R.id.m_tv_pwd_login:
        presenter.switchLoginMode(0);
        break;
      case R.id.m_tv_login:
        // Login first requires a phone number, then a non-empty trimmed code or password depending
        // on the mode. Each empty case shows its own toast and stops before any request is sent.
        account = mEtAccount.getText().toString();
        // 判断手机号
        if (TextUtils.isEmpty(account)) {
          presenter.showToast(getString(R.string.login_err_phone_number_error));
          return;
        }
        password = mPasswordEditview.getText().toString().trim();

        // 判断是短信登录还是密码登录
        if (mTvPwdView.getVisibility() == View.VISIBLE) {
          // 判断验证码
          if (TextUtils.isEmpty(password)) {
            presenter.showToast(getString(R.string.login_err_without_sms_code));
            return;
          }
          // When no nation has been picked, the prefix is an empty string.
          presenter.loginBySms(
              account,
              mPasswordEditview.getText().toString().trim(),
              selectedNation == null ? "" : selectedNation.getPhonePrefix());
        } else {
          // 判断密码
          if (TextUtils.isEmpty(password)) {
            presenter.showToast(getString(R.string.login_err_without_pwd));
            return;
          }
          presenter.loginByPassword(account, mPasswordEditview.getText().toString().trim());
        }
        break;
      case R.id.m_iv_wechat_login:
        presenter.loginWithWechat();
        break;
      case R.id.m_tv_user_protocol:
        Navigator.startWebView(getActivity(), "http://app.example/user_protocol.html");
        break;
      default:
        break;
    }
  }

  /**
   * In password mode the button is hidden, so the field stays enabled for either argument.
   */
  @Override
  public void setCountingDown(boolean available) {
    // True when the countdown ends: the button is clickable again and, in SMS mode, the code field
    // is disabled. False at the start gives the reverse.
    mTvPwdView.setClickable(available);
    mPasswordEditview.setEnabled(!available || mTvPwdView.getVisibility() != View.VISIBLE);
  }

  /**
   * -1 clears smsCodeSent and shows the retry label. Any other value is shown as seconds, so 42
   * becomes "42s".
   */
  @Override
  public void showCountdown(long remaining) {
    if (remaining == -1) {
      smsCodeSent = false;
      mTvPwdView.setText(getString(R.string.retry_to_get));
    } else {
      mTvPwdView.setText(remaining + "s");
    }
  }

  @Override
  protected boolean isShadowEnabled() {
    return false;
  }

  /**
   * The next screen comes from the open_activity_action string when the launching intent has
   * extras; otherwise HomeActivity opens. The method then posts LOGIN_FINISHED, saves the phone
   * for prefill and returns result code 1001 with the access and refresh tokens before finishing.
   */
  @Override
  public void onLoginSuccess() {
    hideLoading();
    Bundle bundleExtra = getIntent().getExtras();
    if (bundleExtra != null) {
      String action = bundleExtra.getString("open_activity_action");
      Navigator.startActivityAction(this, action);
    } else {
      Navigator.startActivity(getActivity(), HomeActivity.class);
    }

    EventBus.getDefault().post(new EventMsg<>(EventMsg.LOGIN_FINISHED));

    PrefsUtils.putString(PrefsUtils.lastLoginPhoneNumberKey, account);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("token", UserSessionHelper.getAccessToken());
    bundle.putString("refreshToken", UserSessionHelper.getRefreshToken());
    intent.putExtras(bundle);
    setResult(1001, intent);
    finish();
  }

  /**
   * Used for an account with no password yet. The phone is still saved for prefill, the user info
   * goes to SetNameAndPwdActivity as the bundle_data parcelable, and this activity stays open.
   */
  @Override
  public void openSetNameAndPwd(UserInfoEntity userInfoEntity) {
    PrefsUtils.putString(PrefsUtils.lastLoginPhoneNumberKey, account);
    Bundle bundle = new Bundle();
    bundle.putParcelable("bundle_data", userInfoEntity);
    Navigator.startActivityWithExtras(getActivity(), SetNameAndPwdActivity.class, bundle);
  }

  /**
   * Reads ShareInstall wake-up data from the launching intent and parses it as JSON into a
   * PromotionShareEntity. When the key is non-empty, it activates that share code on the server.
   * Success and failure are only logged.
   */
  @Override
  public void uploadShareInstall() {
    com.sh.sdk.shareinstall.ShareInstall.getInstance()
        .getWakeUpParams(
            getIntent(),
            new com.sh.sdk.shareinstall.listener.OnWakeUpListener() {
              @Override
              public void onWakeUpFinish(String data) {
                PromotionShareEntity promotionShareEntity =
                    new Gson().fromJson(data, PromotionShareEntity.class);
                if (promotionShareEntity != null
                    && !TextUtils.isEmpty(promotionShareEntity.getKey())) {
                  // Removes the literal "?source" text, so "abc?source=1" becomes "abc=1".
                  String key = promotionShareEntity.getKey().replace("?source", "");
                  RetrofitClient.getInstance()
                      .getService(ShareCodeService.class)
                      .activateShareCode(key)
                      .map(new EmptyFallbackDataFunction())
                      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .onErrorResumeNext(new ApiErrorFunction())
                      .subscribe(
                          new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                              LogUtils.log("ShareInstall", "上传成功");
                            }
                          },
                          new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                              throwable.printStackTrace();
                            }
                          });
                }
              }
            });
  }

  /**
   * Any RESULT_OK result with data is read as the chosen nation under bundle_data. The label shows
   * its abbreviation, two spaces, then its phone prefix.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && data != null) {
      selectedNation = data.getParcelableExtra("bundle_data");
      if (selectedNation != null) {
        mEtNation.setText(selectedNation.getAbbreviation() + "  " + selectedNation.getPhonePrefix());
      }
    }
  }
}
