/*
 * Follows a firmware file from the version list to the drone. The list screen loads versions of
 * the requested type from the API host and caches them in preferences. A click on a row's progress
 * view downloads the file through the Downloads service; a second click opens
 * SendFlyControllerActivity with the file's path. That screen then sends the file to the drone
 * over a Wi-Fi link. row() forces a layout so the RecyclerView has view holders to read, and
 * open() waits until the adapter has items.
 */
package com.cn.jalnevel.businese.calibration;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.filedisplay.Downloads;
import com.cn.jalnevel.utils.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import hosts.ApiHost;
import hosts.Drone;

import static com.cn.jalnevel.TestSupport.hosts;
import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlyControllerListActivityTest {

  /**
   * Only the upgrade screen and its drone are handed to release; the list screens are left as they
   * are.
   */
  private SendFlyControllerActivity upgrade;
  private Drone drone;

  @After
  public void release() {
    DroneLink.release(upgrade, drone);
    // the sender keeps repeating EOT for a while: its failure on the closed link lands in this test
    settle(1500);
  }

  /**
   * Measured and laid out at 1080 by 1920 so the RecyclerView binds its rows; without a layout,
   * findViewHolderForAdapterPosition finds no holder.
   */
  private static View row(FlyControllerListActivity list, int position) {
    RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 1920);
    return rv.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  /**
   * The list type goes in under bundle_data; the wait ends once the server's versions have been
   * bound.
   */
  private static FlyControllerListActivity open(int type) {
    Intent intent = new Intent().putExtra("bundle_data", type);
    final FlyControllerListActivity list = start(FlyControllerListActivity.class, intent);
    RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
    waitFor(() -> rv.getAdapter().getItemCount() > 0);
    return list;
  }

  /** Versions by type from the server (and cached); a download from the file host; the upgrade over the link. */
  @Test
  public void downloadsAndUpgradesFlightController() throws Exception {
    ApiHost host = hosts();
    // Storage permissions are granted so the app's storage checks pass for the downloaded file.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    Downloads.bindService();
    FlyControllerListActivity rtk = open(FlyControllerListActivity.TYPE_RTK);
    // The RTK type lists one version, the flight controller type two.
    assertEquals(1, ((RecyclerView) rtk.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    assertEquals("RTK版本：V1.1", text(row(rtk, 0), R.id.tv_version_name));

    final FlyControllerListActivity list = open(FlyControllerListActivity.TYPE_FLY_CONTROLLER);
    assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    assertEquals("飞控版本：V2.0.3", text(row(list, 0), R.id.tv_version_name));
    // The fetched list is cached under controller_list and contains the host's id fc-202.
    assertTrue(PrefsUtils.getString2("controller_list").contains("fc-202"));

    // The same view takes both steps: the first click starts the download, and once it reads 100%
    // a second click opens the send screen with the file path under bundle_data.
    row(list, 0).findViewById(R.id.tv_progress).performClick();
    Downloads.waitFor(() -> "100%".equals(text(row(list, 0), R.id.tv_progress)));
    row(list, 0).findViewById(R.id.tv_progress).performClick();
    Intent send = next(list);
    assertEquals(SendFlyControllerActivity.class.getName(), send.getComponent().getClassName());
    File file = new File(send.getStringExtra("bundle_data"));
    byte[] firmware = host.files.get("firmware/fc_v2.0.3.bin");
    // The saved file must match byte for byte what the host serves under that path.
    assertArrayEquals(firmware, Files.readAllBytes(file.toPath()));

    // Robolectric only records the started intent, so the test starts the screen itself with it.
    upgrade = start(SendFlyControllerActivity.class, send);
    drone = DroneLink.connect(upgrade, R.id.connect_uav_tv, new Drone(7001));
    DroneLink.click(upgrade, R.id.connect_uav_connect_fly_controller);
    // The send button is only enabled once the flight controller is connected.
    waitFor(() -> upgrade.findViewById(R.id.tv_send).isEnabled());
    DroneLink.click(upgrade, R.id.tv_send);
    waitFor(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast()));
    // The percent label must show 100.0 formatted through send_percent.
    assertEquals(upgrade.getString(R.string.send_percent, 100.0), text(upgrade.getWindow().getDecorView(), R.id.m_tv_percent));
    // The drone recorded the file's name, its size and every byte in order.
    assertEquals(file.getName(), drone.firmwareName);
    assertEquals(firmware.length, drone.firmwareSize);
    assertTrue(Arrays.equals(firmware, drone.firmware.toByteArray()));
  }
}
