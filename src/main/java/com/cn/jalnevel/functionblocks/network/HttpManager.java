package com.cn.jalnevel.functionblocks.network;

/**
 * Another entry to {@link RetrofitClient}: services made here use the same default server and
 * interceptors.
 */
public class HttpManager {

    private static HttpManager instance;

    public static HttpManager ins() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return RetrofitClient.getInstance().getService(service);
    }
}
