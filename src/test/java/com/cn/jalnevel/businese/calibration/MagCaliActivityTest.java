/*
 * Checks the compass calibration screen against a Wi-Fi drone. Accept is refused before samples
 * exist. Start then collects the drone's samples, counting and drawing each one, and accept
 * reports the result. A second run, with calibrationOk false, ends in failure.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hosts.Drone;

import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MagCaliActivityTest {

  private MagCaliActivity activity;
  private Drone drone;

  @After
  public void release() {
    DroneLink.release(activity, drone);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Samples drawn as they come; accept refused below 150 samples; the report's success, then a failure. */
  @Test
  public void collectsSamplesThenReports() throws Exception {
    activity = start(MagCaliActivity.class);
    drone = DroneLink.connect(activity, R.id.connect_uav_tv, new Drone(2001));

    // Before any samples, accept only shows the can_not_calculate toast.
    DroneLink.click(activity, R.id.magcali_accept_tv);
    assertEquals(activity.getString(R.string.can_not_calculate), ShadowToast.getTextOfLatestToast());

    DroneLink.click(activity, R.id.magcali_start_tv);
    // Waits for 160 samples, above the 150 accept needs.
    waitFor(() -> text(R.id.calibration_data).equals(activity.getString(R.string.calibration_data, 160)));
    // Reads the drawing view's private samples list to show that each counted sample was also
    // drawn.
    java.lang.reflect.Field samples = activity.mCoordinatorView.getClass().getDeclaredField("samples");
    samples.setAccessible(true);
    assertEquals(160, ((List<?>) samples.get(activity.mCoordinatorView)).size());
    // Collecting alone must not send command 42425.
    assertNull(drone.lastCommand(42425));

    DroneLink.click(activity, R.id.magcali_accept_tv);
    waitFor(() -> text(R.id.mag_cali_description).equals(activity.getString(R.string.calibration_success)));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.magcali_complete_tv).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.magcali_start_tv).getVisibility());

    // Set before the next run so its report fails; complete then resets the screen for a new
    // start.
    drone.calibrationOk = false;
    DroneLink.click(activity, R.id.magcali_complete_tv);
    DroneLink.click(activity, R.id.magcali_start_tv);
    waitFor(() -> text(R.id.calibration_data).equals(activity.getString(R.string.calibration_data, 160)));
    DroneLink.click(activity, R.id.magcali_accept_tv);
    waitFor(() -> text(R.id.mag_cali_description).equals(activity.getString(R.string.calibration_fail)));
    // After a failure start stays visible, so another run can begin.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.magcali_start_tv).getVisibility());
  }
}
