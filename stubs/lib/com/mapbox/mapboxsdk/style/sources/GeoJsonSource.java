// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.GeoJSON;
import com.mapbox.services.commons.geojson.Geometry;

/**
 * Keeps the JSON text of the GeoJSON last set.
 */
public class GeoJsonSource extends Source {

    private String json;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        setGeoJson(geometry);
    }

    public void setGeoJson(FeatureCollection features) {
        keep(features);
    }

    public void setGeoJson(Geometry geometry) {
        keep(geometry);
    }

    private void keep(GeoJSON value) {
        this.json = value == null ? null : value.toJson();
    }

    public String getJson() {
        return json;
    }
}
