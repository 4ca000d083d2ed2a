/*
 * Holds a field's id, name, number, location text and a JSON string of points, and carries them
 * between Android components as a Parcelable. It turns the JSON into Mapbox LatLng lists on
 * demand. getList parses points with Gson each time it is called, and getFenceList builds on it by
 * picking out indices 7 and 8. setPoints replaces the string, so the next call to either method
 * sees the new points.
 */
package com.cn.jalnevel.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cn.jalnevel.entity.DataEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A practice or exam field. points is a JSON array of 9 {latitude, longitude} points: the route
 * points, with the circle centres c1 and c2 at indices 7 and 8.
 */
public class LocationEntity extends DataEntity implements Parcelable {

    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel source) {
            return new LocationEntity(source);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };

    private String id;
    private String name;
    private String number;
    private String location;
    /**
     * Raw JSON text, kept as a string so it travels through the Parcel with writeString; it is
     * parsed only in getList.
     */
    private String points;

    public LocationEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getLocation() {
        return location;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * The points parsed from the points JSON; null when there are none.
     */
    public List<LatLng> getList() {
        // Null or empty text returns null before Gson is asked to parse anything.
        if (TextUtils.isEmpty(points)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<MyLatLng> type at runtime, so
        // Gson builds MyLatLng objects. For [{"latitude":30.5,"longitude":114.3}] the result is
        // one point. Malformed JSON makes Gson throw rather than return null.
        List<MyLatLng> myLatLngs = new Gson().fromJson(points, new TypeToken<List<MyLatLng>>() {
        }.getType());
        // Gson returns null for JSON text that is just null, so that case is also reported as
        // null.
        if (myLatLngs == null) {
            return null;
        }
        // A new list is built on every call, so changes to it never reach the points string.
        List<LatLng> list = new ArrayList<>();
        for (MyLatLng point : myLatLngs) {
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return list;
    }

    /**
     * The fence points c1 and c2 (indices 7 and 8); null until both are set.
     */
    public List<LatLng> getFenceList() {
        List<LatLng> list = getList();
        // With fewer than 9 points, index 8 does not exist, so a list of 8 points returns null
        // here instead of throwing. Points after index 8 are ignored.
        if (list == null || list.size() < 9) {
            return null;
        }
        List<LatLng> fence = new ArrayList<>();
        for (int i = 7; i < 9; i++) {
            LatLng point = list.get(i);
            // A point exactly at 0,0 counts as unset. If point 7 is at 30.5,114.3 and point 8 at
            // 0,0, the loop returns null after adding only point 7.
            if (point.getLatitude() == 0 && point.getLongitude() == 0) {
                return null;
            }
            fence.add(point);
        }
        return fence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeString(this.location);
        dest.writeString(this.points);
    }

    protected LocationEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.number = in.readString();
        this.location = in.readString();
        this.points = in.readString();
    }
}
