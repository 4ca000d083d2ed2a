// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition previous = mapboxMap.getCameraPosition();
                // Unset values (-1 from the builder) keep the current camera's.
                return new CameraPosition(cameraPosition.target != null ? cameraPosition.target : previous.target,
                        cameraPosition.zoom < 0 ? previous.zoom : cameraPosition.zoom,
                        cameraPosition.tilt < 0 ? previous.tilt : cameraPosition.tilt,
                        cameraPosition.bearing < 0 ? previous.bearing : cameraPosition.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).build());
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                // The zoom that fits the bounds into the map less the padding on every side, with
                // north up (as the SDK does).
                double width = Math.max(1, mapboxMap.getWidth() - 2 * padding);
                double height = Math.max(1, mapboxMap.getHeight() - 2 * padding);
                double density = mapboxMap.getDensity();
                double west = MapboxMap.mercatorX(bounds.getLonWest(), 0);
                double east = MapboxMap.mercatorX(bounds.getLonEast(), 0);
                double north = MapboxMap.mercatorY(bounds.getLatNorth(), 0);
                double south = MapboxMap.mercatorY(bounds.getLatSouth(), 0);
                double spanX = Math.max(east - west, 1e-9);
                double spanY = Math.max(south - north, 1e-9);
                double scale = Math.min(width / (spanX * density), height / (spanY * density));
                double zoom = Math.min(MapboxMap.MAX_ZOOM, Math.max(0, Math.log(scale) / Math.log(2)));
                return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
            }
        };
    }
}
