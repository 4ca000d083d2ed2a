/*
 * Runs GeneralBluetooth against a simulated GNSS receiver and local correction servers. connect
 * registers the status, disconnect and GPS listeners and waits until the receiver has answered the
 * read chain, so the later tests start from a connected, identified device. Station-mode tests
 * check both the listener's confirmation and the receiver's resulting fields. waitTicking advances
 * the main looper's clock for the library's delayed messages. tearDown disconnects and waits for
 * the library to go idle, so each test starts closed.
 */
package com.torbetra.bluetooth;

import com.cn.jalnevel.TestSupport;
import com.torbetra.command.OnGetGGAListener;
import com.torbetra.model.BtConnectStatus;
import com.torbetra.model.GGAData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import hosts.GnssReceiver;
import hosts.Hosts;
import hosts.NtripCaster;
import hosts.ZhdServer;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralBluetoothTest {

  private GnssReceiver receiver;
  private GeneralBluetooth bt;
  private final List<Object> events = new ArrayList<>();

  @Before
  public void setUp() {
    TestSupport.hosts();
    // The position values are latitude 31.5, longitude 121.25, height 12.5 and quality 4. The GGA
    // assertions below follow from these.
    receiver = new GnssReceiver("00:11:22:33:44:01", "TB-0001")
        .positions(new double[] {31.5, 121.25, 12.5, 4}).start();
    bt = GeneralBluetooth.getGeneralBluetooth(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    // The flag is cleared before disconnecting. Waiting for it to turn true again, with the link
    // closed and the library idle, shows that the disconnect path has finished.
    bt.mNeedReadParam = false;
    bt.disconnectBT();
    waitFor(() -> bt.mNeedReadParam && !bt.mConnectPerformer.isOpened() && GnssReceiver.libraryIdle());
    receiver.stop();
  }

  /** Connects as the screens do and waits for the receiver to answer the read chain. */
  private void connect() {
    bt.setOnConnectStatusListener(new OnConnectStatusListener() {
      @Override
      public void OnConnectStatus(BtConnectStatus status) {
        events.add(status);
      }
    });
    bt.setOnDisConnectedListener(new OnDisConnectedListener() {
      @Override
      public void onDisConnected() {
        events.add("disconnected");
      }
    });
    // The GPS listener is set only after connectBT and still gets the result, because the read
    // chain answers later.
    bt.connectBT(receiver.device);
    bt.setOnGpsConnectedListener(new OnGpsConnectedListener() {
      @Override
      public void OnGpsConnected(boolean ok) {
        events.add("gps " + ok);
      }
    });
    waitFor(() -> events.contains("gps true"));
  }

  @Test
  public void connectReadsTheReceiverAndDeliversGga() {
    final List<GGAData> fixes = new ArrayList<>();
    bt.setOnGetGGAListener(new OnGetGGAListener() {
      @Override
      public void onGetNew(Object o) {
        fixes.add((GGAData) o);
      }
    });
    connect();
    assertTrue(events.contains(BtConnectStatus.Connected));
    assertTrue(receiver.received("$TBREAD,STATIONNUMBER"));
    // The receiver's station number is read back as the serial number.
    assertEquals("TB-0001", bt.getCommandStructure().getSn());
    waitFor(() -> fixes.size() >= 2);
    // GGA coordinates are in degrees and minutes: 31.5° becomes 31°30' = 3130.0, and 121.25°
    // becomes 121°15' = 12115.0.
    assertEquals(3130.0, fixes.get(0).getCoordB(), 1e-6);
    assertEquals(12115.0, fixes.get(0).getCoordL(), 1e-6);
    assertEquals(4, fixes.get(0).getQualityFactor());

    bt.disconnectBT();
    waitFor(() -> events.contains("disconnected") && receiver.disconnected());
  }

  @Test
  public void noReceiverAnswerReportsConnectFailure() {
    // A silent receiver must make the read chain give up. The loop waits up to 12 s while running
    // the looper.
    receiver.answering = false;
    bt.connectBT(receiver.device);
    bt.setOnGpsConnectedListener(new OnGpsConnectedListener() {
      @Override
      public void OnGpsConnected(boolean ok) {
        events.add("gps " + ok);
      }
    });
    long end = System.currentTimeMillis() + 12000;
    while (!events.contains("gps false") && System.currentTimeMillis() < end) {
      TestSupport.settle(100);
    }
    // No status or disconnect listener is registered in this test, so the single GPS failure is
    // the only event.
    assertEquals(java.util.Collections.singletonList("gps false"), events);
    assertTrue(receiver.received("$TBREAD,MAINFRAME"));
  }

  /** A receiver closed right after its read loop was started reads nothing more. */
  @Test
  public void receiveClosedRightAfterStartStopsReading() {
    final java.util.concurrent.atomic.AtomicInteger reads = new java.util.concurrent.atomic.AtomicInteger();
    // Port 1 is never reached because read is overridden. Each read returns 1 byte at once, so the
    // loop would keep counting if it still ran.
    Receive receive = new Receive(new NetWorkComm("127.0.0.1", 1) {
      @Override
      public int read(byte[] buffer) {
        reads.incrementAndGet();
        return 1;
      }
    });
    receive.setHandler(new android.os.Handler(android.os.Looper.getMainLooper()));
    receive.startReceive();
    receive.close();
    TestSupport.settle(300);
    // The count is sampled once the close has settled. An unchanged count 300 ms later shows that
    // reading has stopped.
    int count = reads.get();
    TestSupport.settle(300);
    assertEquals(count, reads.get());
  }

  /** A disconnect while received data is being handed out lets the hand-out finish. */
  @Test
  public void disconnectWhileDataIsHandedOutReachesTheRemainingListeners() {
    connect();
    final List<String> got = new ArrayList<>();
    bt.mConnectPerformer.addOnReceiveListener(new OnReceiveListener() {
      @Override
      public void onReceive(byte[] buffer) {
        if (got.isEmpty()) {
          got.add("first");
          // The first listener disconnects from inside the hand-out and blocks until the link
          // reports closed plus 200 ms more. This way the close has run before the second listener
          // is called.
          bt.disconnectBT();
          long end = System.currentTimeMillis() + 5000;
          try {
            while (bt.mConnectPerformer.isOpened() && System.currentTimeMillis() < end) {
              Thread.sleep(10);
            }
            Thread.sleep(200); // the close goes on meanwhile
          } catch (InterruptedException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    });
    bt.mConnectPerformer.addOnReceiveListener(new OnReceiveListener() {
      @Override
      public void onReceive(byte[] buffer) {
        got.add("second");
      }
    });
    waitFor(() -> got.contains("second"));
  }

  private final List<String> stations = new ArrayList<>();

  private void listenStations() {
    bt.setOnSetStationListener(new OnSetStationListener() {
      @Override
      public void OnSetStation(String mode, boolean ok) {
        stations.add(mode + " " + ok);
      }
    });
  }

  @Test
  public void uhfBaseAndRoverAreSetAndConfirmed() {
    connect();
    listenStations();
    bt.setBaseUHF(31.5, 121.25, 12.5, 1.8);
    waitFor(() -> stations.contains("BaseUHF true"));
    // The assertions in this file show base modes setting work mode 0 and rover modes setting 1.
    // Both UHF modes leave data link 0.
    assertEquals("0,0", receiver.workMode + "," + receiver.dataLink);
    assertTrue(receiver.received("$TBSET,LOCATION,31.5,121.25,12.5,1.8,"));

    bt.setRoverUHF("TB-0002");
    waitFor(() -> stations.contains("RoverUHF true"));
    assertEquals("1,0", receiver.workMode + "," + receiver.dataLink);
    assertEquals("TB-0002", receiver.stationNumber);
    assertTrue(receiver.received("fix none"));
    // The rover keeps the base station number it was pointed at.
    assertEquals("TB-0002", bt.getCommandStructure().getUhfBaseID());

    // A receiver that refuses the set makes the same call report false.
    receiver.acceptSet = false;
    bt.setBaseUHF(31.5, 121.25, 12.5, 1.8);
    waitFor(() -> stations.contains("BaseUHF false"));
  }

  @Test
  public void otherStationModesAreConfirmed() {
    connect();
    listenStations();
    bt.setBaseNtrip("198.51.100.7", 2101, 31.5, 121.25, 12.5, 1.8);
    waitFor(() -> stations.contains("BaseNtrip true"));
    // The receiver's serial number is used in the caster settings.
    assertTrue(receiver.caster.startsWith("198.51.100.7,2101,TB-0001,zhdgps,TB-0001,0"));
    bt.setBaseOutLink(31.5, 121.25, 12.5, 1.8);
    waitFor(() -> stations.contains("BaseOutLink true"));
    assertEquals("0,2", receiver.workMode + "," + receiver.dataLink);
    bt.setRoverCORS("198.51.100.8", 8002, "u1", "p1", "RTCM32");
    waitFor(() -> stations.contains("RoverCORS true"));
    assertEquals("198.51.100.8,8002,u1,p1,RTCM32,0", receiver.caster);
    bt.setRoverQx();
    waitFor(() -> stations.contains("RoverQx true"));
    assertTrue(receiver.caster.endsWith(",2"));
    bt.setRoverOutLink();
    waitFor(() -> stations.contains("RoverOutLink true"));
    assertEquals("1,2", receiver.workMode + "," + receiver.dataLink);
  }

  /** Waits while letting the main looper's clock run, for the library's delayed messages. */
  private static void waitTicking(java.util.concurrent.Callable<Boolean> condition) {
    waitFor(() -> {
      // Each poll moves the main looper's clock forward by 40 ms, so messages the library posts
      // with a delay fire while the test waits.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
      return condition.call();
    });
  }

  /** An RTCM3 frame with the given payload (CRC not checked by the receiver). */
  private static byte[] rtcm(int length, int seed) {
    // The frame is a 3-byte header, the payload, and 3 bytes left for the CRC. The header is 0xD3
    // followed by the length in two bytes, so length 1000 gives 1006 bytes.
    byte[] f = new byte[length + 6];
    f[0] = (byte) 0xD3;
    f[1] = (byte) (length >> 8);
    f[2] = (byte) length;
    for (int i = 3; i < f.length; i++) {
      f[i] = (byte) (i * 31 + seed);
    }
    return f;
  }

  private final List<Integer> codes = new ArrayList<>();

  private void listenServer() {
    bt.setOnServerConnectedStatusListener(new com.torbetra.hpcdif.OnServerConnectedStatusListener() {
      @Override
      public void onStatusChanaged(int code, String msg) {
        codes.add(code);
      }
    });
  }

  @Test
  public void networkRtkThroughCorsForwardsCorrections() throws Exception {
    // the caster where the library's default address points; the receiver's SN is the user
    NtripCaster caster = new NtripCaster(Hosts.port(8000)).mount("RTCM32", "TB-0001", "<password>");
    try {
      connect();
      listenStations();
      listenServer();
      bt.setRoverHpcCORS("127.0.0.1", caster.port, "TB-0001", "wrong", "RTCM32");
      // A wrong password makes the rover setting fail, and the server listener reports code 107.
      waitTicking(() -> stations.contains("RoverHpcCORS false"));
      assertTrue(codes.contains(107));

      codes.clear();
      bt.setRoverHpcCORS();
      waitTicking(() -> stations.contains("RoverHpcCORS true"));
      // These codes are the sequence the server listener reports on a successful connection,
      // checked without their order.
      assertTrue(codes.containsAll(java.util.Arrays.asList(101, 104, 106, 200)));
      assertEquals("1,4", receiver.workMode + "," + receiver.dataLink);
      waitTicking(() -> !caster.gga.isEmpty());
      // The receiver's position travels upstream as $GPGGA with latitude 3130.00000,N.
      assertTrue(caster.gga.get(0).startsWith("$GPGGA,") && caster.gga.get(0).contains(",3130.00000,N,"));

      byte[] corrections = new byte[2000];
      // Two frames, of 1006 and 994 bytes, fill the 2000-byte buffer exactly. The receiver must
      // get them unchanged and in order.
      System.arraycopy(rtcm(1000, 1), 0, corrections, 0, 1006);
      System.arraycopy(rtcm(988, 2), 0, corrections, 1006, 994);
      caster.send(corrections);
      waitTicking(() -> receiver.diffBytes().length >= corrections.length);
      assertTrue(java.util.Arrays.equals(corrections, receiver.diffBytes()));
    } finally {
      caster.close();
    }
  }

  @Test
  public void networkRtkThroughZhdForwardsCorrections() throws Exception {
    // The serial number must be numeric here. The ZHD server accepts it only because it is in
    // users, and it records the login as an integer.
    receiver.sn = "2051234";
    ZhdServer zhd = new ZhdServer(0);
    zhd.users.add(2051234);
    try {
      connect();
      listenStations();
      listenServer();
      bt.setRoverHpcZHD("127.0.0.1", zhd.port, "12");
      waitTicking(() -> stations.contains("RoverHpcZHD true"));
      assertTrue(codes.containsAll(java.util.Arrays.asList(101, 104, 106, 200)));
      assertEquals(Integer.valueOf(2051234), zhd.logins.get(0));
      waitTicking(() -> zhd.gga.size() >= 2);
      assertTrue(zhd.gga.get(zhd.gga.size() - 1).contains(",3130.00000,N,"));
      // A single 606-byte frame must reach the receiver unchanged.
      byte[] corrections = rtcm(600, 3);
      zhd.send(corrections);
      waitTicking(() -> receiver.diffBytes().length >= corrections.length);
      assertTrue(java.util.Arrays.equals(corrections, receiver.diffBytes()));
    } finally {
      zhd.close();
    }
  }

  /** A base station's link to the differential server hands the server's bytes to its listeners. */
  @Test
  public void baseDiffTransmissionHandsServerBytesToListeners() throws Exception {
    // Port 0 gives a free port. The link is opened before the server accepts, which works because
    // the connection waits in the server's queue.
    try (java.net.ServerSocket server = new java.net.ServerSocket(0)) {
      com.torbetra.hpcdif.HpcBaseDiffTransmission base = new com.torbetra.hpcdif.HpcBaseDiffTransmission(
          RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort(), NetWorkComm.ProtocolType.TCP);
      final java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
      base.addDataTransmitListener(data -> got.write(data, 0, data.length));
      assertTrue(base.openNetDifComm());
      base.start();
      byte[] corrections = rtcm(300, 4);
      try (java.net.Socket link = server.accept()) {
        link.getOutputStream().write(corrections);
        waitFor(() -> got.size() >= corrections.length);
        assertTrue(java.util.Arrays.equals(corrections, got.toByteArray()));
      } finally {
        // The link is stopped even if the comparison fails, so its read loop does not outlive the
        // test.
        base.stop();
      }
    }
  }

  @Test
  public void powerCheckReportsTheBatteryLevel() {
    android.content.Intent battery = new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
        .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 21).putExtra(android.os.BatteryManager.EXTRA_SCALE, 50);
    RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    final List<Integer> rates = new ArrayList<>();
    IPowerCheck check = new IPowerCheck() {
      @Override
      public void onPowerChanged(int rate) {
        rates.add(rate);
      }
    };
    bt.startPowerCheck(check, 1);
    waitFor(() -> !rates.isEmpty());
    bt.stopPowerCheck();
    assertEquals(Integer.valueOf(42), rates.get(0));
  }
}
