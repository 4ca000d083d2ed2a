/*
 * Plain holder for a latitude, a longitude and a height, filled through setters only; it is not
 * Parcelable and extends nothing beyond Object.
 */
package com.cn.jalnevel.entity;

/**
 * A position decoded from a drone payload.
 */
public class PositionInfoEntity {

    private double latitude;
    private double longitude;
    private double height;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
