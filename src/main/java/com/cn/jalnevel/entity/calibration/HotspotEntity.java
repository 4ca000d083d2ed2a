package com.cn.jalnevel.entity.calibration;

/**
 * Name and password of the phone hotspot the drone joins.
 */
public class HotspotEntity {

    private String name;
    private String password;

    public HotspotEntity(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
