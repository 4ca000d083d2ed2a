// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;
    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext());
        }
        return instance;
    }

    public static Context getApplicationContext() {
        return instance == null ? null : instance.context;
    }
}
