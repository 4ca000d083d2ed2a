package hosts;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Torbetra cloud centre (TCP; the frames TorbetraService speaks: command code,
 * content length, content, big-endian). Login (515) checks the user name and the MD5 of the
 * password against the accounts the run gives it; farm projects are added (1043) and kept,
 * searched near a position (1044), and their files listed (1045); heartbeats (1) are counted and
 * exit (516) closes the link.
 */
public class CloudCentre {

  private static final Charset GB = Charset.forName("GB2312");

  public final int port;
  /** Account name -> {password, user id}. */
  public final Map<String, Object[]> accounts = new ConcurrentHashMap<>();
  /** Stored projects: {id, name, lat, lon, uploader}. */
  public final List<Object[]> projects = Collections.synchronizedList(new ArrayList<Object[]>());
  /** Files per project id: "fileId,name,length". */
  public final Map<Integer, List<String>> files = new ConcurrentHashMap<>();
  public volatile int heartbeats;
  private final ServerSocket server;

  public CloudCentre(int port) throws Exception {
    server = new ServerSocket(port);
    this.port = server.getLocalPort();
    Thread t = new Thread(this::accept, "cloud-centre");
    t.setDaemon(true);
    t.start();
  }

  public void close() {
    try {
      server.close();
    } catch (Exception e) {
      // closed
    }
  }

  private void accept() {
    while (!server.isClosed()) {
      try {
        final Socket s = server.accept();
        Thread t = new Thread(() -> serve(s), "cloud-client");
        t.setDaemon(true);
        t.start();
      } catch (Exception e) {
        return;
      }
    }
  }

  private static String text(byte[] b, int from, int len) {
    return new String(b, from, len, GB).replace("\0", "");
  }

  private static String md5(String s) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
      sb.append(String.format("%02x", b & 0xFF));
    }
    return sb.toString();
  }

  private void serve(Socket s) {
    String user = null;
    try {
      DataInputStream in = new DataInputStream(s.getInputStream());
      DataOutputStream out = new DataOutputStream(s.getOutputStream());
      while (true) {
        int cmd = in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        ByteBuffer reply;
        if (cmd == 515) {
          String name = text(body, 2, 32);
          String hash = text(body, 34, 32);
          Object[] account = accounts.get(name);
          short tag = account == null ? 533 : hash.equals(md5((String) account[0])) ? (short) 200 : 534;
          reply = ByteBuffer.allocate(10).putShort(tag).putShort((short) 0).put((byte) 2)
              .putInt(tag == 200 ? (Integer) account[1] : 0);
          user = tag == 200 ? name : null;
        } else if (cmd == 1043 && user != null) {
          ByteBuffer b = ByteBuffer.wrap(body);
          int id = b.getInt();
          String name = text(body, 4, 50);
          b.position(54);
          double lat = b.getDouble();
          double lon = b.getDouble();
          if (id == 0) {
            id = 1000 + projects.size() + 1;
          }
          projects.add(new Object[] {id, name, lat, lon, user});
          reply = ByteBuffer.allocate(8).putShort((short) 200).putShort((short) 0).putInt(id);
        } else if (cmd == 1044 && user != null) {
          ByteBuffer b = ByteBuffer.wrap(body);
          b.getInt();
          double lat = b.getDouble();
          double lon = b.getDouble();
          double radius = b.getDouble();
          StringBuilder list = new StringBuilder();
          synchronized (projects) {
            for (Object[] p : projects) {
              double d = Math.hypot((Double) p[2] - lat, ((Double) p[3] - lon) * Math.cos(Math.toRadians(lat))) * 111320;
              if (d <= radius) {
                list.append(list.length() > 0 ? ";" : "").append(p[0]).append(',').append(p[1])
                    .append(",2026-01-01 00:00:00,").append(p[4]).append(',').append(Math.round(d));
              }
            }
          }
          byte[] t = list.toString().getBytes(GB);
          reply = ByteBuffer.allocate(4 + t.length).putShort((short) 200).putShort((short) 0).put(t);
        } else if (cmd == 1045 && user != null) {
          int id = ByteBuffer.wrap(body).getInt();
          List<String> f = files.get(id);
          byte[] t = f == null ? new byte[0] : String.join(";", f).getBytes(GB);
          reply = ByteBuffer.allocate(4 + t.length).putShort((short) 200).putShort((short) 0).put(t);
        } else if (cmd == 1) {
          heartbeats++;
          continue;
        } else if (cmd == 516) {
          s.close();
          return;
        } else {
          continue;
        }
        out.writeInt(cmd);
        out.writeInt(reply.capacity());
        out.write(reply.array());
        out.flush();
      }
    } catch (Exception e) {
      // client gone
    }
  }
}
