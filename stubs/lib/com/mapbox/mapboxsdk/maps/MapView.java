// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain FrameLayout: nothing is rendered; the map it hands out keeps its sources, layers,
 * markers, polylines and camera.
 */
public class MapView extends FrameLayout {

    public static final int REGION_DID_CHANGE = 3;
    public static final int REGION_DID_CHANGE_ANIMATED = 4;

    private MapboxMap mapboxMap;
    private final List<OnMapChangedListener> onMapChangedListeners = new ArrayList<>();
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
        onMapChangedListeners.clear();
    }

    /**
     * As the real map, the callback runs later on the main thread, not before this returns; a
     * destroyed view calls it no more.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mapboxMap == null) {
            mapboxMap = new MapboxMap(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        if (listener != null) {
            onMapChangedListeners.add(listener);
        }
    }

    void onMapChange(int change) {
        for (OnMapChangedListener listener : new ArrayList<>(onMapChangedListeners)) {
            listener.onMapChanged(change);
        }
    }

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }
}
