/*
 * Represents one entry in a course schedule: an id, a practice name mapped from the JSON key
 * practiceName, a lesson slot number and a category name. getLessonTime turns the slot number into
 * display text through ClassTimeUtil. Parceling writes the superclass state first, then the four
 * fields in the order the Parcel constructor reads them.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.businese.student.bookinfo.ClassTimeUtil;
import com.google.gson.annotations.SerializedName;

public class CourseScheduleEntity extends DataEntity implements Parcelable {

    public static final Creator<CourseScheduleEntity> CREATOR = new Creator<CourseScheduleEntity>() {
        @Override
        public CourseScheduleEntity createFromParcel(Parcel source) {
            return new CourseScheduleEntity(source);
        }

        @Override
        public CourseScheduleEntity[] newArray(int size) {
            return new CourseScheduleEntity[size];
        }
    };
    private String id;
    @SerializedName("practiceName")
    private String name;
    private int lesson;
    private String practiceCategoryName;   //课程类型的名字

    //获取课程对应的时间
    public String getLessonTime() {
        return ClassTimeUtil.getClassTimeByPeriod(lesson);
    }


    /**
     * Returns the category name. Its matching setter is setPracticeCategory.
     */
    public String practiceCategoryName() {
        return practiceCategoryName;
    }

    public void setPracticeCategory(String practiceCategoryName) {
        this.practiceCategoryName = practiceCategoryName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CourseScheduleEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", lesson=" + lesson +
                '}';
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
        dest.writeInt(this.lesson);
        dest.writeString(this.practiceCategoryName);
    }

    protected CourseScheduleEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.lesson = in.readInt();
        this.practiceCategoryName = in.readString();
    }

    public CourseScheduleEntity() {
    }
}
