package com.cn.jalnevel.lib_netty.util;

/**
 * IPv4 address as dotted text and as a 32-bit number (first octet in the high byte).
 */
public class IpUtil {

    /**
     * "192.168.4.1" gives 0xC0A80401.
     */
    public static int ipToNumber(String ip) {
        String[] parts = ip.trim().split("\\.");
        int number = 0;
        for (int i = 0; i < 4; i++) {
            number = (number << 8) | (Integer.parseInt(parts[i]) & 0xFF);
        }
        return number;
    }

    public static String numberToIp(int number) {
        return ((number >> 24) & 0xFF) + "." + ((number >> 16) & 0xFF) + "."
                + ((number >> 8) & 0xFF) + "." + (number & 0xFF);
    }
}
