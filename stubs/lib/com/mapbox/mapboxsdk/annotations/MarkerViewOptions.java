// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {

    private final MarkerView marker = new MarkerView();

    public MarkerViewOptions position(LatLng position) {
        marker.setPosition(position);
        return this;
    }

    public MarkerViewOptions title(String title) {
        marker.setTitle(title);
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        marker.setIcon(icon);
        return this;
    }

    public MarkerViewOptions flat(boolean flat) {
        marker.setFlat(flat);
        return this;
    }

    public MarkerViewOptions anchor(float u, float v) {
        return this;
    }

    public MarkerView getMarker() {
        return marker;
    }
}
