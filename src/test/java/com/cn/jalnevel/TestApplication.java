package com.cn.jalnevel;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import hosts.Hosts;

/**
 * The application the tests run: TTAApplication, created anew for each test, which starts each
 * test from the stand-in server's seed data and with ButterKnife's one click debounce switched on
 * again (a click turns it off until the main looper runs its re-enable; a test that ends before that
 * would leave every click of the next test ignored).
 */
public class TestApplication extends TTAApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    Hosts.reset();
    try {
      Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, true);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
