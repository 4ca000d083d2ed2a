/*
 * Drives the accelerometer calibration screen and the USB serial console service. Wi-Fi tests
 * connect a simulated Drone through DroneLink.connect. They then click through the screen, using
 * waitFor to wait for each status text the drone's messages produce. USB tests either feed encoded
 * bytes straight into UsbMessageDispatcher, or put a UsbPort into the service's static port field
 * and watch the application's SerialIoManager. The @After method hands activity and drone to
 * DroneLink.release, which closes the drone, resets the connections and cancels the repeating
 * polls. It also takes the screen off the event bus and the window, so later events cannot reach
 * it in the next test.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import com.cn.jalnevel.functionblocks.usbserial.DeviceListActivity;
import com.cn.jalnevel.functionblocks.usbserial.SerialConsoleService;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import hosts.Drone;
import lib.tta.usbserial.driver.SerialDriver;
import lib.tta.usbserial.driver.SerialPort;
import lib.tta.usbserial.util.SerialIoManager;

import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccelCaliActivityTest {

  /**
   * Fields rather than locals so release() can reach them; a test that never sets them leaves them
   * null, and release checks both for null.
   */
  private AccelCaliActivity activity;
  private Drone drone;

  @After
  public void release() {
    DroneLink.release(activity, drone);
  }

  /**
   * The calibration status line; the tests read the screen's progress from it.
   */
  private String text() {
    return ((TextView) activity.findViewById(R.id.accel_cali_mag1_tv)).getText().toString();
  }

  /** Wi-Fi connect, then start, each orientation from the drone's status texts, success; cancel. */
  @Test
  public void calibratesEachSideThenSucceeds() throws Exception {
    activity = start(AccelCaliActivity.class);
    drone = DroneLink.connect(activity, R.id.connect_uav_tv, new Drone(1001));
    final View startButton = activity.findViewById(R.id.accel_cali_start_tv);
    // The start button only becomes visible once the link is up, so this is the wait for the
    // connection.
    waitFor(() -> startButton.getVisibility() == View.VISIBLE);
    // the drone picker lists the connected drone
    activity.showUavSelector(activity.mConnectStatusds);
    android.support.v7.app.AlertDialog picker = DroneLink.latestAlert();
    assertEquals("1001", picker.getListView().getAdapter().getItem(0));
    picker.dismiss();

    DroneLink.click(activity, R.id.accel_cali_start_tv);
    waitFor(() -> text().equals(activity.getString(R.string.accel_calibration_level)));
    // Each click on next must move the text on by exactly one step, in this order, because waitFor
    // only accepts that step's string, ending at finish.
    String[] steps = {activity.getString(R.string.accel_calibration_left), activity.getString(R.string.accel_calibration_right),
        activity.getString(R.string.accel_calibration_down), activity.getString(R.string.accel_calibration_up),
        activity.getString(R.string.accel_calibration_back), activity.getString(R.string.accel_calibration_finish)};
    for (final String step : steps) {
      DroneLink.click(activity, R.id.accel_cali_next_tv);
      waitFor(() -> text().equals(step));
    }
    assertEquals(View.VISIBLE, activity.findViewById(R.id.accel_cali_complete_tv).getVisibility());

    // a second run, cancelled at the first step
    DroneLink.click(activity, R.id.accel_cali_complete_tv);
    DroneLink.click(activity, R.id.accel_cali_start_tv);
    waitFor(() -> text().equals(activity.getString(R.string.accel_calibration_level)));
    DroneLink.click(activity, R.id.accel_cali_cancel_tv);
    // Cancelling must reach the drone: waits until its last recorded command 241 holds 1 at index
    // 5.
    waitFor(() -> drone.lastCommand(241) != null && drone.lastCommand(241)[5] == 1f);
    // After cancel, the status line is back at its first prompt and start is offered again.
    assertEquals(activity.getString(R.string.accel_calibration_clp1), text());
    assertEquals(View.VISIBLE, startButton.getVisibility());
  }

  /**
   * Wired: the USB device list opens; the serial console's bytes (a heartbeat) name the drone on
   * USB. (Robolectric's USB connection cannot read bulk data, so the bytes are handed over here.)
   */
  @Test
  public void wiredWayOpensUsbListAndTakesTheUsbDrone() {
    activity = start(AccelCaliActivity.class);
    // The connect-way list opens; item 0 is the wired way (DroneLink takes item 1 for Wi-Fi).
    DroneLink.click(activity, R.id.connect_uav_tv);
    ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
        .getListView().performItemClick(null, 0, 0);
    assertEquals(DeviceListActivity.class.getName(), next(activity).getComponent().getClassName());
    // The finally resets the USB state even when an assertion fails, so later tests do not start
    // with it set.
    try {
      com.cn.jalnevel.lib_netty.messages.MsgSystemTime beat = new com.cn.jalnevel.lib_netty.messages.MsgSystemTime();
      beat.setTimestamp(8001);
      // Each signed byte goes in as 0 to 255, so -1 arrives as 255.
      for (byte b : beat.pack().encodePacket()) {
        UsbMessageDispatcher.processByte(b & 0xFF);
      }
      waitFor(() -> activity.findViewById(R.id.accel_cali_start_tv).getVisibility() == View.VISIBLE);
      // The drone taken from the message is named by the timestamp set above, 8001.
      assertEquals("8001", activity.selectedUav);
    } finally {
      UsbUtils.resetUsbState();
    }
  }

  /** A USB serial port that reads nothing; it tells whether it is open. */
  private static class UsbPort implements SerialPort, SerialDriver {
    /**
     * UsbDevice has no public constructor, so Robolectric makes the instance.
     */
    final UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
    /**
     * Volatile, because the reader thread reads it while the test thread sets it through open and
     * close.
     */
    volatile boolean open;

    public SerialDriver getDriver() { return this; }
    public UsbDevice getDevice() { return device; }
    public List<SerialPort> getPorts() { return Collections.<SerialPort>singletonList(this); }
    public int getPortNumber() { return 0; }
    public void open(UsbDeviceConnection connection) { open = true; }
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) { }
    public int write(byte[] src, int timeoutMillis) { return src.length; }
    public void close() { open = false; }

    /**
     * While open, waits the full timeout and returns 0 bytes, so the reader keeps polling without
     * data; once closed, it fails as an unopened port does.
     */
    public int read(byte[] dest, int timeoutMillis) throws IOException {
      if (!open) {
        throw new IOException("Port not open");
      }
      // Converts milliseconds to nanoseconds in long arithmetic: 200 ms becomes 200,000,000 ns.
      java.util.concurrent.locks.LockSupport.parkNanos(timeoutMillis * 1000000L);
      return 0;
    }
  }

  /** The serial console is destroyed: its reader stops and the USB port is closed. */
  @Test
  public void destroyedSerialConsoleClosesTheUsbPort() {
    UsbPort port = new UsbPort();
    // Must be set before the service is built, so the service works on this port.
    ReflectionHelpers.setStaticField(SerialConsoleService.class, "port", port);
    ServiceController<SerialConsoleService> service = Robolectric.buildService(SerialConsoleService.class).create().startCommand(0, 1);
    final SerialIoManager reader = TTAApplication.getInstance().getSerialPort();
    // True means the service opened the port with the connection Robolectric's UsbManager handed
    // out.
    assertTrue(port.open);
    waitFor(() -> reader.getState() == SerialIoManager.State.RUNNING);
    // The port must close before destroy returns, as the next line asserts, while the reader stops
    // on its own thread, hence the wait.
    service.destroy();
    assertFalse(port.open);
    waitFor(() -> reader.getState() == SerialIoManager.State.STOPPED);
    assertNull(TTAApplication.getInstance().getSerialPort());
  }

  /** USB access is refused, so openDevice gives no connection. */
  @Implements(UsbManager.class)
  public static class UsbRefused extends ShadowUsbManager {
    /**
     * Returns no connection for any device, so the service cannot open the port.
     */
    @Implementation
    protected UsbDeviceConnection openDevice(UsbDevice device) {
      return null;
    }
  }

  /** A port that could not be opened gets no reader, and the app gets no handle to one. */
  @Test
  @Config(shadows = UsbRefused.class)
  public void usbPortThatCannotBeOpenedGetsNoReader() {
    ReflectionHelpers.setStaticField(SerialConsoleService.class, "port", new UsbPort());
    Robolectric.buildService(SerialConsoleService.class).create().startCommand(0, 1);
    // Checked right after startCommand: no reader was created, so the application holds none.
    assertNull(TTAApplication.getInstance().getSerialPort());
  }

  /** USB is attached but no heartbeat has named the drone yet: the picker lists no blank drone. */
  @Test
  public void usbWithoutHeartbeatListsNoBlankDrone() {
    activity = start(AccelCaliActivity.class);
    // The app-level USB state with no drone named yet; the finally clears it again whatever the
    // outcome.
    TTAApplication.getInstance().warningIntent = new Intent();
    try {
      activity.showUavSelector(activity.mConnectStatusds);
      // Zero items: no entry with an empty drone id.
      assertEquals(0, DroneLink.latestAlert().getListView().getAdapter().getCount());
    } finally {
      TTAApplication.getInstance().warningIntent = null;
    }
  }

  @Test
  public void failureOffersAnotherStart() throws Exception {
    activity = start(AccelCaliActivity.class);
    Drone d = new Drone(1002);
    // With this flag false, the drone reports a failed calibration at the end.
    d.calibrationOk = false;
    drone = DroneLink.connect(activity, R.id.connect_uav_tv, d);
    DroneLink.click(activity, R.id.accel_cali_start_tv);
    waitFor(() -> text().equals(activity.getString(R.string.accel_calibration_level)));
    // Six clicks as in the successful run; each waits only for the text to change, since the last
    // step shows the failure text instead of finish.
    for (int i = 0; i < 6; i++) {
      final String before = text();
      DroneLink.click(activity, R.id.accel_cali_next_tv);
      waitFor(() -> !text().equals(before));
    }
    assertEquals(activity.getString(R.string.accel_calibration_failed), text());
    // Start is visible again so the user can retry.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.accel_cali_start_tv).getVisibility());
  }
}
