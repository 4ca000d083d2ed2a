/*
 * Holds one option of a question: its label, its answer text and its selection status. It carries
 * them through a Parcel after the parent's data, in the order label, answer, status.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a question, parsed from the question's selection JSON. status is 1 while the
 * option is chosen on screen.
 */
public class ChoiceAnswerEntity extends DataEntity implements Parcelable {

    public static final Creator<ChoiceAnswerEntity> CREATOR = new Creator<ChoiceAnswerEntity>() {
        @Override
        public ChoiceAnswerEntity createFromParcel(Parcel source) {
            return new ChoiceAnswerEntity(source);
        }

        @Override
        public ChoiceAnswerEntity[] newArray(int size) {
            return new ChoiceAnswerEntity[size];
        }
    };

    private String label;
    private String answer;
    private int status;

    public ChoiceAnswerEntity() {
    }

    public String getLabel() {
        return label;
    }

    public String getAnswer() {
        return answer;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any value but 1, such as 0, reads as not chosen in getAnswerChoiced.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only for status 1; a new option starts at status 0 and so is not chosen.
     */
    public boolean getAnswerChoiced() {
        return status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
        dest.writeString(this.answer);
        dest.writeInt(this.status);
    }

    protected ChoiceAnswerEntity(Parcel in) {
        // Reads in the order written: label, answer, then status as an int.
        super(in);
        this.label = in.readString();
        this.answer = in.readString();
        this.status = in.readInt();
    }
}
