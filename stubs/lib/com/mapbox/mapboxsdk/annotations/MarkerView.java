// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.annotations;

public class MarkerView extends Marker {

    private float rotation;
    private boolean flat;
    private float anchorU = .5f;
    private float anchorV = 1f;

    MarkerView() {
    }

    public void setRotation(float rotation) {
        float value = rotation % 360;
        this.rotation = value < 0 ? value + 360 : value;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }
}
