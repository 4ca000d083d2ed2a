package com.cn.jalnevel.functionblocks.network;

import java.net.URI;

/**
 * The one setting that points the servers the code names at another machine: the system property
 * "jalnevel.host" as "host:port" (runs and tests set it to this machine). The REST servers' default
 * port (443 or 80) goes to that port; every other port moves by the same amount (port - 8080).
 * A URL keeps its path; https turns into http. Unset, every address stays as written.
 */
public class HostSetting {

  public static final String KEY = "jalnevel.host";

  private static String[] local() {
    String local = System.getProperty(KEY);
    return local == null || local.isEmpty() ? null : local.split(":");
  }

  public static String host(String host) {
    String[] local = local();
    return local == null ? host : local[0];
  }

  public static int port(int port) {
    String[] local = local();
    return local == null ? port : port + Integer.parseInt(local[1]) - 8080;
  }

  public static String url(String url) {
    String[] local = local();
    if (local == null) {
      return url;
    }
    URI uri = URI.create(url);
    String authority = uri.getRawAuthority();
    String rest = url.substring(url.indexOf(authority) + authority.length());
    return "http://" + local[0] + ":" + port(uri.getPort() == -1 ? 8080 : uri.getPort()) + rest;
  }
}
