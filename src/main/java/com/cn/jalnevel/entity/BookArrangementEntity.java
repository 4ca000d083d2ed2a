/*
 * Describes one booked practice appointment: the coach, the student name and avatar, the practice,
 * the appointment date and lesson period, and status, payment and scoring fields. Instances travel
 * between components as Parcelables. writeToParcel and the protected Parcel constructor first
 * handle the superclass state, then seventeen fields in the same order. getCourseDuringTime turns
 * the stored date and period into display text, while needToPay and getIsScored derive flags from
 * counters.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.businese.student.bookinfo.ClassTimeUtil;
import com.cn.jalnevel.utils.date.DateUtils;

public class BookArrangementEntity extends DataEntity implements Parcelable {


    public static final Creator<BookArrangementEntity> CREATOR = new Creator<BookArrangementEntity>() {
        @Override
        public BookArrangementEntity createFromParcel(Parcel source) {
            return new BookArrangementEntity(source);
        }

        @Override
        public BookArrangementEntity[] newArray(int size) {
            return new BookArrangementEntity[size];
        }
    };

    private String id;
    private String coachId;
    private String userName;
    private String avatar;
    /**
     * Defaults to the literal "高级" until a setter or the incoming data replaces it; a Parcel copy
     * keeps whatever value was written.
     */
    private String coachLevel="高级";
    private String practiceId;
    private String practiceName;
    private String practiceCategoryId;
    private long appointDate;
    private int scheduleLesson;
    /**
     * lesson, status and payStatus are boxed, so they can be null; they go through
     * writeValue/readValue, which record null as well as a number.
     */
    private Integer lesson;
    private String mobilePhone;
    private Integer status;
    private Integer payStatus;
    /**
     * No setter exists for arrangementCount here, so it only arrives through deserialized data or
     * a Parcel.
     */
    private int arrangementCount;
    private int isScored;

    private float practiceScore;

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getCoachLevel() {
        return coachLevel;
    }

    public void setCoachLevel(String coachLevel) {
        this.coachLevel = coachLevel;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }


    public String getPracticeCategoryId() {
        return practiceCategoryId;
    }

    public void setPracticeCategoryId(String practiceCategoryId) {
        this.practiceCategoryId = practiceCategoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean needToPay() {
        // Payment is due from the 15th arrangement on: a count of 14 gives false, 15 gives true.
        return arrangementCount >= 15;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }


    public Integer getLesson() {
        return lesson;
    }

    public void setLesson(Integer lesson) {
        this.lesson = lesson;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }


    public long getAppointDate() {
        return appointDate;
    }


    public int getScheduleLesson() {
        return scheduleLesson;
    }

    public void setScheduleLesson(int scheduleLesson) {
        this.scheduleLesson = scheduleLesson;
    }

    public String getCourseDuringTime() {
        // Joins the date formatted by DateUtils and the class time that ClassTimeUtil returns for
        // the lesson period, separated by one space.
        return DateUtils.formatDate(appointDate) + " " + ClassTimeUtil.getClassTimeByPeriod(lesson);
    }

    public void setAppointDate(long appointDate) {
        this.appointDate = appointDate;
    }

    public boolean getIsScored() {
        // Only the value 1 counts as scored; 0 or any other number gives false.
        return isScored == 1;
    }

    public void setIsScored(int isScored) {
        this.isScored = isScored;
    }

    public float getPracticeScore() {
        return practiceScore;
    }

    /**
     * Takes an int and stores it widened to float, so getPracticeScore returns e.g. 4.0 for 4.
     */
    public void setPracticeScore(int practiceScore) {
        this.practiceScore = practiceScore;
    }

    public BookArrangementEntity() {
    }

    public BookArrangementEntity(String coachId, String userName, String avatar) {
        this.coachId = coachId;
        this.userName = userName;
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.coachId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeString(this.coachLevel);
        dest.writeString(this.practiceId);
        dest.writeString(this.practiceName);
        dest.writeString(this.practiceCategoryId);
        dest.writeLong(this.appointDate);
        dest.writeInt(this.scheduleLesson);
        dest.writeString(this.mobilePhone);
        // writeValue prefixes a type tag, which lets a null Integer survive the round trip; the
        // matching readValue calls cast back to Integer.
        dest.writeValue(this.lesson);
        dest.writeValue(this.status);
        dest.writeValue(this.payStatus);
        dest.writeInt(this.arrangementCount);
        dest.writeInt(this.isScored);
        dest.writeFloat(this.practiceScore);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with the superclass
     * part; any mismatch shifts every later value.
     */
    protected BookArrangementEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.coachId = in.readString();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.coachLevel = in.readString();
        this.practiceId = in.readString();
        this.practiceName = in.readString();
        this.practiceCategoryId = in.readString();
        this.appointDate = in.readLong();
        this.scheduleLesson = in.readInt();
        this.mobilePhone = in.readString();
        this.lesson = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.arrangementCount = in.readInt();
        this.isScored = in.readInt();
        this.practiceScore = in.readFloat();
    }

}
