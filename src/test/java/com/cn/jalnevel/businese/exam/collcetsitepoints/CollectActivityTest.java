/*
 * Tests of the site point collection screen, using a GnssReceiver that stands for Bluetooth device
 * TB-0022. The receiver serves the given fixes and records the commands and settings it receives.
 * Each test opens the screen by long-pressing the coordinate list in field management, connects by
 * tapping the device, and collects points. The first sets a base from averaged fixes, switches to
 * rover, collects two points from quality-4 fixes and uploads nine points to field fg1. The second
 * deletes fg1 on the server before uploading and expects the refusal toast. tearDown disconnects
 * and waits for both ends and the library to be idle before stopping the receiver.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.coach.CoachFieldManageActivity;
import com.cn.jalnevel.businese.exam.ExamTestKit;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torbetra.bluetooth.GeneralBluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hosts.GnssReceiver;

import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

  private GnssReceiver receiver;

  @Before
  public void setUp() {
    TestSupport.hosts();
    TestSupport.signIn("13800000021");
    // Each fix is latitude, longitude, height and quality. Both fixes here have quality 7.
    receiver = new GnssReceiver("00:11:22:33:44:22", "TB-0022")
        .positions(new double[] {31.5, 121.25, 20, 7}, new double[] {31.501, 121.252, 22, 7}).start();
  }

  @After
  public void tearDown() {
    final GeneralBluetooth bt = GeneralBluetooth.getGeneralBluetooth(RuntimeEnvironment.getApplication());
    bt.disconnectBT();
    // The test waits for all three conditions, so the next test's receiver starts against an idle
    // library.
    waitFor(() -> !bt.isConnected() && receiver.disconnected() && GnssReceiver.libraryIdle());
    receiver.stop();
  }

  private static boolean toast(String text) {
    return text.equals(ShadowToast.getTextOfLatestToast());
  }

  private void connect(CollectActivity screen) {
    // Earlier commands are cleared, so the wait below matches only the GGA request this connection
    // sends.
    receiver.lines.clear();
    ListView devices = screen.findViewById(R.id.m_bluetooth_list);
    for (int i = 0; i < devices.getAdapter().getCount(); i++) {
      if ("TB-0022".equals(((BluetoothDevice) devices.getAdapter().getItem(i)).getName())) {
        devices.performItemClick(null, i, i);
      }
    }
    // A connection counts as made once the screen has asked the receiver for GGA output.
    waitFor(() -> receiver.received("log gpgga"));
  }

  /**
   * Keeps only digits and dots and returns the last two numbers. For text ending "121.251,
   * 31.5005" it returns {121.251, 31.5005}; a minus sign would be lost.
   */
  private static double[] shown(CharSequence text) {
    String[] n = text.toString().replaceAll("[^0-9.]+", " ").trim().split(" ");
    return new double[] {Double.parseDouble(n[n.length - 2]), Double.parseDouble(n[n.length - 1])};
  }

  @Test
  public void setsBaseCollectsRoverPointsAndUploadsThem() {
    CoachFieldManageActivity manage = start(CoachFieldManageActivity.class);
    manage.findViewById(R.id.m_tv_coordinate_list).performLongClick();
    Intent open = next(manage);
    assertEquals(CollectActivity.class.getName(), open.getComponent().getClassName());
    final CollectActivity screen = start(CollectActivity.class, open);
    connect(screen);

    // base: average 10 fixes, show it, set the receiver as UHF base there
    final TextView base = screen.findViewById(R.id.base_text);
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> shown(base.getText())[0] > 0);
    // The expected values are the midpoints of the two fixes: (121.25+121.252)/2 = 121.251 and
    // (31.5+31.501)/2 = 31.5005.
    assertEquals(121.251, shown(base.getText())[0], 1e-6);
    assertEquals(31.5005, shown(base.getText())[1], 1e-6);
    screen.findViewById(R.id.m_start_operate_tv).performClick();
    waitFor(() -> toast("基站内置电台设置成功!!"));
    // 31.5005° in degrees and minutes is 31° plus 0.5005×60 = 30.03', which gives the "3130.03"
    // the receiver stores.
    assertTrue(receiver.location.startsWith("3130.03"));

    // a point row switches to rover mode (the link is dropped), then reconnect: the rover radio
    // takes the base's id when the phone reports the link
    final ListView rows = screen.findViewById(R.id.m_collect_data_list);
    rows.performItemClick(null, 0, 0);
    waitFor(() -> toast("断开成功"));
    // The new fixes are one with quality 4 and one with quality 1; only the quality-4 one may be
    // collected.
    receiver.positions(new double[] {31.502, 121.254, 20, 4}, new double[] {31.502, 121.254, 20, 1});
    connect(screen);
    // The broadcast plays the phone's link report; the rover radio is set up only after it.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
        .putExtra(BluetoothDevice.EXTRA_DEVICE, receiver.device));
    waitFor(() -> toast("移动电台设置成功!!"));
    assertEquals("TB-0022", receiver.stationNumber);

    // c1 and c2 from fixed (quality 4) fixes only
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> shown(rows.getAdapter().getItem(0).toString())[0] > 0);
    assertEquals(121.254, shown(rows.getAdapter().getItem(0).toString())[0], 1e-6);
    // Selecting row 1 makes the next collection fill c2.
    rows.performItemClick(null, 1, 1);
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> shown(rows.getAdapter().getItem(1).toString())[0] > 0);

    screen.findViewById(R.id.m_start_operate_tv).performClick();
    waitFor(() -> toast("上传成功"));
    JsonArray points = null;
    for (JsonElement e : TestSupport.hosts().table("fields")) {
      if ("fg1".equals(e.getAsJsonObject().get("id").getAsString())) {
        points = new JsonParser().parse(e.getAsJsonObject().get("points").getAsString()).getAsJsonArray();
      }
    }
    // fg1 must now hold nine points, with the rover fix's latitude 31.502 at index 8.
    assertEquals(9, points.size());
    assertEquals(31.502, points.get(8).getAsJsonObject().get("latitude").getAsDouble(), 1e-6);
    screen.findViewById(R.id.m_tv_set_fence).performClick();
    Intent fence = next(screen);
    assertEquals(FenceSettingActivity.class.getName(), fence.getComponent().getClassName());
    assertEquals("fg1", ((LocationEntity) fence.getParcelableExtra("bundle_data")).getId());
  }

  @Test
  public void anUploadTheServerRefusesTellsTheUser() {
    CoachFieldManageActivity manage = start(CoachFieldManageActivity.class);
    manage.findViewById(R.id.m_tv_coordinate_list).performLongClick();
    final CollectActivity screen = start(CollectActivity.class, next(manage));
    final ListView rows = screen.findViewById(R.id.m_collect_data_list);
    // Row 0 is tapped before connecting, so the receiver is set up as a rover.
    rows.performItemClick(null, 0, 0);
    receiver.positions(new double[] {31.502, 121.254, 20, 4});
    connect(screen);
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> shown(rows.getAdapter().getItem(0).toString())[0] > 0);

    // the coach's field is deleted on the server before the upload (the next test starts from the seed data)
    TestSupport.hosts().table("fields").remove(ExamTestKit.find(TestSupport.hosts(), "fields", "fg1"));
    screen.findViewById(R.id.m_start_operate_tv).performClick();
    // The upload fails because fg1 no longer exists, and the user sees the server's refusal as a
    // toast.
    waitFor(() -> toast("场地不存在"));
  }
}
