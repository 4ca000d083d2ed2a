/*
 * Holds one drone position sample (latitude, longitude and altitude) and converts it to the two
 * Mapbox coordinate types; it is also Parcelable for passing between components. altitude has no
 * getter or setter. In this class only the Parcel constructor assigns it, and callers get it
 * through getLatLng and getPosition.
 */
package com.cn.jalnevel.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;

public class UavStateEntity extends DataEntity implements Parcelable {
    private double lat;
    private double lon;
    private double altitude;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public LatLng getLatLng(){
        // LatLng takes latitude first, then longitude and altitude.
        return new LatLng(lat,lon,altitude);
    }

    public Position getPosition(){
        // Position.fromCoordinates takes longitude first, so the arguments are swapped compared
        // with getLatLng. For example, lat 30 and lon 120 give LatLng(30, 120, alt) but
        // Position(120, 30, alt).
        return Position.fromCoordinates(lon,lat,altitude);
    }

    @Override
    public String toString() {
        return "UavStateEntity{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", altitude=" + altitude +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as lat, lon, altitude after the base class, which is the same order the Parcel
        // constructor reads them.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.altitude);
    }

    public UavStateEntity() {
    }

    protected UavStateEntity(Parcel in) {
        super(in);
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.altitude = in.readDouble();
    }

    public static final Creator<UavStateEntity> CREATOR = new Creator<UavStateEntity>() {
        @Override
        public UavStateEntity createFromParcel(Parcel source) {
            return new UavStateEntity(source);
        }

        @Override
        public UavStateEntity[] newArray(int size) {
            return new UavStateEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that nothing written here is a file descriptor.
        return 0;
    }
}
