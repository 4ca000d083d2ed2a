/*
 * Tests the splash screen's cover handling and its timed hand-off. The first test checks that the
 * screen opens HomeActivity no sooner than three seconds after starting, and that meanwhile it has
 * saved the newest cover under keySplash for the next start and loaded the common config, both
 * into the application and into prefs. The second test writes a cached cover whose time window
 * either ended or spans now. A cover is shown, and its link stored as the image view's tag, only
 * when now falls inside its window. Tapping a shown cover opens WebViewActivity with that link and
 * finishes the splash.
 */
package com.cn.jalnevel.businese.common;

import android.content.Intent;
import android.widget.ImageView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.businese.webview.WebViewActivity;
import com.cn.jalnevel.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.hosts;
import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Before
  public void setUp() {
    // Every test needs the hosts running, because the splash fetches the cover and config on
    // start.
    hosts();
  }

  @Test
  public void fetchesNextCoverAndConfigThenOpensHomeAfterThreeSeconds() {
    long started = System.currentTimeMillis();
    final SplashActivity splash = start(SplashActivity.class);
    final Intent[] home = new Intent[1];
    // A one-element array lets the lambda keep the intent it found, since a local variable
    // captured by a lambda cannot be reassigned.
    waitFor(() -> (home[0] = next(splash)) != null);

    assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
    // Timing from before start checks the three-second minimum delay.
    assertTrue(System.currentTimeMillis() - started >= 3000);
    assertTrue(splash.isFinishing());
    // The newest cover is kept for the next start, the config is in memory and saved.
    assertTrue(PrefsUtils.getString2(PrefsUtils.keySplash).contains("/files/splash.png"));
    assertEquals(ApiHost.address() + "/files/", TTAApplication.getInstance().getCommonData().getQiNiuHost());
    assertTrue(PrefsUtils.getString2(PrefsUtils.keyCommonData).contains(ApiHost.address()));
  }

  @Test
  public void cachedCoverShowsOnlyInsideItsWindowAndOpensItsPage() {
    long now = System.currentTimeMillis();
    // A window from 60 s ago to 1 s ago has already ended, so the cover must not be shown.
    PrefsUtils.putString(PrefsUtils.keySplash, cover(now - 60000, now - 1000));
    ImageView expired = (ImageView) start(SplashActivity.class).findViewById(R.id.iv_bg);
    // No tag means the cover was not applied.
    assertNull(expired.getTag(R.id.iv_bg));

    PrefsUtils.putString(PrefsUtils.keySplash, cover(now - 60000, now + 60000));
    SplashActivity splash = start(SplashActivity.class);
    ImageView cover = (ImageView) splash.findViewById(R.id.iv_bg);
    assertEquals("http://page.example/p1", cover.getTag(R.id.iv_bg));

    cover.performClick();
    Intent web = next(splash);
    assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("http://page.example/p1", web.getStringExtra("bundle_extra"));
    // The web screen gets the link as "bundle_extra" and true as "bundle_type".
    assertTrue(web.getBooleanExtra("bundle_type", false));
    assertTrue(splash.isFinishing());
  }

  /**
   * Builds the cached cover JSON with the given window in epoch milliseconds; the stored link is
   * what a tap opens.
   */
  private static String cover(long start, long end) {
    return "{\"id\":\"c\",\"url\":\"http://page.example/c.png\",\"startTime\":" + start + ",\"endTime\":" + end
        + ",\"link\":\"http://page.example/p1\"}";
  }
}
