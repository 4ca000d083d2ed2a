package hosts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.torbetra.bluetooth.BluetoothComm;
import com.torbetra.bluetooth.ConnectPerformer;
import com.torbetra.bluetooth.ICommunication;
import com.torbetra.bluetooth.Receive;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Torbetra GNSS receiver, a Bluetooth SPP device. Under Robolectric the phone's
 * Bluetooth is Robolectric's shadow: this receiver is a bonded shadow device, and it sits behind the
 * shadow socket the library opens to it (fed through ShadowBluetoothSocket's pipes). It answers the
 * library's read and set commands ($TBREAD / $TBSET, see TorbetraCommand), records the plain command
 * lines and the differential bytes it is sent, and, once the link is up, sends NMEA GGA sentences
 * built from the positions the run gives it (cycled, one per period).
 */
public class GnssReceiver {

  public final BluetoothDevice device;
  /** Lines (commands) the receiver was sent, in order. */
  public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
  /** Bytes that were not command lines (differential data). */
  public final ByteArrayOutputStream diff = new ByteArrayOutputStream();

  public volatile String sn;
  public volatile int workMode = 1;
  public volatile int dataLink = 0;
  public volatile String caster = "0.0.0.0,0,,,,0";
  public volatile String location = "0,0,0,0,0,12,1";
  public volatile String stationNumber = "";
  /** When false, a $TBSET is answered FAIL. */
  public volatile boolean acceptSet = true;
  /** When false, the receiver does not answer at all. */
  public volatile boolean answering = true;
  /** One GGA per period (the board's own rate is 1 Hz; faster here to keep runs short). */
  public volatile long ggaPeriod = 100;

  private final List<double[]> positions = new ArrayList<>();
  private int next;
  private volatile boolean running;
  private volatile OutputStream feeder;
  private Thread thread;

  public GnssReceiver(String address, String name) {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    device = adapter.getRemoteDevice(address);
    shadowOf(device).setName(name);
    sn = name;
    Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
    bonded.add(device);
    shadowOf(adapter).setBondedDevices(bonded);
  }

  /** Positions as {latitude deg, longitude deg, height m, GGA quality}; each GGA takes the next. */
  public synchronized GnssReceiver positions(double[]... blhq) {
    positions.clear();
    Collections.addAll(positions, blhq);
    next = 0;
    return this;
  }

  public synchronized GnssReceiver start() {
    running = true;
    thread = new Thread(this::run, "gnss-receiver");
    thread.setDaemon(true);
    thread.start();
    return this;
  }

  public void stop() {
    running = false;
    if (thread != null) {
      thread.interrupt();
    }
  }

  public boolean received(String line) {
    synchronized (lines) {
      for (String l : lines) {
        if (l.startsWith(line)) {
          return true;
        }
      }
    }
    return false;
  }

  /** True once the library has closed the link to this receiver. */
  public boolean disconnected() {
    try {
      BluetoothSocket socket = socket();
      return socket == null || !socket.isConnected();
    } catch (Exception e) {
      return true;
    }
  }

  /** True when the library runs no background task (after a disconnect: its close has finished). */
  public static boolean libraryIdle() {
    try {
      Field executor = com.torbetra.util.TaskManager.class.getDeclaredField("mExecutor");
      executor.setAccessible(true);
      Field pool = com.torbetra.util.BaseExecutor.class.getDeclaredField("mPool");
      pool.setAccessible(true);
      Object p = pool.get(executor.get(com.torbetra.util.TaskManager.getInstance()));
      return ((java.util.concurrent.ThreadPoolExecutor) p).getActiveCount() == 0;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized byte[] diffBytes() {
    return diff.toByteArray();
  }

  /** The socket the library opened to this device, if any. */
  private BluetoothSocket socket() throws Exception {
    // read the library's connection manager without creating it (its getter is not thread-safe)
    Field instance = ConnectPerformer.class.getDeclaredField("mConnectPerformer");
    instance.setAccessible(true);
    ConnectPerformer performer = (ConnectPerformer) instance.get(null);
    Receive receive = performer == null ? null : performer.getReceive();
    ICommunication comm = receive == null ? null : receive.getComm();
    if (!(comm instanceof BluetoothComm)) {
      return null;
    }
    Field d = BluetoothComm.class.getDeclaredField("mDevice");
    d.setAccessible(true);
    if (!device.equals(d.get(comm))) {
      return null;
    }
    Field s = BluetoothComm.class.getDeclaredField("mSocket");
    s.setAccessible(true);
    return (BluetoothSocket) s.get(comm);
  }

  private void run() {
    BluetoothSocket current = null;
    InputStream sink = null;
    StringBuilder line = new StringBuilder();
    long lastGga = 0;
    int frame = 0;
    try {
      while (running) {
        BluetoothSocket socket = socket();
        if (socket != null && socket != current && socket.isConnected()) {
          ShadowBluetoothSocket shadow = Shadow.extract(socket);
          current = socket;
          sink = shadow.getOutputStreamSink();
          feeder = shadow.getInputStreamFeeder();
          line.setLength(0);
        }
        if (current != null && !current.isConnected()) {
          current = null;
          sink = null;
          feeder = null;
        }
        if (sink != null) {
          while (sink.available() > 0) {
            int c = sink.read();
            if (frame > 0) {
              // inside an RTCM3 frame: 0xD3, 10-bit length, payload, 3 CRC bytes
              synchronized (this) {
                diff.write(c);
              }
              frame--;
            } else if (c == 0xD3 && line.length() == 0) {
              int hi = sink.read();
              int lo = sink.read();
              synchronized (this) {
                diff.write(c);
                diff.write(hi);
                diff.write(lo);
              }
              frame = (((hi & 0x03) << 8) | lo) + 3;
            } else if (c == '\n') {
              String l = line.toString().trim();
              line.setLength(0);
              command(l);
            } else if (c != '\r') {
              line.append((char) c);
            }
          }
          if (System.currentTimeMillis() - lastGga >= ggaPeriod && answering) {
            lastGga = System.currentTimeMillis();
            String gga = gga();
            if (gga != null) {
              send(gga);
            }
          }
        }
        Thread.sleep(5);
      }
    } catch (InterruptedException e) {
      // stopped
    } catch (Exception e) {
      if (running) {
        e.printStackTrace();
      }
    }
  }


  private void command(String l) {
    lines.add(l);
    if (!answering) {
      return;
    }
    String body = l.contains("*") ? l.substring(0, l.lastIndexOf('*')) : l;
    String[] f = body.split(",", -1);
    if (f[0].equals("$TBREAD") && f.length > 1) {
      switch (f[1]) {
        case "MAINFRAME":
          send("$TBREAD,MAINFRAME," + workMode + "," + dataLink + "," + sn + ",TB-R1");
          break;
        case "CASTER":
          send("$TBREAD,CASTER," + caster);
          break;
        case "LOCATION":
          send("$TBREAD,LOCATION," + location);
          break;
        case "STATIONNUMBER":
          send("$TBREAD,STATIONNUMBER," + stationNumber);
          break;
        default:
          break;
      }
    } else if (f[0].equals("$TBSET") && f.length > 1) {
      if (acceptSet) {
        String rest = body.substring(("$TBSET," + f[1] + ",").length());
        switch (f[1]) {
          case "MAINFRAME":
            workMode = Integer.parseInt(f[2]);
            dataLink = Integer.parseInt(f[3]);
            break;
          case "CASTER":
            caster = rest;
            break;
          case "LOCATION":
            location = f[2] + "," + f[3] + "," + f[4] + ",0," + f[5] + ",12,1";
            break;
          case "STATIONNUMBER":
            stationNumber = rest;
            break;
          default:
            break;
        }
      }
      send("$TBSET," + f[1] + "," + (acceptSet ? "OK" : "FAIL"));
    }
  }

  /** A GGA sentence from the next position, or null when the run gave none. */
  private synchronized String gga() {
    if (positions.isEmpty()) {
      return null;
    }
    double[] p = positions.get(next++ % positions.size());
    return String.format(Locale.US, "$GPGGA,%s,%s,%s,%s,%s,%d,12,0.8,%.3f,M,0.000,M,1.0,0000",
        new java.text.SimpleDateFormat("HHmmss.SS", Locale.US).format(new java.util.Date()),
        ddm(Math.abs(p[0]), "%09.5f"), p[0] < 0 ? "S" : "N",
        ddm(Math.abs(p[1]), "%010.5f"), p[1] < 0 ? "W" : "E", (int) p[3], p[2]);
  }

  private static String ddm(double deg, String fmt) {
    int d = (int) deg;
    double ddmm = d * 100 + (deg - d) * 60;
    return String.format(Locale.US, fmt, ddmm);
  }

  private void send(String body) {
    int xor = 0;
    for (int i = 1; i < body.length(); i++) {
      xor ^= body.charAt(i);
    }
    String text = body + "*" + String.format("%02X", xor) + "\r\n";
    OutputStream out = feeder;
    if (out == null) {
      return;
    }
    try {
      out.write(text.getBytes("US-ASCII"));
      out.flush();
    } catch (Exception e) {
      feeder = null;
    }
  }
}
