/*
 * Drives the coach's point-collection screen end to end against a simulated GNSS receiver reached
 * over Bluetooth and the test API host. setUp seeds the hosts, signs a coach in and starts a
 * receiver that serves two positions. Each test goes from the field-management screen to the
 * collection screen, connects to the receiver, sets it up as base and then as rover, collects c1
 * and c2 and uploads them. Toasts signal that each asynchronous step has finished, so every click
 * waits for its toast before the next one. tearDown must close the Bluetooth link so the next test
 * starts from a closed link.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbetra.bluetooth.GeneralBluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hosts.ApiHost;
import hosts.GnssReceiver;

import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectPointActivityTest {

  /**
   * Simulated receiver, created fresh in setUp; its fields record what the app sent it, such as
   * work mode, data link, location and station number.
   */
  private GnssReceiver receiver;

  @Before
  public void setUp() {
    TestSupport.hosts();
    TestSupport.signIn("13800000021");
    // Each array starts with latitude and longitude; the base point the test expects is the
    // midpoint of these two positions.
    receiver = new GnssReceiver("00:11:22:33:44:21", "TB-0021")
        .positions(new double[] {31.5, 121.25, 20, 4}, new double[] {31.501, 121.252, 22, 4}).start();
  }

  @After
  public void tearDown() {
    final GeneralBluetooth bt = GeneralBluetooth.getGeneralBluetooth(RuntimeEnvironment.getApplication());
    bt.disconnectBT();
    // The receiver is stopped only after the app's side, the receiver's side and the library all
    // report the link down, so no connection is still closing when the next test begins.
    waitFor(() -> !bt.isConnected() && receiver.disconnected() && GnssReceiver.libraryIdle());
    receiver.stop();
  }

  /**
   * True when the most recent toast has exactly this text; it is the wait condition for each
   * asynchronous step.
   */
  private static boolean toast(String text) {
    return text.equals(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void collectsBaseAndTwoPointsUploadsThemAndOpensTheFence() {
    CoachFieldManageActivity manage = start(CoachFieldManageActivity.class);
    manage.findViewById(R.id.m_tv_coordinate_list).performClick();
    Intent open = next(manage);
    assertEquals(CollectPointActivity.class.getName(), open.getComponent().getClassName());
    final CollectPointActivity screen = start(CollectPointActivity.class, open);

    // pick the receiver from the bonded devices and connect
    ListView devices = screen.findViewById(R.id.m_bluetooth_list);
    int row = -1;
    // Finds the adapter row whose bonded device carries the receiver's name from setUp; if several
    // rows match, the last one wins.
    for (int i = 0; i < devices.getAdapter().getCount(); i++) {
      if ("TB-0021".equals(((BluetoothDevice) devices.getAdapter().getItem(i)).getName())) {
        row = i;
      }
    }
    devices.performItemClick(null, row, row);
    // The app sending the GGA output command to the receiver shows that the link is up and
    // positions will flow.
    waitFor(() -> receiver.received("log gpgga"));

    // base: 10 fixes averaged, then the receiver set as UHF base at that point
    screen.findViewById(R.id.m_tv_set_base_station).performClick();
    waitFor(() -> toast("基站内置电台设置成功!!"));
    // Strips the label text so only the numbers remain, in order: labels around 121.251 and
    // 31.5005 become "121.251 31.5005", so shown[0] is the longitude and shown[1] the latitude.
    String[] shown = ((TextView) screen.findViewById(R.id.base_text)).getText().toString()
        .replaceAll("[^0-9.]+", " ").trim().split(" ");
    // The averaged base point is the midpoint of the two served positions: (121.25 + 121.252) / 2
    // = 121.251 and (31.5 + 31.501) / 2 = 31.5005.
    assertEquals(121.251, Double.parseDouble(shown[0]), 1e-6);
    assertEquals(31.5005, Double.parseDouble(shown[1]), 1e-6);
    assertEquals("0,0", receiver.workMode + "," + receiver.dataLink);
    // The location sent to the receiver is in degrees and minutes: 31.5005° is 31° plus 0.5005 ×
    // 60 = 30.03 minutes, written 3130.03.
    assertTrue(receiver.location.startsWith("3130.03"));

    // rover on the base's radio id, then c1 and c2
    screen.findViewById(R.id.m_tv_set_moving_station).performClick();
    waitFor(() -> toast("移动电台设置成功!!"));
    // The rover is set to the base's radio id, which here is the receiver's own name.
    assertEquals("TB-0021", receiver.stationNumber);
    final ListView points = screen.findViewById(R.id.m_collect_data_list);
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> points.getAdapter().getItem(0).toString().startsWith("c1:经度: 121.25"));
    // The second click collects c2, and only after it does the upload button become enabled.
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> screen.findViewById(R.id.m_tv_upload_data).isEnabled());

    // upload c1, c2 into the coach's field, then on to the fence screen with it
    screen.findViewById(R.id.m_tv_upload_data).performClick();
    waitFor(() -> toast("上传成功"));
    JsonObject field = null;
    ApiHost host = TestSupport.hosts();
    for (JsonElement e : host.table("fields")) {
      if ("fg1".equals(e.getAsJsonObject().get("id").getAsString())) {
        field = e.getAsJsonObject();
      }
    }
    // The stored points are a JSON array held in a string field; c1 sits at index 7, after the
    // field's existing points, and carries the averaged base position.
    JsonObject c1 = new JsonParser().parse(field.get("points").getAsString()).getAsJsonArray().get(7).getAsJsonObject();
    assertEquals(31.5005, c1.get("latitude").getAsDouble(), 1e-6);
    assertEquals(121.251, c1.get("longitude").getAsDouble(), 1e-6);
    screen.findViewById(R.id.m_tv_set_fence).performClick();
    Intent fence = next(screen);
    assertEquals(FenceSettingActivity.class.getName(), fence.getComponent().getClassName());
    // The fence screen receives the same field fg1 as a parcelable under bundle_data.
    assertEquals("fg1", ((LocationEntity) fence.getParcelableExtra("bundle_data")).getId());
  }

  @Test
  public void aFenceUploadTheServerRefusesTellsTheUser() {
    CoachFieldManageActivity manage = start(CoachFieldManageActivity.class);
    manage.findViewById(R.id.m_tv_coordinate_list).performClick();
    // The same path as the first test in short form; here the item click happens inside the search
    // loop.
    final CollectPointActivity screen = start(CollectPointActivity.class, next(manage));
    ListView devices = screen.findViewById(R.id.m_bluetooth_list);
    for (int i = 0; i < devices.getAdapter().getCount(); i++) {
      if ("TB-0021".equals(((BluetoothDevice) devices.getAdapter().getItem(i)).getName())) {
        devices.performItemClick(null, i, i);
      }
    }
    waitFor(() -> receiver.received("log gpgga"));
    screen.findViewById(R.id.m_tv_set_base_station).performClick();
    waitFor(() -> toast("基站内置电台设置成功!!"));
    screen.findViewById(R.id.m_tv_set_moving_station).performClick();
    waitFor(() -> toast("移动电台设置成功!!"));
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> ((ListView) screen.findViewById(R.id.m_collect_data_list)).getAdapter().getItem(0).toString().startsWith("c1:经度: 121.25"));
    screen.findViewById(R.id.m_start_collect_tv).performClick();
    waitFor(() -> screen.findViewById(R.id.m_tv_upload_data).isEnabled());

    // the coach's field is deleted on the server before the upload (the next test starts from the seed data)
    TestSupport.hosts().table("fields").remove(ExamTestKit.find(TestSupport.hosts(), "fields", "fg1"));
    screen.findViewById(R.id.m_tv_upload_data).performClick();
    // The server's refusal reaches the user as this toast.
    waitFor(() -> toast("场地不存在"));
  }
}
