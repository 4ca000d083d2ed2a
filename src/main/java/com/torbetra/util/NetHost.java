package com.torbetra.util;

/**
 * 库内写定的服务器地址的唯一出口：系统属性"jalnevel.host"（"主机:端口"）设置时，
 * 地址改为该主机，端口按同一差值平移（端口 + 设置端口 - 8080）；未设置时原样返回。
 */
public class NetHost {
    private static final String KEY = "jalnevel.host";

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
}
