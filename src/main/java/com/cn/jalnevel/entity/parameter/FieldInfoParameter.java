/*
 * Carries the description of a training field: its name, location, number and points, with an
 * owning user id in the five-argument form.
 */
package com.cn.jalnevel.entity.parameter;

/**
 * 场地信息
 */
public class FieldInfoParameter {

    /**
     * userId : string
     * location : string
     * name : string
     * number : string
     * points : string
     */

    private String userId;
    private String location;
    private String name;
    private String number;
    private String points;

    public FieldInfoParameter(String userId, String name, String location, String number, String points) {
        this.name = name;
        this.location = location;
        this.number = number;
        this.points = points;
        this.userId = userId;
    }

    /**
     * Leaves userId null, since only the other constructor sets it.
     */
    public FieldInfoParameter(String name, String location, String number, String points) {
        this.name = name;
        this.location = location;
        this.number = number;
        this.points = points;
    }
}
