/*
 * Reads the active connection from ConnectivityManager and the SIM operator code from
 * TelephonyManager. Every network query goes through getActiveInfo, which returns null for a null
 * context, a missing service or no active network; callers then get false, -1 or "" instead of an
 * exception. Operator detection matches the whole operator string against fixed lists and falls
 * back to OPERATOR_UNKNOWN.
 */
package com.torbetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkHelper {
    /** 运营商：移动、联通、电信、未知 */
    public static final int OPERATOR_CMCC = 0;
    public static final int OPERATOR_CUCC = 1;
    public static final int OPERATOR_CTCC = 2;
    public static final int OPERATOR_UNKNOWN = 0xFF;

    /**
     * Shared lookup for the three network queries. It is null when the context or the service is
     * missing, or when no network is active.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // The network must be connected, not just present, so one that is still connecting counts
        // as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * @return ConnectivityManager.TYPE_*，无网络时为-1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Unlike isAvailable and GetType, this reports the type even when the network is not
        // connected.
        return info == null ? -1 : info.getType();
    }

    /**
     * @return "WIFI"、"2G"、"3G"、"4G"，其他情况为""
     */
    public static String GetType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any type other than Wi-Fi or mobile, such as Ethernet, gives "".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        // Groups the mobile radio subtype into generations: for example HSPAP gives "3G", and LTE
        // is the only subtype that gives "4G". Newer or unknown subtypes fall to the default and
        // give "".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "";
        }
    }

    /**
     * 按SIM卡的MCC+MNC判断运营商
     */
    public static int getOperator(Context context) {
        try {
            // A null context throws a NullPointerException here, which the catch turns into
            // OPERATOR_UNKNOWN.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return OPERATOR_UNKNOWN;
            }
            // These are exact string matches, so for example "46001" gives OPERATOR_CUCC. Any
            // string not in the three lists falls through to OPERATOR_UNKNOWN.
            if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
                return OPERATOR_CMCC;
            }
            if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
                return OPERATOR_CUCC;
            }
            if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return OPERATOR_CTCC;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OPERATOR_UNKNOWN;
    }
}
