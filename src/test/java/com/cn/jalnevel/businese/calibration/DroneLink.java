package com.cn.jalnevel.businese.calibration;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;

import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import hosts.Drone;

import static com.cn.jalnevel.TestSupport.hosts;
import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.waitFor;

/** The calibration tests' Wi-Fi link: the connect-way dialog as a person uses it, then the drone joins. */
class DroneLink {

  /** Clicks the screen's connect button, picks Wi-Fi, confirms the hand-made hotspot, connects the drone. */
  static Drone connect(Activity activity, int connectButton, Drone drone) throws Exception {
    hosts();
    activity.findViewById(connectButton).performClick();
    settle(50);
    AlertDialog ways = latestAlert();
    ways.getListView().performItemClick(null, 1, 1);
    settle(50);
    // The phone cannot make a hotspot here (no setWifiApEnabled): the app asks for a hand-made one.
    Dialog manual = ShadowDialog.getLatestDialog();
    manual.findViewById(R.id.confirm_tv).performClick();
    drone.connect();
    final String key = String.valueOf(drone.id);
    waitFor(() -> ConnectionRegistry.getKeys().contains(key));
    settle(100);
    return drone;
  }

  /** The list dialog shown last (a loading dialog may have been shown after it). */
  static AlertDialog latestAlert() {
    AlertDialog last = null;
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d instanceof AlertDialog) {
        last = (AlertDialog) d;
      }
    }
    return last;
  }

  /** Clicks and lets the main looper run (ButterKnife's debouncing takes the next click only then). */
  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    settle(30);
  }

  static void release(Activity activity, Drone drone) {
    if (drone != null) {
      drone.close();
    }
    ConnectionRegistry.resetAll();
    // the screens' repeating polls outlive them
    for (String task : new String[] {"calibration47", "searchRtk", "searchFcuVersion", "test"}) {
      TaskScheduler.cancel(task);
    }
    // the closed server posts its last event from its own thread: let it arrive in this test, as
    // EventBus's main-thread poster waits for a message the next test's looper would not have
    try {
      if (UavCalibrationBase.connectThread != null) {
        UavCalibrationBase.connectThread.join(2000);
      }
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    settle(100);
    unregister(activity);
    // a late event must not lay out this screen in the next test, before its application is there
    if (activity != null) {
      activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
    }
  }

  /** The calibration screens register on the bus in onCreate and never leave it. */
  static void unregister(Activity activity) {
    if (activity != null && EventBus.getDefault().isRegistered(activity)) {
      EventBus.getDefault().unregister(activity);
    }
  }
}
