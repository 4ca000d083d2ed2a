package com.cn.jalnevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cn.jalnevel.entity.response.LoginResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import hosts.ApiHost;
import hosts.Hosts;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in hosts, waiting for the app's background work, a session. */
public class TestSupport {

  public static ApiHost hosts() {
    try {
      return Hosts.start();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
  public static void waitFor(Callable<Boolean> condition) {
    long end = System.currentTimeMillis() + 30000;
    try {
      while (!Boolean.TRUE.equals(condition.call())) {
        if (System.currentTimeMillis() > end) {
          throw new AssertionError("timed out waiting");
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      }
    } catch (AssertionError | RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Lets the main looper run the app's pending work for a while. */
  public static void settle(long millis) {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  public static <T extends Activity> T start(Class<T> cls) {
    return start(cls, new Intent());
  }

  public static <T extends Activity> T start(Class<T> cls, Intent intent) {
    return Robolectric.buildActivity(cls, intent.setClassName("com.cn.jalnevel", cls.getName())).setup().get();
  }

  /** The next activity the given one started, or null. */
  public static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Signs in the stored user with this phone, as the login screen leaves the session. */
  public static UserInfoEntity signIn(String phone) {
    ApiHost host = hosts();
    JsonElement user = null;
    for (JsonElement e : host.table("users")) {
      if (phone.equals(e.getAsJsonObject().get("mobilePhone").getAsString())) {
        user = e;
      }
    }
    UserInfoEntity info = new Gson().fromJson(user, UserInfoEntity.class);
    UserSessionHelper.saveUserInfo(info);
    String token = host.signIn(info.getId());
    UserSessionHelper.saveTokens(new Gson().fromJson(
        "{\"access_token\":\"" + token + "\",\"refresh_token\":\"refresh-" + token + "\"}",
        LoginResponseEntity.class));
    return info;
  }
}
