// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Web Mercator projection (512 px tiles, scaled by the screen density) around the current camera:
 * the camera target sits in the middle of the map view, rotated by the camera bearing.
 */
public class Projection {

    private final MapboxMap mapboxMap;

    Projection(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double density = mapboxMap.getDensity();
        double dx = (MapboxMap.mercatorX(location.getLongitude(), camera.zoom)
                - MapboxMap.mercatorX(camera.target.getLongitude(), camera.zoom)) * density;
        double dy = (MapboxMap.mercatorY(location.getLatitude(), camera.zoom)
                - MapboxMap.mercatorY(camera.target.getLatitude(), camera.zoom)) * density;
        double angle = Math.toRadians(-camera.bearing);
        double x = dx * Math.cos(angle) - dy * Math.sin(angle);
        double y = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new PointF((float) (mapboxMap.getWidth() / 2.0 + x), (float) (mapboxMap.getHeight() / 2.0 + y));
    }
}
