/*
 * Checks the home activity's bottom tabs and its press-back-twice exit. The shown helper decides
 * which tab fragment is on screen by its visibility, its user-visible hint and where its view is
 * attached. Tab clicks are followed by a settle so the fragment transaction runs before checking.
 */
package com.cn.jalnevel.businese.homepage;

import android.support.v4.app.Fragment;

import com.cn.jalnevel.MineFragment;
import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.homepage.discovery.DiscoveryFragment;
import com.cn.jalnevel.businese.homepage.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cn.jalnevel.TestSupport.hosts;
import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Test
  public void bottomTabsSwitchBetweenFeedDiscoveryAndMine() {
    // Called only for its effect, before the activity starts; the returned host is not used.
    hosts();
    HomeActivity home = start(HomeActivity.class);
    assertTrue(shown(home) instanceof HomeFragment);

    home.findViewById(R.id.radio_2).performClick();
    settle(100);
    assertTrue(shown(home) instanceof DiscoveryFragment);
    // The tab buttons' selected state follows the tab shown: the tapped one is selected and the
    // previous one is cleared.
    assertTrue(home.findViewById(R.id.radio_2).isSelected());
    assertFalse(home.findViewById(R.id.radio_1).isSelected());

    home.findViewById(R.id.radio_4).performClick();
    settle(100);
    assertTrue(shown(home) instanceof MineFragment);

    home.findViewById(R.id.radio_1).performClick();
    settle(100);
    assertTrue(shown(home) instanceof HomeFragment);
  }

  @Test
  public void backPressedTwiceExits() {
    hosts();
    HomeActivity home = start(HomeActivity.class);
    home.onBackPressed();
    settle(50);
    // The first press only warns with a toast and leaves the activity running.
    assertFalse(home.isFinishing());
    assertEquals(home.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast());
    // A second press right after the first finishes the activity.
    home.onBackPressed();
    assertTrue(home.isFinishing());
  }

  /** The tab fragment that is visible in the content frame. */
  private static Fragment shown(HomeActivity home) {
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      // All three checks are needed, because hidden fragments, ones whose hint is not user-visible
      // and ones attached outside mContent all stay in the manager's list; if none matches, null
      // is returned and the instanceof assertions fail.
      if (fragment.isVisible() && fragment.getUserVisibleHint() && fragment.getView().getParent() == home.mContent) {
        return fragment;
      }
    }
    return null;
  }
}
