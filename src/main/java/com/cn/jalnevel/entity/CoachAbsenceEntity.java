/*
 * Holds one coach–student lesson record: ids and names of both, the appointment date and lesson
 * period, the practice and its step, and mark time, score and comment flag kept as strings.
 * getCourseDuringTime builds the display text for date and period with DateUtils and
 * ClassTimeUtil. As a Parcelable it writes and reads twelve fields in the same order. Neither
 * method touches any DataEntity state, so a Parcel copy carries only these twelve fields.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.businese.student.bookinfo.ClassTimeUtil;
import com.cn.jalnevel.utils.date.DateUtils;

public class CoachAbsenceEntity extends DataEntity implements Parcelable {


    public static final Creator<CoachAbsenceEntity> CREATOR = new Creator<CoachAbsenceEntity>() {
        @Override
        public CoachAbsenceEntity createFromParcel(Parcel source) {
            return new CoachAbsenceEntity(source);
        }

        @Override
        public CoachAbsenceEntity[] newArray(int size) {
            return new CoachAbsenceEntity[size];
        }
    };

    private String coachId;
    private String coachName;
    private String studentId;
    private String studentName;
    /**
     * A primitive int, so an unset lesson reads as period 0 when passed to ClassTimeUtil.
     */
    private int lesson;
    private long appointDate;
    private int practiceStep;
    private String practiceId;
    private String practiceName;
    private String markTime;
    /**
     * Kept as text here, unlike the float score in BookArrangementEntity, so callers must parse it
     * for arithmetic.
     */
    private String practiceScore;
    /**
     * Stored as a string with no derived boolean getter, so callers compare the raw text.
     */
    private String isScored;//是否填写评语

    public String getCourseDuringTime() {
        // Joins the date formatted by DateUtils and the class time for this lesson period,
        // separated by one space.
        return DateUtils.formatDate(appointDate) + " " + ClassTimeUtil.getClassTimeByPeriod(lesson);
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coach_id) {
        this.coachId = coach_id;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coach_name) {
        this.coachName = coach_name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String student_id) {
        this.studentId = student_id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String student_name) {
        this.studentName = student_name;
    }

    public int getLesson() {
        return lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
    }

    public long getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(long appoint_date) {
        this.appointDate = appoint_date;
    }

    public int getPracticeStep() {
        return practiceStep;
    }

    public void setPracticeStep(int practice_step) {
        this.practiceStep = practice_step;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practice_id) {
        this.practiceId = practice_id;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practice_name) {
        this.practiceName = practice_name;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public String getPracticeScore() {
        return practiceScore;
    }

    public void setPracticeScore(String practiceScore) {
        this.practiceScore = practiceScore;
    }

    public String getIsScored() {
        return isScored;
    }

    public void setIsScored(String isScored) {
        this.isScored = isScored;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is coachId, coachName, studentId, studentName, lesson, appointDate, practiceStep,
        // practiceId, practiceName, markTime, practiceScore, isScored; the Parcel constructor
        // depends on it.
        dest.writeString(this.coachId);
        dest.writeString(this.coachName);
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeInt(this.lesson);
        dest.writeLong(this.appointDate);
        dest.writeInt(this.practiceStep);
        dest.writeString(this.practiceId);
        dest.writeString(this.practiceName);
        dest.writeString(this.markTime);
        dest.writeString(this.practiceScore);
        dest.writeString(this.isScored);
    }

    /**
     * Leaves every field at its default, so strings are null and numbers are 0 until set.
     */
    public CoachAbsenceEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes; adding a field means inserting it at the
     * matching position in both methods.
     */
    protected CoachAbsenceEntity(Parcel in) {
        this.coachId = in.readString();
        this.coachName = in.readString();
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.lesson = in.readInt();
        this.appointDate = in.readLong();
        this.practiceStep = in.readInt();
        this.practiceId = in.readString();
        this.practiceName = in.readString();
        this.markTime = in.readString();
        this.practiceScore = in.readString();
        this.isScored = in.readString();
    }

}
