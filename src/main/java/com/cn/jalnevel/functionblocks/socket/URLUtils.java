/*
 * Supplies the socket server host and port, each resolved through HostSetting from a built-in
 * default.
 */
package com.cn.jalnevel.functionblocks.socket;

import com.cn.jalnevel.functionblocks.network.HostSetting;

public class URLUtils {

  public String HOST = HostSetting.host("203.0.113.10");
  public int POST = HostSetting.port(9090);
  private static URLUtils urlUtils;

  public static URLUtils getInstance() {
    // Each call builds a new instance and overwrites the static field.
    urlUtils = new URLUtils();
    return urlUtils;
  }

}
