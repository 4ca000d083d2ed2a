/*
 * Runs login logic for a LoginView: mode switching, WeChat authorization, a 60-second resend
 * countdown, SMS code requests and the two login requests. Both logins save tokens through
 * UserSessionHelper, then fetchUserInfo decides whether to finish the login or open the
 * set-name-and-password screen. Network calls run on the IO scheduler and report on the main
 * thread, and only ApiException messages are toasted. detachView stops any running countdown and
 * nulls the view.
 */
package com.cn.jalnevel.businese.common.login;

import android.content.Context;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.response.LoginResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.ResponseDataFunction;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginPresenter extends BasePresenter<LoginView> {

  /**
   * WeChat API handle, created and registered in the constructor. It is used to check that WeChat
   * is installed and to send authorization requests.
   */
  private IWXAPI wxApi;
  private LoginView view;

  /**
   * Subscription of the running countdown; detachView disposes it so ticks stop reaching the view.
   */
  private Disposable countdownDisposable;

  public LoginPresenter(Context context, LoginView view) {
    super(view);
    this.view = view;
    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
  }

  @Override
  public void onAttach() {
    super.onAttach();
  }

  @Override
  public void detachView() {
    super.detachView();
    if (countdownDisposable != null) {
      countdownDisposable.dispose();
    }
    this.view = null;
  }

  public void switchLoginMode(int mode) {
    // 0==> show smsLogin
    // 1==> show passwordLogin
    switch (mode) {
      case 0:
        view.showSmsLogin();
        break;
      case 1:
        view.showPasswordLogin();
        break;
      default:
        break;
    }
  }

  /**
   * Shows a toast and stops when WeChat is not installed. Otherwise it sends an auth request with
   * the snsapi_userinfo scope.
   */
  public void loginWithWechat() {
    if (!wxApi.isWXAppInstalled()) {
      // 未安装微信
      view.showToast("您还未安装微信客户端");
      return;
    }
    final SendAuth.Req req = new SendAuth.Req();
    // 应用授权作用域，如获取用户信息
    req.scope = "snsapi_userinfo";
    req.state = "wechat_sdk_demo_test";
    // 向微信发送请求
    wxApi.sendReq(req);
  }

  /**
   * Disables the get-code button, then ticks once a second. interval emits 0, 1, 2 and so on, and
   * takeWhile keeps 0 to 59. Each tick shows 59 minus its value: 59 after the first second, 1 at
   * tick 58. At tick 59 the result is 0, which triggers showCountdown(-1) and re-enables the
   * button about 60 seconds after the start. Value 60 fails takeWhile and completes the stream.
   */
  public void startCountdown() {
    view.setCountingDown(false);
    countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
        .takeWhile(
            new Predicate<Long>() {
              @Override
              public boolean test(Long aLong) throws Exception {
                return aLong <= 59;
              }
            })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<Long>() {
              @Override
              public void accept(Long aLong) throws Exception {
                long l = 59 - aLong;
                if (l <= 0) {
                  view.showCountdown(-1);
                  view.setCountingDown(true);
                } else {
                  view.showCountdown(l);
                }
              }
            },
            new Consumer<Throwable>() {
              // On error, only the label and the view's sent flag are reset, through
              // showCountdown(-1).
              @Override
              public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (throwable instanceof ApiException) {
                  view.showToast(throwable.getMessage());
                }
                view.showCountdown(-1);
              }
            });
  }

  public void showToast(String text) {
    view.showToast(text);
  }

  /**
   * Requests a code of type "sms" for the phone number. On success it shows the smscode_has_sent
   * toast; on error it toasts only ApiException messages.
   */
  public void sendSmsCode(String account) {
    RetrofitClient.getInstance()
        .getService(UserAuthService.class)
        .sendSmsCode("sms", account)
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<DataEntity>() {

              @Override
              public void accept(DataEntity dataEntity) throws Exception {
                mvpView.showToastRes(R.string.smscode_has_sent);
              }
            },
            new Consumer<Throwable>() {

              @Override
              public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof ApiException) {
                  view.showToast(throwable.getMessage());
                }
                throwable.printStackTrace();
              }
            });
  }

  /**
   * Shows loading, then logs in with the phone, code and prefix. "+86" in any letter case becomes
   * an empty prefix, while "+1" is sent unchanged. On success the tokens are saved and
   * fetchUserInfo takes over and hides loading. On error loading is hidden here.
   */
  public void loginBySms(final String phone, String smscode, String nationPhonePrefix) {
    view.showLoading();
    String prefix;
    if ("+86".equalsIgnoreCase(nationPhonePrefix)) {
      prefix = "";
    } else {
      prefix = nationPhonePrefix;
    }
    RetrofitClient.getInstance()
        .getService(UserAuthService.class)
        .directLogin(phone, smscode, prefix)
        .map(new ResponseDataFunction())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<LoginResponseEntity>() {
              @Override
              public void accept(LoginResponseEntity loginResponseEntity) throws Exception {
                UserSessionHelper.saveTokens(loginResponseEntity);
                // 获取用户信息
                fetchUserInfo(phone);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof ApiException) {
                  view.showToast(throwable.getMessage());
                }
                view.hideLoading();
              }
            });
  }

  /**
   * When a response has no data, the filter throws an ApiException carrying the server's message,
   * so that case goes to the error consumer instead of ResponseDataFunction. Every other response
   * passes.
   */
  public void loginByPassword(final String account, String password) {
    view.showLoading();
    RetrofitClient.getInstance()
        .getService(UserAuthService.class)
        .login(account, password)
        .filter(
            new Predicate<BaseResponseEntity<LoginResponseEntity>>() {
              @Override
              public boolean test(BaseResponseEntity<LoginResponseEntity> responseEntity)
                  throws Exception {
                if (responseEntity.getData() == null) {
                  throw new ApiException(responseEntity.getMessage());
                }
                return responseEntity.getData() != null;
              }
            })
        .map(new ResponseDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(
            new Consumer<LoginResponseEntity>() {
              @Override
              public void accept(LoginResponseEntity loginResponseEntity) throws Exception {
                // 登录成功则获取个人资料
                UserSessionHelper.saveTokens(loginResponseEntity);
                // 获取用户信息
                fetchUserInfo(account);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                mvpView.hideLoading();
                if (throwable instanceof ApiException) {
                  mvpView.showToast(throwable.getMessage());
                }
                throwable.printStackTrace();
              }
            });
  }

  /**
   * Loads the user for the phone number and hides loading whether it succeeds or fails. For an
   * account with a password set, the info is saved before onLoginSuccess. Otherwise
   * openSetNameAndPwd and then uploadShareInstall run, and no info is saved here.
   */
  private void fetchUserInfo(String account) {
    RetrofitClient.getInstance()
        .getService(UserAuthService.class)
        .getUser(account)
        .map(new EmptyFallbackDataFunction())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<UserInfoEntity>() {
              @Override
              public void accept(UserInfoEntity userInfoEntity) throws Exception {
                view.hideLoading();
                if (userInfoEntity.issSetPassword()) {
                  UserSessionHelper.saveUserInfo(userInfoEntity);
                  view.onLoginSuccess();
                  view.showToastRes(R.string.login_success);
                } else {
                  view.openSetNameAndPwd(userInfoEntity);
                  view.uploadShareInstall();
                }
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                if (throwable instanceof ApiException) {
                  view.showToast(throwable.getMessage());
                }
                throwable.printStackTrace();
              }
            });
  }
}
