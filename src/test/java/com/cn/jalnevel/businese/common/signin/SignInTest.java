/*
 * Robolectric test of the daily sign-in screen for one account. Before signing in, the screen
 * shows the sign-in label and a 5-point bonus tip. A tap signs in, shows the success dialog,
 * counts one day, marks today in CalendarUtils and adds one row to accCheckIns. A second screen
 * then loads the signed state and today's mark from the host, and a second tap is refused without
 * a new row.
 */
package com.cn.jalnevel.businese.common.signin;

import android.view.View;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.date.DateUtils;
import com.jalnevel.widget.calendar.CalendarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

  @Test
  public void dailySignInShowsBonusMarksTheDayAndIsRefusedTwice() {
    ApiHost host = hosts();
    signIn("13900000003");
    // Today in DateUtils' format, the form in which the test expects CalendarUtils to hold marked
    // dates.
    String today = DateUtils.formatDate(System.currentTimeMillis());
    SignInActivity signIn = start(SignInActivity.class);
    TextView status = signIn.findViewById(R.id.m_tv_sign_in_status);
    TextView tip = signIn.findViewById(R.id.m_tv_sign_in_tip);
    // The tip is empty until the screen's data has loaded.
    waitFor(() -> tip.getText().length() > 0);
    assertEquals(signIn.getString(R.string.sign_in), status.getText().toString());
    assertEquals(signIn.getString(R.string.sign_in_integral_add, 5), tip.getText().toString());

    signIn.findViewById(R.id.m_ll_sign_in).performClick();
    waitFor(() -> signIn.getString(R.string.signed_in).equals(status.getText().toString()));
    settle(100);
    // The dialog fragment is found by its tag; the settle before this gives it time to show and
    // create its view.
    View dialog = signIn.getSupportFragmentManager().findFragmentByTag("SignInSucceedDialog").getView();
    assertEquals("5", ((TextView) dialog.findViewById(R.id.tv_sign_integral_count)).getText().toString());
    assertEquals(signIn.getString(R.string.continuous_sign_in_days, 1),
        ((TextView) signIn.findViewById(R.id.m_tv_sign_in_times)).getText().toString());
    assertTrue(CalendarUtils.getMarkedDates().contains(today));
    assertEquals(1, host.table("accCheckIns").size());

    // Clearing the shared marks means the second screen's mark for today can only come from what
    // that screen loads.
    CalendarUtils.getMarkedDates().clear();
    SignInActivity again = start(SignInActivity.class);
    TextView againStatus = again.findViewById(R.id.m_tv_sign_in_status);
    waitFor(() -> again.getString(R.string.signed_in).equals(againStatus.getText().toString())
        && CalendarUtils.getMarkedDates().contains(today));
    again.findViewById(R.id.m_ll_sign_in).performClick();
    waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    // The refusal must not add a check-in row.
    assertEquals(1, host.table("accCheckIns").size());
  }
}
