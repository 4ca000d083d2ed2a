/*
 * Holds two checks around the calibration screens. The drone-management screen has nine entries,
 * and each one starts the expected activity with the expected bundle_data extra. The status-text
 * screen lists the drone's status messages newest first, and still has them when started again
 * after being destroyed.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.Intent;
import android.view.ViewGroup;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.coach.DroneManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hosts.Drone;

import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.signIn;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UavStatusTextActivityTest {

  private UavStatusTextActivity activity;
  private Drone drone;

  @After
  public void release() {
    DroneLink.release(activity, drone);
  }

  /** The drone-management screen's entries open the calibration screens (firmware ones with their type). */
  @Test
  public void droneManagementOpensTheScreens() {
    signIn("13800000002");
    DroneManageActivity manage = start(DroneManageActivity.class);
    ViewGroup entries = (ViewGroup) manage.findViewById(R.id.m_calibration_entries);
    // The last three entries all open FlyControllerListActivity and differ only in the bundle_data
    // type (1, 0, 2); the rest send none, which reads back as the default -1.
    Class<?>[] screens = {AccelCaliActivity.class, MagCaliActivity.class, RemoteControlCaliActivity.class,
        DoMotorCaliActivity.class, UavParamsSettingActivity.class, UavStatusTextActivity.class,
        FlyControllerListActivity.class, FlyControllerListActivity.class, FlyControllerListActivity.class};
    int[] types = {-1, -1, -1, -1, -1, -1, 1, 0, 2};
    // The entry count must match the table exactly, so an added or removed entry fails here before
    // any click.
    assertEquals(screens.length, entries.getChildCount());
    for (int i = 0; i < screens.length; i++) {
      entries.getChildAt(i).performClick();
      // next takes this click's intent off the started list, so each loop pass checks only its own
      // entry.
      Intent intent = next(manage);
      assertEquals(screens[i].getName(), intent.getComponent().getClassName());
      assertEquals(types[i], intent.getIntExtra("bundle_data", -1));
    }
  }

  /** The drone's status texts listed newest first, kept across a reopening. */
  @Test
  public void listsStatusTextsNewestFirst() throws Exception {
    // Built through a controller rather than start, so this very instance can later be paused,
    // stopped and destroyed.
    ActivityController<UavStatusTextActivity> controller = Robolectric.buildActivity(UavStatusTextActivity.class).setup();
    activity = controller.get();
    drone = DroneLink.connect(activity, R.id.connect_uav_tv, new Drone(6001));
    drone.status("PreArm: Compass not calibrated");
    drone.status("EKF2 IMU0 is using GPS");
    // New texts go to the head: the second one sent is at index 0.
    waitFor(() -> activity.receivedEvents.size() == 2);
    assertEquals("EKF2 IMU0 is using GPS", activity.receivedEvents.get(0).getText());
    assertEquals("PreArm: Compass not calibrated", activity.receivedEvents.get(1).getText());

    controller.pause().stop().destroy();
    DroneLink.unregister(activity);
    // A new instance still has both texts in the same order, so the list is held beyond one
    // activity instance.
    activity = start(UavStatusTextActivity.class);
    assertEquals(2, activity.receivedEvents.size());
    assertEquals("EKF2 IMU0 is using GPS", activity.receivedEvents.get(0).getText());
  }
}
