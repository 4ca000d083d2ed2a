/*
 * Reports whether the device has a usable active network, using the application context from
 * TTAApplication so no caller context is needed.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn.jalnevel.TTAApplication;

public class NetworkUtils {

  public static boolean isNetworkAvailable() {
    Context context = TTAApplication.getInstance().getApplicationContext();
    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
    ConnectivityManager connectivity = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivity == null) {
      return false;
    } else {
      // 获取网络连接管理的对象
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      // True only when an active network exists and reports isAvailable; having no active network
      // or no ConnectivityManager gives false.
      if (info != null && info.isAvailable()) {
        return true;
      }
    }
    return false;
  }
}
