/*
 * Plain holder for one flight record. It holds an id and subject name, a length plus start and end
 * times as longs, the plane and location names, system and coach scores, measured height, angle,
 * distance and inner and outer offsets, and the flying user. It has no logic beyond accessors, so
 * every value is exactly what was parsed or set. With no @SerializedName annotations, Gson maps
 * JSON keys onto these field names one to one.
 */
package com.cn.jalnevel.entity;

public class FlyDataEntity extends DataEntity {

    private int id;
    private String subjectName;
    /**
     * flyLength is stored as delivered and is not derived from flyStartTime and flyEndTime here.
     * The three values can disagree if they are set independently.
     */
    private long flyLength;
    private long flyEndTime;
    private long flyStartTime;
    private String planeName;
    private String locationName;
    /**
     * The system and coach scores are kept separately. Neither getter combines or defaults them,
     * so a missing score reads as 0.
     */
    private int systemScore;
    private int coachScore;
    /**
     * These five measurements are doubles with no unit or range enforced here. A value missing
     * from the JSON reads as 0.0.
     */
    private double height;
    private double angle;
    private double distance;
    private double outerOffset;
    private double innerOffset;
    /**
     * This nested object stays null when the JSON lacks it, so callers must check before using it.
     */
    private StudentLetterEntity flyUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public long getFlyLength() {
        return flyLength;
    }

    public void setFlyLength(long flyLength) {
        this.flyLength = flyLength;
    }

    public long getFlyEndTime() {
        return flyEndTime;
    }

    public void setFlyEndTime(long flyEndTime) {
        this.flyEndTime = flyEndTime;
    }

    public long getFlyStartTime() {
        return flyStartTime;
    }

    public void setFlyStartTime(long flyStartTime) {
        this.flyStartTime = flyStartTime;
    }

    public String getPlaneName() {
        return planeName;
    }

    public void setPlaneName(String planeName) {
        this.planeName = planeName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getSystemScore() {
        return systemScore;
    }

    public void setSystemScore(int systemScore) {
        this.systemScore = systemScore;
    }

    public int getCoachScore() {
        return coachScore;
    }

    public void setCoachScore(int coachScore) {
        this.coachScore = coachScore;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getOuterOffset() {
        return outerOffset;
    }

    public void setOuterOffset(double outerOffset) {
        this.outerOffset = outerOffset;
    }

    public double getInnerOffset() {
        return innerOffset;
    }

    public void setInnerOffset(double innerOffset) {
        this.innerOffset = innerOffset;
    }

    public StudentLetterEntity getFlyUser() {
        return flyUser;
    }

    public void setFlyUser(StudentLetterEntity flyUser) {
        this.flyUser = flyUser;
    }
}
