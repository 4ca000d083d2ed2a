package hosts;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ZHD differential server (UDP, the frames HpcNetDifComm speaks: '$', two type
 * letters, user id, base id, length, checksums, protocol version 320, content, CR LF). A "$GL"
 * login from a known user id on the login port is answered with the data port; on the data port
 * the "$GM" frames (GGA) are recorded, "$GH" heartbeats answered, and the correction bytes the run
 * gives are sent down to the logged-in rover in "$GM" frames.
 */
public class ZhdServer {

  public final int port;
  public final int dataPort;
  /** User ids (the receiver serial numbers) allowed to log in. */
  public final List<Integer> users = Collections.synchronizedList(new ArrayList<Integer>());
  public final List<Integer> logins = Collections.synchronizedList(new ArrayList<Integer>());
  public final List<String> gga = Collections.synchronizedList(new ArrayList<String>());
  private final DatagramSocket login;
  private final DatagramSocket data;
  private volatile SocketAddress rover;

  public ZhdServer(int port) throws Exception {
    login = new DatagramSocket(port);
    data = new DatagramSocket(0);
    this.port = login.getLocalPort();
    this.dataPort = data.getLocalPort();
    start(login, true);
    start(data, false);
  }

  private void start(final DatagramSocket socket, final boolean isLogin) {
    Thread t = new Thread(() -> serve(socket, isLogin), "zhd-server");
    t.setDaemon(true);
    t.start();
  }

  public boolean online() {
    return rover != null;
  }

  /** Sends correction bytes to the logged-in rover, at most 239 bytes a frame. */
  public void send(byte[] corrections) throws Exception {
    for (int i = 0; i < corrections.length; i += 239) {
      byte[] part = Arrays.copyOfRange(corrections, i, Math.min(corrections.length, i + 239));
      byte[] frame = frame('M', part);
      data.send(new DatagramPacket(frame, frame.length, rover));
    }
  }

  public void close() {
    login.close();
    data.close();
  }

  private static int int32(byte[] b, int at) {
    return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
  }

  /** A version-320 frame: header to offset 16, then the content and CR LF. */
  private static byte[] frame(char type, byte[] content) {
    byte[] f = new byte[17 + content.length + 2];
    f[0] = '$';
    f[1] = 'G';
    f[2] = (byte) type;
    int len = content.length + 2;
    f[11] = (byte) (len >> 8);
    f[12] = (byte) len;
    for (int i = 0; i < 13; i++) {
      f[13] ^= f[i];
    }
    f[15] = (byte) (320 >> 8);
    f[16] = (byte) 320;
    System.arraycopy(content, 0, f, 17, content.length);
    for (int i = 15; i < 17 + content.length; i++) {
      f[14] ^= f[i];
    }
    f[f.length - 2] = '\r';
    f[f.length - 1] = '\n';
    return f;
  }

  private void serve(DatagramSocket socket, boolean isLogin) {
    byte[] buf = new byte[2048];
    while (!socket.isClosed()) {
      try {
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        socket.receive(p);
        byte[] b = Arrays.copyOf(p.getData(), p.getLength());
        if (b.length < 17 || b[0] != '$' || b[1] != 'G') {
          continue;
        }
        int user = int32(b, 3);
        if (isLogin && b[2] == 'L') {
          logins.add(user);
          if (!users.contains(user)) {
            continue;
          }
          // reply: version at 15/16, data port at 18/19
          byte[] r = new byte[22];
          r[0] = '$';
          r[1] = 'G';
          r[2] = 'L';
          r[15] = (byte) (320 >> 8);
          r[16] = (byte) 320;
          r[18] = (byte) (dataPort >> 8);
          r[19] = (byte) dataPort;
          r[20] = '\r';
          r[21] = '\n';
          socket.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
        } else if (!isLogin && b[2] == 'M' && users.contains(user)) {
          rover = p.getSocketAddress();
          int len = ((b[11] & 0xFF) << 8) | (b[12] & 0xFF);
          gga.add(new String(b, 17, Math.max(0, Math.min(len - 2, b.length - 17)), StandardCharsets.US_ASCII).trim());
        } else if (!isLogin && b[2] == 'H') {
          byte[] r = frame('H', new byte[] {0, 0, 0});
          socket.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
        }
      } catch (Exception e) {
        if (socket.isClosed()) {
          return;
        }
      }
    }
  }
}
