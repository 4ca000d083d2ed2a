/*
 * Robolectric test that starts Hosts, then follows the app from its launch intent through up to
 * three activities. For each one it builds and sets up the activity and polls the main looper for
 * up to five seconds until that activity starts another. It then saves a 1080x1920 PNG of the
 * window and moves on to the started intent. The walk ends early when no launch intent exists or
 * an activity starts nothing in time.
 */
package com.cn.jalnevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import hosts.Hosts;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the manifest's launcher activity against the stand-in hosts, follows
 * each activity it opens, prints it and saves its screenshot under target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    Hosts.start();
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    File dir = new File("target/screens");
    dir.mkdirs();
    // intent is null either because the package has no launcher activity or because the previous
    // step started nothing within the wait.
    for (int step = 1; intent != null && step <= 3; step++) {
      // The class comes from the intent's component; an intent without one makes getComponent()
      // null and fails the test here.
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // setup() takes the activity through create, start, post-create, resume and visible before
      // polling begins.
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
      Activity activity = controller.get();
      System.out.println("activity " + step + ": " + cls.getName());
      Intent next = null;
      // Real time passes for the app's own timers (the splash waits 3 s) and the stand-in's answers.
      for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && next == null; ) {
        Thread.sleep(100);
        // idle() runs main-looper tasks that are already due; the sleep between calls is what lets
        // real-time delays come due.
        shadowOf(Looper.getMainLooper()).idle();
        // Polling stops at the first started activity that is recorded; the loop keeps only that
        // one.
        next = shadowOf(activity).getNextStartedActivity();
      }
      // The screenshot is saved after the wait, whether or not a next activity was found.
      save(activity, new File(dir, step + "-" + cls.getSimpleName() + ".png"));
      intent = next;
    }
  }

  static void save(Activity activity, File file) throws Exception {
    View view = activity.getWindow().getDecorView();
    // Measures at an exact size so the image does not depend on the emulated screen. measure and
    // layout run before draw because the decor view may not have been laid out yet.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // For PNG the quality value has no effect, because the format is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("  screen: " + file);
  }
}
