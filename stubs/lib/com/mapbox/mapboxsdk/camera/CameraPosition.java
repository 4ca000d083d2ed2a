// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {

    public static final CameraPosition DEFAULT = new CameraPosition(new LatLng(), 0, 0, 0);

    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target = new LatLng();
        private double zoom = -1;
        private double tilt = -1;
        private double bearing = -1;

        public Builder() {
        }

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(double bearing) {
            double direction = bearing;
            while (direction >= 360) {
                direction -= 360;
            }
            while (direction < 0) {
                direction += 360;
            }
            this.bearing = direction;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
