/*
 * Extends the base user profile with account and training details: a role type, phone number,
 * learning, practice and ground-station steps, certification and password-set flags, coach level,
 * flying time, drone, student count, field location and class. Several JSON keys differ from the
 * field names: roleId, step, earthStationStep, isAuthed and passwordSetup. Parcelling writes the
 * parent's fields through super and then these fields in a fixed order, which the Parcel
 * constructor reads back in the same order. The nested drone, location and class objects travel as
 * Parcelables.
 */
package com.cn.jalnevel.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.google.gson.annotations.SerializedName;

public class UserInfoEntity extends UserBaseEntity implements Parcelable {

    private long flyTime;

    /**
     * 用户类型
     */
    @SerializedName("roleId")
    private int type;

    /**
     * 手机号
     */
    private String mobilePhone;

    /**
     * 学员学习阶段
     */
    @SerializedName("step")
    private int learningStage;

    /**
     * 学员实操阶段
     */
    @SerializedName("practiceStep")
    private int practiceStep;
    /**
     * Read from the JSON key earthStationStep, not groundStationStep.
     */
    @SerializedName("earthStationStep")
    private int groundStationStep;

    /**
     * 认证状态
     */
    @SerializedName("isAuthed")
    private int certifyStatus;

    /**
     * 是否已设置密码 0:未设置  1:已设置
     */
    @SerializedName("passwordSetup")
    private int isSetPassword;
    private String coachLevel;
    @SerializedName("planeInfo")
    private DroneEntity planeInfo;
    private int studentCount;
    private LocationEntity field;
    private ProfessionEntity classInfo;

    public UserInfoEntity() {
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getGroundStationStep() {
        return groundStationStep;
    }

    public void setGroundStationStep(int groundStationStep) {
        this.groundStationStep = groundStationStep;
    }

    /**
     * Raw value of the JSON key roleId, separate from the role list inherited from UserBaseEntity.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * There is no setter, so classInfo is set only by deserialization or by the Parcel
     * constructor.
     */
    public ProfessionEntity getClassInfo() {
        return classInfo;
    }

    /**
     * Returns the raw isAuthed value; its codes are not interpreted here.
     */
    public int getCertifyStatus() {
        return certifyStatus;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    /**
     * Returns true only when isSetPassword is 1, following the 0/1 meaning above; any other value
     * reads as not set.
     */
    public boolean issSetPassword() {
        return isSetPassword == 1;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getCoachLevel() {
        return coachLevel;
    }

    public void setCoachLevel(String coachLevel) {
        this.coachLevel = coachLevel;
    }

    public long getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(long flyTime) {
        this.flyTime = flyTime;
    }

    public int getPracticeStep() {
        return practiceStep;
    }

    public void setPracticeStep(int practiceStep) {
        this.practiceStep = practiceStep;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getLearningStage() {
        return learningStage;
    }

    public void setLearningStage(int learningStage) {
        this.learningStage = learningStage;
    }

    public DroneEntity getPlaneInfo() {
        return planeInfo;
    }

    public void setPlaneInfo(DroneEntity planeInfo) {
        this.planeInfo = planeInfo;
    }


    public LocationEntity getField() {
        return field;
    }

    public void setField(LocationEntity field) {
        this.field = field;
    }

    /**
     * Lists only this class's fields; the inherited id, names, roles and other base fields are not
     * included.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "type=" + type +
                ", isSetPassword=" + isSetPassword +
                ", learningStage=" + learningStage +
                ", practiceStep=" + practiceStep +
                ", groundStationStep=" + groundStationStep +
                ", certifyStatus=" + certifyStatus +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", coachLevel='" + coachLevel + '\'' +
                ", flyTime=" + flyTime +
                ", planeInfo=" + planeInfo +
                ", studentCount=" + studentCount +
                ", field=" + field +
                ", classInfo=" + classInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super comes first so that the base fields precede these; the Parcel constructor calls
        // super(in) first for the same reason.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.isSetPassword);
        dest.writeInt(this.learningStage);
        dest.writeInt(this.practiceStep);
        dest.writeInt(this.groundStationStep);
        dest.writeInt(this.certifyStatus);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.coachLevel);
        dest.writeLong(this.flyTime);
        // writeParcelable writes a null marker when the field is null, so each nested object may
        // be absent and then reads back as null.
        dest.writeParcelable(this.planeInfo, flags);
        dest.writeInt(this.studentCount);
        dest.writeParcelable(this.field, flags);
        dest.writeParcelable(this.classInfo, flags);
    }

    /**
     * Reads the fields in the exact sequence writeToParcel used; each readParcelable gets the
     * nested type's class loader so its CREATOR can be found.
     */
    protected UserInfoEntity(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.isSetPassword = in.readInt();
        this.learningStage = in.readInt();
        this.practiceStep = in.readInt();
        this.groundStationStep = in.readInt();
        this.certifyStatus = in.readInt();
        this.mobilePhone = in.readString();
        this.coachLevel = in.readString();
        this.flyTime = in.readLong();
        this.planeInfo = in.readParcelable(DroneEntity.class.getClassLoader());
        this.studentCount = in.readInt();
        this.field = in.readParcelable(LocationEntity.class.getClassLoader());
        this.classInfo = in.readParcelable(ProfessionEntity.class.getClassLoader());
    }

    /**
     * Rebuilds a UserInfoEntity rather than a UserBaseEntity from a Parcel; this static field
     * hides the parent's CREATOR of the same name.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
