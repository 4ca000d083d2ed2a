package hosts;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an NTRIP caster (CORS, TCP). A rover's "GET /mount" with Basic auth is answered
 * "ICY 200 OK" when the mount point exists and the account is one the run gave it, else "401
 * Unauthorized". Once logged in, the GGA lines the rover sends up are recorded and the correction
 * bytes the run gives are sent down to every logged-in rover.
 */
public class NtripCaster {

  public final int port;
  /** Accounts "user:password" the caster accepts, per mount point. */
  public final Map<String, String> mounts = new ConcurrentHashMap<>();
  /** GGA sentences received from rovers. */
  public final List<String> gga = Collections.synchronizedList(new ArrayList<String>());
  public final List<String> refused = Collections.synchronizedList(new ArrayList<String>());
  private final List<OutputStream> rovers = new CopyOnWriteArrayList<>();
  private final ServerSocket server;

  public NtripCaster(int port) throws Exception {
    server = new ServerSocket(port);
    this.port = server.getLocalPort();
    Thread t = new Thread(this::accept, "ntrip-caster");
    t.setDaemon(true);
    t.start();
  }

  public NtripCaster mount(String mount, String user, String password) {
    mounts.put(mount, user + ":" + password);
    return this;
  }

  /** Sends correction bytes to every logged-in rover. */
  public void send(byte[] corrections) {
    for (OutputStream out : rovers) {
      try {
        out.write(corrections);
        out.flush();
      } catch (Exception e) {
        rovers.remove(out);
      }
    }
  }

  public int rovers() {
    return rovers.size();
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
        Thread t = new Thread(() -> serve(s), "ntrip-rover");
        t.setDaemon(true);
        t.start();
      } catch (Exception e) {
        return;
      }
    }
  }

  private void serve(Socket s) {
    try {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      StringBuilder text = new StringBuilder();
      int c;
      while (text.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0) {
        text.append((char) c);
      }
      String[] lines = text.toString().split("\r\n");
      String[] request = lines[0].split(" ");
      String mount = request.length > 1 ? request[1].substring(1) : "";
      String auth = "";
      for (String l : lines) {
        if (l.startsWith("Authorization: Basic ")) {
          auth = new String(Base64.getDecoder().decode(l.substring(21).trim()), StandardCharsets.UTF_8);
        }
      }
      if (!"GET".equals(request[0]) || !auth.equals(mounts.get(mount))) {
        refused.add(mount + " " + auth);
        out.write("HTTP/1.1 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        s.close();
        return;
      }
      out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      out.flush();
      rovers.add(out);
      StringBuilder line = new StringBuilder();
      while ((c = in.read()) >= 0) {
        if (c == '\n') {
          String l = line.toString().trim();
          if (l.contains("GGA")) {
            gga.add(l);
          }
          line.setLength(0);
        } else {
          line.append((char) c);
        }
      }
      rovers.remove(out);
    } catch (Exception e) {
      // rover gone
    }
  }
}
