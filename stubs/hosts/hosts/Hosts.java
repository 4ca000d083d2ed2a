package hosts;

import com.cn.jalnevel.functionblocks.network.HostSetting;

import java.net.ServerSocket;

/**
 * Starts, once per JVM, the in-process stand-ins for the servers the app talks to, and points the
 * app's one host setting at this machine, at a free port range (so that runs can go side by side).
 */
public class Hosts {

  public static final String LOCAL = "127.0.0.1";
  private static ApiHost api;

  private static int base;

  /**
   * Each Robolectric sandbox loads its own copy of this class and so runs its own stand-ins: every
   * call points the setting, which the whole JVM shares, back at this copy's.
   */
  public static synchronized ApiHost start() throws Exception {
    for (int attempt = 0; api == null; attempt++) {
      try (ServerSocket probe = new ServerSocket(0)) {
        base = 20000 + probe.getLocalPort() % 20000;
      }
      System.setProperty(HostSetting.KEY, LOCAL + ":" + base);
      ApiHost host = new ApiHost();
      try {
        host.start(port(8080), port(8181), port(8088), port(8003));
        api = host;
      } catch (java.net.BindException e) {
        // another run holds a port of this range: take another range
        host.stop();
        if (attempt == 5) {
          throw e;
        }
      }
    }
    System.setProperty(HostSetting.KEY, LOCAL + ":" + base);
    return api;
  }

  /** Puts the REST stand-in, if it runs, back to its seed data. */
  public static synchronized void reset() {
    if (api != null) {
      api.reset();
    }
  }

  /** Where the stand-in of a server the code names at this port listens. */
  public static int port(int codePort) {
    return HostSetting.port(codePort);
  }
}
