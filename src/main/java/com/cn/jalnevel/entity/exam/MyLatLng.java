package com.cn.jalnevel.entity.exam;

/**
 * A plain latitude/longitude pair. Field points travel as a JSON array of these.
 */
public class MyLatLng {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
