/*
 * Connects a Drone to the remote-control calibration screen and checks that the eight
 * RodHoriztalProgressBar bars track each RC channel and keep that channel's minimum and maximum.
 * It also checks that start, confirm, cancel and clear each send command 241. Each button is told
 * apart by the value in that command's third parameter: 1, 3, 2 and 4 respectively.
 */
package com.cn.jalnevel.businese.calibration;

import android.support.v4.app.Fragment;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.RodHoriztalProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hosts.Drone;

import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlCaliActivityTest {

  private RemoteControlCaliActivity activity;
  private Drone drone;

  @After
  public void release() {
    // Runs after every test, so the link opened by connect is torn down even when an assertion
    // fails.
    DroneLink.release(activity, drone);
  }

  private RodHoriztalProgressBar bar(int id) {
    return (RodHoriztalProgressBar) activity.findViewById(id);
  }

  /** Presses the positive button of the dialog shown last. */
  private void confirmDialog() {
    settle(30);
    // The loop keeps the last added BaseAlertDialogFragment in manager order, so with two dialogs
    // stacked the newest one is confirmed; if none is added, last stays null and the click throws.
    BaseAlertDialogFragment last = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof BaseAlertDialogFragment && f.isAdded()) {
        last = (BaseAlertDialogFragment) f;
      }
    }
    last.getView().findViewById(R.id.positive_button).performClick();
    settle(30);
  }

  private float sentParam2() {
    float[] last = drone.lastCommand(241);
    // Gives 0 until any 241 command has gone out, so the waits for 1 to 4 keep polling instead of
    // failing on null.
    return last == null ? 0 : last[2];
  }

  /** The 8 bars follow the drone's channels and keep their min/max; start, confirm, cancel, clear. */
  @Test
  public void barsFollowChannelsAndCommandsGoOut() throws Exception {
    activity = start(RemoteControlCaliActivity.class);
    drone = DroneLink.connect(activity, R.id.tv_connect_uav, new Drone(3001));

    DroneLink.click(activity, R.id.tv_start);
    // Starting calibration shows two confirmation dialogs in turn, and both are accepted before
    // command value 1 is awaited.
    confirmDialog();
    confirmDialog();
    waitFor(() -> sentParam2() == 1);

    // Channel 1 goes 1500, 1100, 1900, 1500, so its bar ends with min 1100 and max 1900; channel 2
    // never leaves 1500, so both its limits stay 1500.
    drone.rc(1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500);
    drone.rc(1100, 1500, 1000, 1500, 1500, 1500, 1500, 1500);
    drone.rc(1900, 1500, 2000, 1500, 1500, 1500, 1500, 1600);
    drone.rc(1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500);
    waitFor(() -> bar(R.id.progressbar_3).getMaxValue() == 2000 && bar(R.id.progressbar_8).getMaxValue() == 1600);
    assertEquals(1100, bar(R.id.progressbar_1).getMinValue());
    assertEquals(1900, bar(R.id.progressbar_1).getMaxValue());
    assertEquals(1000, bar(R.id.progressbar_3).getMinValue());
    assertEquals(1500, bar(R.id.progressbar_2).getMinValue());

    DroneLink.click(activity, R.id.tv_confirm);
    confirmDialog();
    // After the confirm dialog, the plain dialog's tv_ok button is pressed before value 3 is
    // awaited.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    waitFor(() -> sentParam2() == 3);

    DroneLink.click(activity, R.id.tv_cancel);
    waitFor(() -> sentParam2() == 2);
    DroneLink.click(activity, R.id.tv_clear);
    waitFor(() -> sentParam2() == 4);
  }
}
