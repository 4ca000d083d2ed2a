package com.cn.jalnevel.businese.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hosts.Drone;

import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DoMotorCaliActivityTest {

  private DoMotorCaliActivity activity;
  private Drone drone;

  @After
  public void release() {
    DroneLink.release(activity, drone);
  }

  private float[] testMotor(int motorId, final int count) {
    ((CompoundButton) activity.findViewById(motorId)).setChecked(true);
    waitFor(() -> drone.commands.size() >= count);
    return drone.lastCommand(209);
  }

  /** Motor, throttle type, value and timeout go out in command 209; the bars keep values in range. */
  @Test
  public void sendsMotorTest() throws Exception {
    activity = start(DoMotorCaliActivity.class);
    drone = DroneLink.connect(activity, R.id.tv_connect_uav, new Drone(4001));

    ((CompoundButton) activity.findViewById(R.id.tv_type_2)).setChecked(true);
    ((SeekBar) activity.findViewById(R.id.value_seek_bar)).setProgress(500);
    ((SeekBar) activity.findViewById(R.id.time_out_seek_bar)).setProgress(5);
    assertEquals("1300", ((TextView) activity.findViewById(R.id.tv_value)).getText().toString());
    assertArrayEquals(new float[] {209, 3, 1, 1300, 5, 0}, testMotor(R.id.motor_3, 1), 0f);

    // beyond the ranges: PWM stops at 2200, the timeout at 40 s
    ((SeekBar) activity.findViewById(R.id.value_seek_bar)).setProgress(5000);
    ((SeekBar) activity.findViewById(R.id.time_out_seek_bar)).setProgress(99);
    assertEquals("40s", ((TextView) activity.findViewById(R.id.tv_time_out)).getText().toString());
    assertArrayEquals(new float[] {209, 6, 1, 2200, 40, 0}, testMotor(R.id.motor_6, 2), 0f);

    // percent throttle
    ((CompoundButton) activity.findViewById(R.id.tv_type_1)).setChecked(true);
    ((SeekBar) activity.findViewById(R.id.value_seek_bar)).setProgress(30);
    assertArrayEquals(new float[] {209, 1, 0, 30, 40, 0}, testMotor(R.id.motor_1, 3), 0f);
  }

  /** Percent, then the fixed mode, then percent again: the 10% the bar shows is what goes out. */
  @Test
  public void percentAgainSendsTheShownValue() throws Exception {
    activity = start(DoMotorCaliActivity.class);
    drone = DroneLink.connect(activity, R.id.tv_connect_uav, new Drone(4002));

    ((CompoundButton) activity.findViewById(R.id.tv_type_1)).setChecked(true);
    ((CompoundButton) activity.findViewById(R.id.tv_type_3)).setChecked(true);
    ((CompoundButton) activity.findViewById(R.id.tv_type_1)).setChecked(true);
    assertArrayEquals(new float[] {209, 2, 0, 10, 1, 0}, testMotor(R.id.motor_2, 1), 0f);
  }

  /** Once the link server was shut down, choosing Wi-Fi again on the same screen connects anew. */
  @Test
  public void connectsAgainAfterTheServerStopped() throws Exception {
    activity = start(DoMotorCaliActivity.class);
    drone = DroneLink.connect(activity, R.id.tv_connect_uav, new Drone(4003));
    drone.close();
    // what leaving the firmware screen or the app does to the shared server
    ConnectionRegistry.resetAll();
    UavCalibrationBase.connectThread.join(2000);
    settle(100);

    drone = DroneLink.connect(activity, R.id.tv_connect_uav, new Drone(4003));
    assertArrayEquals(new float[] {209, 4, 0, 10, 1, 0}, testMotor(R.id.motor_4, 1), 0f);
  }

  /** The warning shown on opening still closes with its button after the app was left and resumed. */
  @Test
  public void warningClosesAfterTheAppWasLeftAndResumed() {
    ActivityController<DoMotorCaliActivity> screen = Robolectric.buildActivity(DoMotorCaliActivity.class,
        new Intent().setClassName("com.cn.jalnevel", DoMotorCaliActivity.class.getName())).setup();
    activity = screen.get();
    settle(30);
    screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
    DialogFragment warning = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
    warning.getDialog().findViewById(R.id.positive_button).performClick();
    settle(30);
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
  }
}
