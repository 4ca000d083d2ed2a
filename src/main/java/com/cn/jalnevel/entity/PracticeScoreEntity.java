/*
 * Holds one practice score record filled from JSON by Gson: the score, two text remarks, the ids
 * of the class and appointment it belongs to, and the nested practice and coach objects. It is
 * Parcelable so it can be handed between screens. writeToParcel and the Parcel constructor must
 * keep the same field order, with the two nested objects last, each read back with its own class
 * loader.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.google.gson.annotations.SerializedName;

public class PracticeScoreEntity extends DataEntity implements Parcelable {
    private String id;
    /**
     * Kept as text exactly as received; nothing here parses it as a number.
     */
    private String score;//分数
    /**
     * Gson fills this from the JSON key "comment", not from the field name.
     */
    @SerializedName("comment")
    private String scoreEvaluation;//评价
    /**
     * Gson fills this from the JSON key "note".
     */
    @SerializedName("note")
    private String scoreNote;//评语
    private String classId;//课程ID
    private String appointmentId;//约练id
    private ClassEntity practice;
    private UserInfoEntity coach;//教练信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreEvaluation() {
        return scoreEvaluation;
    }

    public void setScoreEvaluation(String scoreEvaluation) {
        this.scoreEvaluation = scoreEvaluation;
    }

    public String getScoreNote() {
        return scoreNote;
    }

    public void setScoreNote(String scoreNote) {
        this.scoreNote = scoreNote;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public ClassEntity getPractice() {
        return practice;
    }

    public void setPractice(ClassEntity practice) {
        this.practice = practice;
    }

    public UserInfoEntity getCoach() {
        return coach;
    }

    public void setCoach(UserInfoEntity coach) {
        this.coach = coach;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.score);
        dest.writeString(this.scoreEvaluation);
        dest.writeString(this.scoreNote);
        dest.writeString(this.classId);
        dest.writeString(this.appointmentId);
        // writeParcelable stores the object's class name before its contents, so a null is written
        // safely and the reading side can rebuild the exact type.
        dest.writeParcelable(this.practice, flags);
        dest.writeParcelable(this.coach, flags);
    }

    public PracticeScoreEntity() {
    }

    protected PracticeScoreEntity(Parcel in) {
        this.id = in.readString();
        this.score = in.readString();
        this.scoreEvaluation = in.readString();
        this.scoreNote = in.readString();
        this.classId = in.readString();
        this.appointmentId = in.readString();
        // The class loader lets readParcelable find the CREATOR of ClassEntity, and of
        // UserInfoEntity on the next line; these two reads must stay in the order they were
        // written.
        this.practice = in.readParcelable(ClassEntity.class.getClassLoader());
        this.coach = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<PracticeScoreEntity> CREATOR = new Parcelable.Creator<PracticeScoreEntity>() {
        @Override
        public PracticeScoreEntity createFromParcel(Parcel source) {
            return new PracticeScoreEntity(source);
        }

        @Override
        public PracticeScoreEntity[] newArray(int size) {
            return new PracticeScoreEntity[size];
        }
    };
}
