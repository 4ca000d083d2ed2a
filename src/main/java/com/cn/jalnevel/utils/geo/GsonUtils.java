/*
 * Keeps one lazily created default Gson instance and routes toJson2 and fromJson2 through it, so
 * every call shares the same serializer configuration.
 */
package com.cn.jalnevel.utils.geo;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String toJson2(Object o) {
        return getGson().toJson(o);
    }

    public static <T> T fromJson2(String jsonString, Type typeOfT) {
        return getGson().fromJson(jsonString, typeOfT);
    }
}
