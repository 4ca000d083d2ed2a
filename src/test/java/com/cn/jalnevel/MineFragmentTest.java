/*
 * Checks, as a signed-in user, that each entry on the home screen's fourth tab starts its account
 * screen. It also checks that a class returned from the sign-up choice screen leads on to the
 * pay-info screen carrying that class, and that after logout the account entries lead to login.
 * The TestSupport helpers do the work: signIn stores a session, start builds the activity, settle
 * lets the main looper run, and next pops the activities the home screen started, oldest first.
 */
package com.cn.jalnevel;

import android.app.Activity;
import android.content.Intent;
import com.cn.jalnevel.businese.common.*;
import com.cn.jalnevel.businese.common.certify.CertifyCenterActivity;
import com.cn.jalnevel.businese.common.latestmsg.MessageActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.businese.common.share.PromotionShareActivity;
import com.cn.jalnevel.businese.common.signin.SignInActivity;
import com.cn.jalnevel.businese.common.signup.SignUpChooseClassActivity;
import com.cn.jalnevel.businese.common.signup.SignUpPayInfoActivity;
import com.cn.jalnevel.businese.common.systeminfo.EditUserDataActivity;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

  @Test
  public void mineTabEntriesOpenTheAccountScreensAndLogOut() {
    hosts();
    // Finds the host's stored user with this mobile phone and saves that user with a token the
    // host issues, so the home screen opens as signed in.
    signIn("13900000001");
    HomeActivity home = start(HomeActivity.class);
    settle(200);
    // Empties the queue of activities the home screen started on its own, so that every next()
    // below sees only what a click started.
    while (next(home) != null) {
    }
    home.findViewById(R.id.radio_4).performClick();
    settle(100);

    // Parallel to screens: entry i must open screens[i]. The user row and the edit-user entry both
    // open EditUserDataActivity.
    int[] entries = {R.id.m_ll_mine_user, R.id.m_tv_mine_edit_user, R.id.m_tv_mine_password, R.id.m_tv_mine_phone,
        R.id.m_tv_mine_share, R.id.m_tv_mine_sign_in, R.id.m_tv_mine_message, R.id.m_tv_mine_certify,
        R.id.m_tv_mine_sign_up, R.id.m_tv_mine_more};
    Class<?>[] screens = {EditUserDataActivity.class, EditUserDataActivity.class, PasswordUpdateActivity.class,
        UpdateUserPhoneNumActivity.class, PromotionShareActivity.class, SignInActivity.class, MessageActivity.class,
        CertifyCenterActivity.class, SignUpChooseClassActivity.class, FunctionNullActivity.class};
    for (int i = 0; i < entries.length; i++) {
      // Throws if the click started nothing, because the helper then returns null.
      Intent opened = click(home, entries[i]);
      assertEquals(screens[i].getName(), opened.getComponent().getClassName());
    }

    // the class picked through the sign-up screens goes on to its sign-up info
    ShadowActivity.IntentForResult forResult;
    // The sign-up entry started its screen for a result; earlier for-result starts are skipped
    // until that one is reached.
    do {
      forResult = shadowOf(home).getNextStartedActivityForResult();
    } while (!forResult.intent.getComponent().getClassName().equals(SignUpChooseClassActivity.class.getName()));
    ClassEntity picked = new Gson().fromJson("{\"id\":\"cls-1\"}", ClassEntity.class);
    // Answers the choose screen's request with RESULT_OK and the class under bundle_data; the home
    // screen must then start the pay-info screen with that class under class.
    shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("bundle_data", picked));
    settle(100);
    Intent payInfo = next(home);
    assertEquals(SignUpPayInfoActivity.class.getName(), payInfo.getComponent().getClassName());
    assertEquals("cls-1", ((ClassEntity) payInfo.getParcelableExtra("class")).getId());

    click(home, R.id.m_tv_mine_logout);
    assertNull(UserSessionHelper.getUserInfo());
    // The password entry opened PasswordUpdateActivity while signed in; with no session it must
    // lead to login.
    assertEquals(LoginActivity.class.getName(), click(home, R.id.m_tv_mine_password).getComponent().getClassName());
    assertEquals(LoginActivity.class.getName(), click(home, R.id.m_tv_mine_login).getComponent().getClassName());
  }

  /**
   * Settles 50 ms so the click's handler runs and ButterKnife's debounce lets the next click
   * through before the started intent is read.
   */
  private static Intent click(HomeActivity home, int id) {
    home.findViewById(id).performClick();
    settle(50);
    return next(home);
  }
}
