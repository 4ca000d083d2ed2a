/*
 * Carries a single float score between Android components as a Parcelable, after the superclass's
 * part.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One score of a class.
 */
public class ScoreInfoEntity extends DataEntity implements Parcelable {

    public static final Creator<ScoreInfoEntity> CREATOR = new Creator<ScoreInfoEntity>() {
        @Override
        public ScoreInfoEntity createFromParcel(Parcel source) {
            return new ScoreInfoEntity(source);
        }

        @Override
        public ScoreInfoEntity[] newArray(int size) {
            return new ScoreInfoEntity[size];
        }
    };

    private float score;

    public ScoreInfoEntity() {
    }

    public float getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeFloat and readFloat keep the exact float value. The constructor reads it only after
        // super(in) has consumed the superclass's part, which is why the superclass write comes
        // first here.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.score);
    }

    protected ScoreInfoEntity(Parcel in) {
        super(in);
        this.score = in.readFloat();
    }
}
