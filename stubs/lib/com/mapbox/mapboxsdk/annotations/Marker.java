// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {

    Marker() {
    }

    public void setPosition(LatLng position) {
    }

    public void setTitle(String title) {
    }

    public void setIcon(Icon icon) {
    }
}
