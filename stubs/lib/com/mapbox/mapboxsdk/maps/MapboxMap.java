// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the camera, sources, layers (in drawing order), markers and polylines; camera moves are
 * applied at once and reported to the map view's OnMapChangedListeners on the main thread.
 */
public final class MapboxMap {

    static final double TILE_SIZE = 512;
    public static final double MAX_ZOOM = 25.5;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private long nextAnnotationId = 0;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    // Web Mercator in density-independent pixels at the given zoom.
    public static double mercatorX(double longitude, double zoom) {
        return (longitude + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    public static double mercatorY(double latitude, double zoom) {
        double lat = Math.max(-85.051128, Math.min(85.051128, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }

    public float getDensity() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    /**
     * Width of the map in pixels (the screen's while the view is not laid out).
     */
    public int getWidth() {
        int width = mapView.getWidth();
        return width > 0 ? width : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        int height = mapView.getHeight();
        return height > 0 ? height : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(@NonNull CameraPosition cameraPosition) {
        moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, MapView.REGION_DID_CHANGE);
    }

    public void easeCamera(CameraUpdate update) {
        applyCamera(update, MapView.REGION_DID_CHANGE_ANIMATED);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update, MapView.REGION_DID_CHANGE_ANIMATED);
    }

    private void applyCamera(CameraUpdate update, final int change) {
        CameraPosition position = update.getCameraPosition(this);
        if (position == null) {
            return;
        }
        // Unlike the SDK, where easeCamera and animateCamera move the camera gradually, this stub
        // sets the final, zoom-clamped camera at once, so getCameraPosition returns the end
        // position right after any of the calls; only the change report may wait for the main
        // thread.
        cameraPosition = new CameraPosition(position.target,
                Math.max(0, Math.min(MAX_ZOOM, position.zoom)), position.tilt, position.bearing);
        // an animated move reports its end later, as the renderer does once the animation is over
        if (change == MapView.REGION_DID_CHANGE && Looper.myLooper() == Looper.getMainLooper()) {
            mapView.onMapChange(change);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mapView.onMapChange(change);
                }
            });
        }
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // Style

    public synchronized void addSource(@NonNull Source source) {
        // A source whose id is already on the map replaces the old one here, where the SDK throws
        // CannotAddSourceException.
        sources.put(source.getId(), source);
    }

    public synchronized Source getSource(@NonNull String sourceId) {
        return sources.get(sourceId);
    }

    public synchronized List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    /**
     * A layer with an id already on the map takes that layer's place.
     */
    public synchronized void addLayer(@NonNull Layer layer) {
        // The SDK throws CannotAddLayerException for a layer id already on the map; this stub
        // swaps the new layer in at the old one's drawing position instead.
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(layer.getId())) {
                layers.set(i, layer);
                return;
            }
        }
        layers.add(layer);
    }

    public synchronized Layer getLayer(@NonNull String layerId) {
        for (Layer layer : layers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    public synchronized List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public synchronized Layer removeLayer(@NonNull String layerId) {
        Layer layer = getLayer(layerId);
        if (layer != null) {
            layers.remove(layer);
        }
        return layer;
    }

    // Annotations

    public Marker addMarker(@NonNull MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        marker.setId(nextAnnotationId++);
        markers.add(marker);
        return marker;
    }

    public MarkerView addMarker(@NonNull MarkerViewOptions markerOptions) {
        MarkerView marker = markerOptions.getMarker();
        marker.setId(nextAnnotationId++);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(@NonNull Marker marker) {
        markers.remove(marker);
    }

    public Polyline addPolyline(@NonNull PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polyline.setId(nextAnnotationId++);
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    // Clicks

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }
}
