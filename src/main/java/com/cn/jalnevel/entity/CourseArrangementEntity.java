/*
 * Describes one booked practice appointment. It holds an id, an appointment date, a lesson slot,
 * nested license, coach, drone, field and practice objects, a scored flag and the practice score.
 * Gson maps the annotated JSON keys onto fields with different names. getPracticeDuringTime joins
 * the date with the slot text for display. The object moves between Android components as a
 * Parcelable, and the nested objects are written in the same order the Parcel constructor reads
 * them.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.businese.student.bookinfo.ClassTimeUtil;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.date.DateUtils;
import com.google.gson.annotations.SerializedName;

public class CourseArrangementEntity implements Parcelable{

    public static final Creator<CourseArrangementEntity> CREATOR = new Creator<CourseArrangementEntity>() {
        @Override
        public CourseArrangementEntity createFromParcel(Parcel source) {
            return new CourseArrangementEntity(source);
        }

        @Override
        public CourseArrangementEntity[] newArray(int size) {
            return new CourseArrangementEntity[size];
        }
    };
    @SerializedName("appointmentId")
    private String id;

    /**
     * Holds a long timestamp that getPracticeDuringTime passes to DateUtils.formatDate.
     */
    private long appointDate;

    //课时节数
    private Integer lesson;
    //驾照类型
    @SerializedName("licenseTypeVo")
    private LicenseEntity lincenseType;
    //教练信息
    @SerializedName("coachVo")
    private UserInfoEntity coachInfo;
    //飞机信息
    @SerializedName("planeVo")
    private DroneEntity planeInfo;
    //外场信息
    @SerializedName("fieldVo")
    private LocationEntity filedInfo;
    //实操安排
    @SerializedName("practiceVo")
    private BasePracticeEntity practiceInfo;
    //是否打分  0 没有 1有
    private int isScored;
    //实操评分
    private float practiceScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(long appointDate) {
        this.appointDate = appointDate;
    }

    public Integer getLesson() {
        return lesson;
    }

    /**
     * Only the exact value 1 means scored. A 0, any other number, or a JSON response without the
     * field (which leaves it at 0) all read as false.
     */
    public boolean getIsScored() {
        return isScored == 1;
    }

    public void setIsScored(int isScored) {
        this.isScored = isScored;
    }

    public float getPracticeScore() {
        return practiceScore;
    }

    public void setPracticeScore(float practiceScore) {
        this.practiceScore = practiceScore;
    }

    public void setLesson(Integer lesson) {
        this.lesson = lesson;
    }

    public LicenseEntity getLincenseType() {
        return lincenseType;
    }

    public void setLincenseType(LicenseEntity lincenseType) {
        this.lincenseType = lincenseType;
    }

    public UserInfoEntity getCoachInfo() {
        return coachInfo;
    }

    public void setCoachInfo(UserInfoEntity coachInfo) {
        this.coachInfo = coachInfo;
    }

    public DroneEntity getPlaneInfo() {
        return planeInfo;
    }

    public void setPlaneInfo(DroneEntity planeInfo) {
        this.planeInfo = planeInfo;
    }

    public LocationEntity getFiledInfo() {
        return filedInfo;
    }

    public void setFiledInfo(LocationEntity filedInfo) {
        this.filedInfo = filedInfo;
    }

    //获取实操时间
    public String getPracticeDuringTime(){

        // Joins the date text from DateUtils.formatDate and the slot text from ClassTimeUtil for
        // the current lesson number, separated by one space. Nothing is cached, so changing either
        // field changes the next result.
        return DateUtils.formatDate(appointDate)+" "+ClassTimeUtil.getClassTimeByPeriod(lesson);
    }

    public BasePracticeEntity getPracticeInfo() {
        return practiceInfo;
    }

    public void setPracticeInfo(BasePracticeEntity practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public CourseArrangementEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.appointDate);
        // Uses writeValue because lesson is a boxed Integer that may be null. readValue in the
        // Parcel constructor restores either the number or null.
        dest.writeValue(this.lesson);
        // writeParcelable records each nested object's class name and also accepts null. The five
        // objects must stay in this order on both the write and read sides.
        dest.writeParcelable(this.lincenseType, flags);
        dest.writeParcelable(this.coachInfo, flags);
        dest.writeParcelable(this.planeInfo, flags);
        dest.writeParcelable(this.filedInfo, flags);
        dest.writeParcelable(this.practiceInfo, flags);
        // Writes the raw int rather than the boolean from getIsScored, so a value other than 0 or
        // 1 survives a round trip.
        dest.writeInt(this.isScored);
        dest.writeFloat(this.practiceScore);
    }

    protected CourseArrangementEntity(Parcel in) {
        this.id = in.readString();
        this.appointDate = in.readLong();
        // This cast matches the writeValue call above. Switching lesson to a different write
        // method would misalign every field read after it.
        this.lesson = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lincenseType = in.readParcelable(LicenseEntity.class.getClassLoader());
        this.coachInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.planeInfo = in.readParcelable(DroneEntity.class.getClassLoader());
        this.filedInfo = in.readParcelable(LocationEntity.class.getClassLoader());
        // Uses the class loader of the declared type. The concrete class name stored by
        // writeParcelable is resolved through that loader.
        this.practiceInfo = in.readParcelable(BasePracticeEntity.class.getClassLoader());
        this.isScored = in.readInt();
        this.practiceScore = in.readFloat();
    }
}
