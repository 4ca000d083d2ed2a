/*
 * Pins the small rules that screens rely on: duration, date and range formatting, the ID-card
 * check, role checks on the stored session, and the intents Navigator builds. Each test reads
 * started intents through started, which checks the activity first and then the application. user
 * builds a UserInfoEntity from a comma-separated role list, so each role test needs only one line
 * of setup.
 */
package com.cn.jalnevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.SimpleFragmentActivity;
import com.cn.jalnevel.businese.common.QrcodeScanActivity;
import com.cn.jalnevel.businese.common.certify.CertifyCenterActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.businese.common.paycenter.PayCenterActivity;
import com.cn.jalnevel.businese.webview.WebViewActivity;
import com.cn.jalnevel.entity.PayInfoEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.utils.time.DateUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static com.cn.jalnevel.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: time formats, the ID-card check, session roles, navigation. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {

  @Test
  public void timeFormats() throws Exception {
    // 75000 ms is 1 minute 15 seconds. Below one minute, the minute part is left out, as with 5 s.
    assertEquals("1分15秒", DateUtils.formatDuration(75000));
    assertEquals("5秒", DateUtils.formatDuration(5000));
    long start = DateUtils.parseDateTime("2026-03-02 08:30:00");
    assertEquals("2026-03-02", DateUtils.formatDate(start));
    // A zero start formats as an empty string instead of a 1970 date.
    assertEquals("", DateUtils.formatRange(0, start));
    // A one-hour range from 08:30 ends with both times joined by a dash.
    assertTrue(DateUtils.formatRange(start, start + 3600000).endsWith("08:30—09:30"));
    // An end before the start gives a range with no dash.
    assertFalse(DateUtils.formatRange(start, start - 1).contains("—"));
    // The two DateUtils classes, from different packages, must produce the same range text.
    assertEquals(DateUtils.formatRange(start, start + 1), com.cn.jalnevel.utils.date.DateUtils.formatPeriod(start, start + 1));
    // Exactly 300000 ms counts as over five minutes, while 299999 ms does not, even with the
    // arguments reversed.
    assertTrue(DateUtils.isGapOverFiveMinutes(start, start + 300000));
    assertFalse(DateUtils.isGapOverFiveMinutes(start + 299999, start));

    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 1);
    // The calendar keeps the current seconds and milliseconds, so this is 00:01 today, which shows
    // as the time alone.
    assertEquals("00:01", DateUtils.formatSmart(today.getTimeInMillis()));
    String yesterday = RuntimeEnvironment.getApplication().getString(R.string.msg_timeutil_yesterday);
    // One hour before 00:01 falls on the previous day, so it shows the yesterday string.
    assertEquals(yesterday, DateUtils.formatSmart(today.getTimeInMillis() - 3600000));
    long old = today.getTimeInMillis() - 3 * 86400000L;
    // Three days back is older than yesterday, so it falls back to the plain date.
    assertEquals(DateUtils.formatDate(old), DateUtils.formatSmart(old));
  }

  @Test
  public void idCardCheck() {
    // Eighteen characters with a final digit or X pass, as does the fifteen-digit form. Seventeen
    // digits, a letter at an inner position, or null fail.
    assertTrue(ExamHelper.isValidIdCard("110101199003071234"));
    assertTrue(ExamHelper.isValidIdCard("11010119900307123X"));
    assertTrue(ExamHelper.isValidIdCard("110101900307123"));
    assertFalse(ExamHelper.isValidIdCard("11010119900307123"));
    assertFalse(ExamHelper.isValidIdCard("1101011990030712Z4"));
    assertFalse(ExamHelper.isValidIdCard(null));
  }

  @Test
  public void sessionRolesAndGuards() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // With no user stored, ensureLogin returns false and sends the app to LoginActivity.
    assertFalse(UserSessionHelper.ensureLogin(activity));
    assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());

    UserSessionHelper.saveUserInfo(user("edu-student"));
    assertTrue(UserSessionHelper.isStudent());
    assertFalse(UserSessionHelper.isCoach());
    assertTrue(UserSessionHelper.checkStudentPermission(activity));
    assertFalse(UserSessionHelper.checkCoachPermission(activity));

    // A role string with a comma gives two roles. Together they make the user both a coach and a
    // fly controller.
    UserSessionHelper.saveUserInfo(user("edu-theory-coach,3"));
    assertTrue(UserSessionHelper.isCoach());
    assertTrue(UserSessionHelper.isFlyController());
    assertFalse(UserSessionHelper.isPlantProtectionBoss());

    // An empty role list fails the learning check and redirects to CertifyCenterActivity.
    UserSessionHelper.saveUserInfo(user(null));
    assertFalse(UserSessionHelper.ensureLearningPermission(activity));
    assertEquals(CertifyCenterActivity.class.getName(), started(activity).getComponent().getClassName());

    UserSessionHelper.logout();
    assertNull(UserSessionHelper.getUserInfo());
    assertFalse(UserSessionHelper.isLoggedIn());
  }

  @Test
  public void navigatorRoutes() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Bundle extra = new Bundle();
    extra.putString("bundle_id", "p1");
    // The title and fragment class name go in as extras, and the caller's bundle keys are copied
    // onto the same intent.
    Navigator.startSimpleFragment(activity, "课程", "com.example.SomeFragment", extra);
    Intent intent = started(activity);
    assertEquals(SimpleFragmentActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("课程", intent.getStringExtra("fragment_title"));
    assertEquals("com.example.SomeFragment", intent.getStringExtra("fragment_name"));
    assertEquals("p1", intent.getStringExtra("bundle_id"));

    // It is started from the application context, which is why the NEW_TASK flag checked below has
    // to be set.
    Navigator.startWebView(TTAApplication.getInstance(), "http://page.example/a");
    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("http://page.example/a", intent.getStringExtra("bundle_extra"));
    assertFalse(intent.getBooleanExtra("bundle_type", true));
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    PayInfoEntity pay = new PayInfoEntity();
    pay.setPrice(0.02);
    Navigator.startPayCenter(activity, pay);
    intent = started(activity);
    assertEquals(PayCenterActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(0.02, ((PayInfoEntity) intent.getParcelableExtra("payInfo")).getPrice(), 0);

    // The camera permission is granted first so the scanner opens directly, started for a result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    Navigator.startQrcodeScan(activity);
    settle(50);
    assertEquals(QrcodeScanActivity.class.getName(),
        shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
  }

  private static Intent started(Activity activity) {
    // Pending launches are given time to run first. Starts made through the application context
    // are recorded on the application, so it is checked when the activity shows none.
    settle(20);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static UserInfoEntity user(String roles) {
    // Turns "a,b" into [{"roleCode":"a"},{"roleCode":"b"}], and null into [].
    String list = roles == null ? "[]" : "[{\"roleCode\":\"" + roles.replace(",", "\"},{\"roleCode\":\"") + "\"}]";
    return new Gson().fromJson("{\"id\":\"x\",\"mobilePhone\":\"1\",\"roles\":" + list + "}", UserInfoEntity.class);
  }
}
