/*
 * Turns the device's Wi-Fi access point on and off through the hidden WifiManager methods
 * setWifiApEnabled and getWifiApConfiguration, reached by reflection. The constructor caches the
 * WifiManager that both operations use. createHotspot builds a WPA-PSK configuration and enables
 * the access point, and closeHotspot reads the current configuration back and disables it.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiHotspotManager {

  private WifiManager wifiManager;

  private WifiInfo wifiInfo;

  private Context context;

  public WifiHotspotManager(Context context) {
    this.context = context;

    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    // A snapshot taken once at construction and not refreshed later.
    wifiInfo = wifiManager.getConnectionInfo();// 即为当前连入热点的信息
  }

  public boolean createHotspot(String SSID, String key) {

    // Station Wi-Fi is switched off before the access point is enabled.
    if (wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(false);
    }

    WifiConfiguration apConfig = new WifiConfiguration();

    apConfig.SSID = SSID;

    apConfig.preSharedKey = key;

    // The network is not broadcast, so clients have to know the SSID to join.
    apConfig.hiddenSSID = true;

    apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN); // 优先使用开放系统, 即不需要认证

    // TKIP and CCMP are both allowed as group and pairwise ciphers, and WPA-PSK uses key as the
    // passphrase.
    apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

    apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

    apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

    apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

    apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

    apConfig.status = WifiConfiguration.Status.ENABLED;

    Method deviceMethod;
    try {
      //创建热点SSID
      deviceMethod = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
      // Returns the hidden method's own result; a missing method, denied access or an exception
      // inside the method all end in false.
      boolean result = (Boolean) deviceMethod.invoke(wifiManager, apConfig, true);
      if (result) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean closeHotspot() {
    try {
        Method method2 = wifiManager.getClass().getMethod("getWifiApConfiguration");
        method2.setAccessible(true);
        WifiConfiguration config = (WifiConfiguration) method2.invoke(wifiManager);
        Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        // The boolean returned by setWifiApEnabled is ignored, so true only means that the
        // reflective calls completed. Only the four caught reflection failures return false; a
        // ClassCastException from the cast above propagates.
        method.invoke(wifiManager, config, false);
      return true;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return false;
  }
}
