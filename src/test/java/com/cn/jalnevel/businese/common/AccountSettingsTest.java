/*
 * Tests two account screens against the test hosts: password change and phone number change. Each
 * test signs in a seeded user, drives the form with the local type and click helpers, and then
 * reads the host's "users" table through RoutesAccount.find to see what was saved. The password
 * form keeps its button disabled until input is given and refuses a password that is too short.
 * The phone form takes a region from a picker result, asks the host for an SMS code and counts
 * down the resend button, refuses an ID card fragment that is not six characters, and on success
 * updates both the stored user and the in-memory session.
 */
package com.cn.jalnevel.businese.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.NationRegionEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import hosts.ApiHost;
import hosts.RoutesAccount;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

  @Test
  public void changePassword() {
    ApiHost host = hosts();
    signIn("13900000003");
    PasswordUpdateActivity update = start(PasswordUpdateActivity.class);
    // The confirm button starts disabled, before any field is filled.
    assertFalse(update.findViewById(R.id.btn_confirm_update).isEnabled());

    type(update, R.id.edit_new_password, "abc");
    type(update, R.id.edit_confirm_password, "abc");
    // "abc" is below the minimum length, so only a toast appears and the screen stays open.
    click(update, R.id.btn_confirm_update);
    assertEquals(update.getString(R.string.password_length_error_hint), ShadowToast.getTextOfLatestToast());
    type(update, R.id.edit_new_password, "new_pass1");

    type(update, R.id.edit_confirm_password, "new_pass1");
    click(update, R.id.btn_confirm_update);
    waitFor(update::isFinishing);
    // The new password is read back from the users row of the signed-in account, so a passed check
    // means the server saved it.
    assertEquals("new_pass1", RoutesAccount.find(host, "users", "id", "u-acc3").get("password").getAsString());
  }

  @Test
  public void changePhoneNumberWithRegionCodeAndIdCardDigits() {
    ApiHost host = hosts();
    signIn("13900000004");
    UpdateUserPhoneNumActivity update = start(UpdateUserPhoneNumActivity.class);

    click(update, R.id.m_si_gps_count);
    // The region picker is not run; its result intent is built by hand with a NationRegionEntity
    // and delivered to the screen.
    Intent picker = shadowOf(update).getNextStartedActivityForResult().intent;
    shadowOf(update).receiveResult(picker, Activity.RESULT_OK,
        new Intent().putExtra("bundle_data", new NationRegionEntity("HongKong", "香港", "HK", "+852")));
    // The region field shows the short code and the dial prefix separated by two spaces.
    assertEquals("HK  +852", ((TextView) update.findViewById(R.id.m_si_gps_count).findViewById(R.id.content)).getText().toString());

    type(update, R.id.m_et_account, "13911112222");
    click(update, R.id.m_tv_pwd_view);
    // The host records each issued code in "accSmsCodes" keyed by phone number, so waiting for the
    // key shows that the request was sent.
    waitFor(() -> host.db.getAsJsonObject("accSmsCodes").has("13911112222"));
    TextView resend = update.findViewById(R.id.m_tv_pwd_view);
    // While counting down, the button shows whole seconds followed by "s" and cannot be tapped.
    waitFor(() -> resend.getText().toString().matches("\\d+s"));
    assertFalse(resend.isEnabled());

    // The code is typed from the host's own record, as a user would read it from the SMS.
    type(update, R.id.password_editview, host.db.getAsJsonObject("accSmsCodes").get("13911112222").getAsString());
    type(update, R.id.m_et_id_card, "12345");
    click(update, R.id.right_button_layout);
    // Five characters are refused; the hint asks for six.
    assertEquals(update.getString(R.string.tip_id_card_number_6_input), ShadowToast.getTextOfLatestToast());

    // Six characters ending in X are accepted.
    type(update, R.id.m_et_id_card, "31002X");
    click(update, R.id.right_button_layout);
    waitFor(update::isFinishing);
    assertEquals("13911112222", RoutesAccount.find(host, "users", "id", "u-acc4").get("mobilePhone").getAsString());
    // The session copy must match the server, otherwise screens reading UserSessionHelper would
    // still show the old number.
    assertEquals("13911112222", UserSessionHelper.getUserInfo().getMobilePhone());
  }

  /**
   * Local overload taking a view id; settle(50) lets posted work run before the caller checks
   * anything.
   */
  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    settle(50);
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }
}
