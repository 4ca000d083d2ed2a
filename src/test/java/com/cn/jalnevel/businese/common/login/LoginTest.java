/*
 * Robolectric tests of signing in by password, by SMS code and through the third-party SDK,
 * against the test API host. Each test starts logged out. The helpers type into fields, tap and
 * then idle the main looper, and read the SMS code the host stored for a phone. Results are
 * checked in UserSessionHelper's saved session, in the host's token and user tables, and in what
 * the login screen starts or returns.
 */
package com.cn.jalnevel.businese.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.common.systeminfo.SetNameAndPwdActivity;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.SignInService;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import hosts.ApiHost;
import hosts.RoutesAccount;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

  private ApiHost host;

  @Before
  public void setUp() {
    host = hosts();
    // Clears any session left by another test, so the session getters reflect only this test's
    // login.
    UserSessionHelper.logout();
  }

  @Test
  public void passwordLoginSavesSessionAndOpensHome() {
    LoginActivity login = loginWithPassword("13900000001");
    // With no action requested, login opens HomeActivity. The host must map the saved access token
    // to u-acc1, and the same token is returned to the caller in the token extra.
    assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
    assertEquals("u-acc1", host.tokens.get(UserSessionHelper.getAccessToken()));
    assertEquals(UserSessionHelper.getAccessToken(), shadowOf(login).getResultIntent().getStringExtra("token"));
  }

  @Test
  public void expiredAccessTokenIsRenewedWithTheRefreshToken() {
    loginWithPassword("13900000004");
    String expired = UserSessionHelper.getAccessToken();
    // Once the host treats this token as expired, the request must still return u-acc4. A new
    // token for the same user must replace the old one in the session.
    host.expired.add(expired);
    assertEquals("u-acc4", RetrofitClient.getInstance().getService(SignInService.class).getSignInInfo().blockingFirst().getData().getId());
    assertNotEquals(expired, UserSessionHelper.getAccessToken());
    assertEquals("u-acc4", host.tokens.get(UserSessionHelper.getAccessToken()));
  }

  @Test
  public void smsLoginRequestsCodeCountsDownAndHandsBackToTheAskingScreen() {
    // The open_activity_action extra names the action the screen must start after login instead of
    // the home screen.
    LoginActivity login = start(LoginActivity.class, new Intent().putExtra("open_activity_action", "com.cn.jalnevel.AFTER_LOGIN"));
    // m_tv_pwd_login switches to SMS code mode, where the code field stays disabled until a code
    // is requested.
    click(login, R.id.m_tv_pwd_login);
    TextView resend = login.findViewById(R.id.m_tv_pwd_view);
    assertFalse(login.findViewById(R.id.password_editview).isEnabled());
    type(login, R.id.m_et_account, "13900000003");
    click(login, R.id.m_tv_pwd_view);
    // While counting down, the resend label reads a number followed by s and cannot be clicked.
    waitFor(() -> resend.getText().toString().matches("\\d+s"));
    assertFalse(resend.isClickable());
    assertTrue(login.findViewById(R.id.password_editview).isEnabled());

    type(login, R.id.password_editview, code("13900000003"));
    click(login, R.id.m_tv_login);
    waitFor(login::isFinishing);
    assertEquals("com.cn.jalnevel.AFTER_LOGIN", next(login).getAction());
    assertEquals("u-acc3", UserSessionHelper.getUserId());
  }

  @Test
  public void passwordCanBeTypedWhenTheCodeCountdownEndsInPasswordMode() {
    LoginActivity login = start(LoginActivity.class);
    TextView resend = login.findViewById(R.id.m_tv_pwd_view);
    TestScheduler clock = new TestScheduler();
    // RxJava's computation scheduler is routed to a TestScheduler so the countdown moves only when
    // the test moves the clock. The handler is reset in finally so later tests get the real
    // scheduler.
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    try {
      click(login, R.id.m_tv_pwd_login);
      type(login, R.id.m_et_account, "13900000001");
      click(login, R.id.m_tv_pwd_view);
      // Switches back to password mode while the countdown still runs; the password field must be
      // usable after the countdown reaches its retry label.
      click(login, R.id.m_tv_smscode_login);
      waitFor(() -> {
        // Each poll moves the clock one second, so the wait ends as soon as the countdown has run
        // out.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        return login.getString(R.string.retry_to_get).equals(resend.getText().toString());
      });
    } finally {
      RxJavaPlugins.setComputationSchedulerHandler(null);
    }
    assertTrue(login.findViewById(R.id.password_editview).isEnabled());
    type(login, R.id.password_editview, "123456");
    click(login, R.id.m_tv_login);
    waitFor(login::isFinishing);
    assertEquals("u-acc1", UserSessionHelper.getUserId());
  }

  @Test
  public void userWithoutPasswordSetsNameAndPassword() {
    LoginActivity login = start(LoginActivity.class);
    click(login, R.id.m_tv_pwd_login);
    type(login, R.id.m_et_account, "13900000002");
    click(login, R.id.m_tv_pwd_view);
    type(login, R.id.password_editview, code("13900000002"));
    click(login, R.id.m_tv_login);
    Intent[] opened = new Intent[1];
    // The started intent is captured inside the wait, because the next screen starts only after
    // the login call returns.
    waitFor(() -> (opened[0] = next(login)) != null);
    assertEquals(SetNameAndPwdActivity.class.getName(), opened[0].getComponent().getClassName());

    SetNameAndPwdActivity setName = start(SetNameAndPwdActivity.class, opened[0]);
    type(setName, R.id.m_et_name, "新学员");
    type(setName, R.id.m_et_pwd, "12345");
    click(setName, R.id.m_tv_finish);
    // A five-character password is refused with the length hint; the six-character one after it is
    // accepted.
    assertEquals(setName.getString(R.string.password_length_error_hint), ShadowToast.getTextOfLatestToast());
    type(setName, R.id.m_et_pwd, "654321");
    click(setName, R.id.m_tv_finish);
    waitFor(setName::isFinishing);
    // The host's users row must now hold the new password and nickname, and the session must
    // report that a password is set.
    JsonObject stored = RoutesAccount.find(host, "users", "id", "u-acc2");
    assertEquals("654321", stored.get("password").getAsString());
    assertEquals("新学员", stored.get("nickName").getAsString());
    assertTrue(UserSessionHelper.getUserInfo().issSetPassword());
  }

  @Test
  public void emptyOrWrongInputIsRefused() {
    LoginActivity login = start(LoginActivity.class);
    type(login, R.id.m_et_account, "");
    click(login, R.id.m_tv_login);
    // The refusals are checked one at a time on the toast: an empty phone, then a missing
    // password, then a wrong password refused by the host.
    assertEquals(login.getString(R.string.login_err_phone_number_error), ShadowToast.getTextOfLatestToast());
    type(login, R.id.m_et_account, "13900000001");
    click(login, R.id.m_tv_login);
    assertEquals(login.getString(R.string.login_err_without_pwd), ShadowToast.getTextOfLatestToast());
    type(login, R.id.password_editview, "wrong-password");
    click(login, R.id.m_tv_login);
    waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

    // In SMS mode the test tries no code, then a wrong code. 000000 is sent unless it happens to
    // be the real code, in which case 111111 is sent.
    click(login, R.id.m_tv_pwd_login);
    click(login, R.id.m_tv_login);
    assertEquals(login.getString(R.string.login_err_without_sms_code), ShadowToast.getTextOfLatestToast());
    click(login, R.id.m_tv_pwd_view);
    type(login, R.id.password_editview, code("13900000001").equals("000000") ? "111111" : "000000");
    click(login, R.id.m_tv_login);
    waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    // After every refusal the screen is still open and no user is stored.
    assertFalse(login.isFinishing());
    assertNull(UserSessionHelper.getUserInfo());
  }

  @Test
  public void wechatLoginAsksTheSdkWhichFindsNoWechatApp() {
    LoginActivity login = start(LoginActivity.class);
    click(login, R.id.m_iv_wechat_login);
    // The SDK finds no client app, so only a toast appears and nothing is started.
    assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    assertNull(next(login));
  }

  private LoginActivity loginWithPassword(String phone) {
    LoginActivity login = start(LoginActivity.class);
    type(login, R.id.m_et_account, phone);
    type(login, R.id.password_editview, "123456");
    click(login, R.id.m_tv_login);
    waitFor(login::isFinishing);
    return login;
  }

  private String code(String phone) {
    // Waits until the code request has reached the host, then reads the code from accSmsCodes,
    // which is keyed by phone.
    waitFor(() -> host.db.getAsJsonObject("accSmsCodes").has(phone));
    return host.db.getAsJsonObject("accSmsCodes").get(phone).getAsString();
  }

  /** A tap, then the main looper runs, as between a person's taps (ButterKnife debounces). */
  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * setText runs the field's text watchers, so the screen reacts as if the text had been typed.
   */
  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }
}
