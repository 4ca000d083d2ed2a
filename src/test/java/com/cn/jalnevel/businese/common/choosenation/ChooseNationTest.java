/*
 * Robolectric test of choosing a country from the login screen. The nation field opens the chooser
 * for result, and the chooser opens a search screen for result. The test passes the search hit
 * back up both levels by hand with receiveResult until the login field shows the country code and
 * dialling prefix.
 */
package com.cn.jalnevel.businese.common.choosenation;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseNationTest {

  @Test
  public void pickACountryFromTheListOrBySearch() {
    hosts();
    LoginActivity login = start(LoginActivity.class);
    login.findViewById(R.id.m_et_nation).performClick();
    settle(50);
    // Only the intent is taken. The chooser is then started with it, so it receives exactly the
    // extras the login screen sent.
    Intent chooseIntent = shadowOf(login).getNextStartedActivityForResult().intent;

    ChooseNationOrRegionActivity again = start(ChooseNationOrRegionActivity.class, chooseIntent);
    RecyclerView list = again.findViewById(R.id.m_recyclerview);
    // The whole list of 28 entries must be loaded and some rows laid out before the first row's
    // text is read.
    waitFor(() -> list.getAdapter().getItemCount() == 28 && list.getChildCount() > 0);
    assertEquals("阿富汗(AF)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    again.findViewById(R.id.tv_to_search).performClick();
    settle(50);
    Intent searchIntent = shadowOf(again).getNextStartedActivityForResult().intent;
    SearchNationReginActivity search = start(SearchNationReginActivity.class, searchIntent);
    ((EditText) search.findViewById(R.id.m_et_search)).setText("日本");
    // Advances the main looper 600 ms so the typed query gets past any delay the search applies
    // before running.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    RecyclerView results = search.findViewById(R.id.m_recyclerview_result);
    waitFor(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1);
    results.getChildAt(0).findViewById(R.id.rl_nation).performClick();
    // Robolectric does not pass results between activities, so each screen's result code and
    // intent are handed to its caller. The chooser must be finishing once it has the search
    // result.
    shadowOf(again).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    assertTrue(again.isFinishing());
    shadowOf(login).receiveResult(chooseIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
    // The expected text is the two-letter code, two spaces and the dialling prefix.
    assertEquals("JP  +81", ((TextView) login.findViewById(R.id.m_et_nation)).getText().toString());
  }
}
