/*
 * Holds a test's name and score, set once in the constructor, and carries them between Android
 * components as a Parcelable.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of one test: the course name and the score.
 */
public class TestRecordEntity extends DataEntity implements Parcelable {

    public static final Creator<TestRecordEntity> CREATOR = new Creator<TestRecordEntity>() {
        @Override
        public TestRecordEntity createFromParcel(Parcel source) {
            return new TestRecordEntity(source);
        }

        @Override
        public TestRecordEntity[] newArray(int size) {
            return new TestRecordEntity[size];
        }
    };

    private String name;
    private double score;

    /**
     * The only public constructor requires both values. There are no setters, so a record's fields
     * change only by building a new one.
     */
    public TestRecordEntity(String name, double score) {
        this.name = name;
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name and then score after the superclass's part, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeDouble(this.score);
    }

    protected TestRecordEntity(Parcel in) {
        super(in);
        this.name = in.readString();
        this.score = in.readDouble();
    }
}
