/*
 * Holds a survey's id, title, question list and a popup flag and passes them between Android
 * components as a Parcelable. The questions are written as a typed list of QuestionEntity objects.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A training survey and its questions.
 */
public class SurveyEntity extends DataEntity implements Parcelable {

    public static final Creator<SurveyEntity> CREATOR = new Creator<SurveyEntity>() {
        @Override
        public SurveyEntity createFromParcel(Parcel source) {
            return new SurveyEntity(source);
        }

        @Override
        public SurveyEntity[] newArray(int size) {
            return new SurveyEntity[size];
        }
    };

    private String id;
    private String title;
    private List<QuestionEntity> questions;
    private boolean popupEnabled;

    public SurveyEntity() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.title);
        // Each question is written through its own writeToParcel, and the constructor rebuilds
        // them with QuestionEntity.CREATOR. A null list comes back as null, not as an empty list.
        dest.writeTypedList(this.questions);
        // The flag is stored as a byte: true becomes 1 and false becomes 0, and the reader treats
        // any non-zero byte as true.
        dest.writeByte(this.popupEnabled ? (byte) 1 : (byte) 0);
    }

    protected SurveyEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.title = in.readString();
        this.questions = in.createTypedArrayList(QuestionEntity.CREATOR);
        this.popupEnabled = in.readByte() != 0;
    }
}
