package com.cn.jalnevel.businese.coach;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.widge.NavigationBar;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the coach and booking tests share: reading and clicking what a screen shows. */
public class CoachTestSupport {

  /** Lays the activity out and returns its shown text views with text, in tree order. */
  public static List<TextView> shown(Activity activity) {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, Math.max(root.getMeasuredHeight(), 1920));
    List<TextView> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  public static String joined(Activity activity) {
    StringBuilder out = new StringBuilder();
    for (TextView view : shown(activity)) {
      out.append(out.length() == 0 ? "" : "|").append(view.getText());
    }
    return out.toString();
  }

  public static void waitForText(Activity activity, String text) {
    TestSupport.waitFor(() -> joined(activity).contains(text));
  }

  /** Clicks the first shown view whose text contains the given one (or its clickable parent). */
  public static void click(Activity activity, String text) {
    for (TextView shown : shown(activity)) {
      View view = shown;
      if (shown.getText().toString().contains(text)) {
        while (!view.isClickable() && view.getParent() instanceof View) {
          view = (View) view.getParent();
        }
        tap(view);
        return;
      }
    }
    throw new AssertionError("no view shows " + text + " in " + joined(activity));
  }

  /** Clicks a view, re-arming ButterKnife's static click debouncing before and after. */
  public static void tap(View view) {
    rearm();
    view.performClick();
    rearm();
  }

  private static void rearm() {
    try {
      Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The next activity started for a result (also taken off the plain started list). */
  public static ShadowActivity.IntentForResult forResult(Activity activity) {
    ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
    TestSupport.next(activity);
    return next;
  }

  /** The text of the latest toast, after the main looper has shown it. */
  public static String toast() {
    TestSupport.settle(50);
    return String.valueOf(ShadowToast.getTextOfLatestToast());
  }

  public static NavigationBar navBar(Activity activity) {
    return first(activity.getWindow().getDecorView(), NavigationBar.class);
  }

  public static <T extends View> T first(View view, Class<T> cls) {
    if (cls.isInstance(view)) {
      return cls.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = first(((ViewGroup) view).getChildAt(i), cls);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void collect(View view, List<TextView> out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add((TextView) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
