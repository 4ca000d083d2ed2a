/*
 * Describes one student as the server reports them for an exam or practice session: identity and
 * contact details, certificate type, venue, booked period, flow steps and score. It also holds
 * nested venue, drone, coach and class objects. Gson fills it from JSON, with several fields
 * renamed through @SerializedName. Android moves it between components through writeToParcel, the
 * Parcel constructor and CREATOR, which must keep one field order. Some accessors use names that
 * differ from their fields, such as getName for userName and getExamStatus for status, and
 * getCourseDuringTime joins the booking date with the lesson period into display text.
 */
package com.cn.jalnevel.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.businese.student.bookinfo.ClassTimeUtil;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.date.DateUtils;
import com.google.gson.annotations.SerializedName;

public class StudentEntity extends DataEntity implements Parcelable {
    private String id;//学员id
    private String identity;//证件号
    /**
     * Gson reads this from the JSON key mobilePhone; the Parcel code and toString still use the
     * name phone.
     */
    @SerializedName("mobilePhone")
    private String phone;
    /**
     * Unlike the other fields this is protected, so subclasses can reach it directly; other
     * callers go through getName and setName.
     */
    protected String userName;
    private String practiceCode;//考试编号

    private int sex;    //性别

    private String fieldId;//场地id
    private String fieldNum;//场地编号
    /**
     * Filled from the JSON key subjectListStr and kept as a single string, not as a parsed list.
     */
    @SerializedName("subjectListStr")
    private String subjectList;//科目列表名称

    private String fieldName;//场地名称

    /**
     * Read from the JSON key status, but exposed through getExamStatus and setExamStatus and
     * printed as examStatus by toString.
     */
    @SerializedName("status")
    private int status;//考试流程状态
    private int step;
    private long examTime;//考试时间

    private String appointmentId;//预约id
    private String examinerId;//考官id
    private String className;

    /**
     * Mapped from the JSON key practiceDesc and reached through getPracticeDes and setPracticeDes.
     */
    @SerializedName("practiceDesc")
    private String des;//练习描述

    /**
     * This is the only public instance field, so callers may read or write it without an accessor.
     */
    public float score;//考试成绩

    /**
     * Taken from the JSON key licenseTypeName. getLicenseTypeName reads it and setLicenseName
     * writes it, so two accessor names serve the same field.
     */
    @SerializedName("licenseTypeName")
    private String license;    //证件类型名称
    private int licenceType;

    /**
     * Taken from the JSON key licenseTypeId.
     */
    @SerializedName("licenseTypeId")
    private String licenseId;  //证件类型id
    /**
     * The period number passed to ClassTimeUtil.getClassTimeByPeriod in getCourseDuringTime.
     */
    private int lesson;         //时间段

    private String practiceId;
    private String practiceName;//练习名称
    private int practiceStatus; //练习状态
    /**
     * A long that getCourseDuringTime hands to DateUtils.formatDate.
     */
    private long appointDate;

    /**
     * The nested venue, drone and coach objects are parceled last, after every scalar field.
     */
    private LocationEntity fieldInfo;
    private DroneEntity planeInfo;
    private UserInfoEntity coachInfo;
    /**
     * Mapped from the JSON key earthStationStep.
     */
    @SerializedName("earthStationStep")
    private int groundStationStep;//地面站考试流程状态

    private String classId;
    private ClassEntity studentClass;

    private int practiceStep; //练习步骤
    public StudentEntity() {
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getId() {
        return id;
    }



    public String getPracticeCode() {
        return practiceCode;
    }

    public void setPracticeCode(String practiceCode) {
        this.practiceCode = practiceCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns userName; the class has no separate name field.
     */
    public String getName() {
        return userName;
    }

    public void setName(String name) {
        this.userName = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLicenseTypeName() {
        return license;
    }

    public void setLicenseName(String licenseName) {
        this.license = licenseName;
    }

    public String getExaminerId() {
        return examinerId;
    }

    public void setExaminerId(String examinerId) {
        this.examinerId = examinerId;
    }

    public int getExamStatus() {
        return status;
    }

    public void setExamStatus(int examStatus) {
        this.status = examStatus;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldNum() {
        return fieldNum;
    }

    public void setFieldNum(String fieldNum) {
        this.fieldNum = fieldNum;
    }

    public String getSubjectList() {
        return subjectList;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getPracticeStep() {
        return practiceStep;
    }

    public void setPracticeStep(int practiceStep) {
        this.practiceStep = practiceStep;
    }

    public void setSubjectList(String subjectList) {
        this.subjectList = subjectList;
    }

    public UserInfoEntity getCoachInfo() {
        return coachInfo;
    }

    public void setCoachInfo(UserInfoEntity coachInfo) {
        this.coachInfo = coachInfo;
    }

    public String getPracticeDes() {
        return des;
    }

    public void setPracticeDes(String practiceDes) {
        this.des = practiceDes;
    }

    //上课时间
    public String getCourseDuringTime() {
        // Joins the formatted appointDate and the period text for lesson with one space, giving
        // "<date> <period>"; both parts are exactly what those helpers return.
        return DateUtils.formatDate(appointDate)+" "+ ClassTimeUtil.getClassTimeByPeriod(lesson);
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(int licenceType) {
        this.licenceType = licenceType;
    }

    public int getLesson() {
        return lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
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

    public int getPracticeStatus() {
        return practiceStatus;
    }

    public void setPracticeStatus(int practiceStatus) {
        this.practiceStatus = practiceStatus;
    }

    public long getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(long appointDate) {
        this.appointDate = appointDate;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ClassEntity getStudentClass() {
        return studentClass;
    }

    public void setStudentClass(ClassEntity studentClass) {
        this.studentClass = studentClass;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }


    @Override
    public String toString() {
        // Prints most scalar fields. It leaves out des, step, groundStationStep and the nested
        // fieldInfo, planeInfo, coachInfo and studentClass objects.
        return "StudentEntity{" +
                "id='" + id + '\'' +
                ", identity='" + identity + '\'' +
                ", phone='" + phone + '\'' +
                ", userName='" + userName + '\'' +
                ", practiceCode='" + practiceCode + '\'' +
                ", sex=" + sex +
                ", license='" + license + '\'' +
                ", licenseId='" + licenseId + '\'' +
                ", licenceType=" + licenceType +
                ", lesson=" + lesson +
                ", practiceId='" + practiceId + '\'' +
                ", practiceName='" + practiceName + '\'' +
                ", practiceStatus=" + practiceStatus +
                ", practiceStep=" + practiceStep +
                ", appointDate=" + appointDate +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", appointmentId='" + appointmentId + '\'' +
                ", examinerId='" + examinerId + '\'' +
                ", examStatus=" + status +
                ", examTime=" + examTime +
                ", fieldId='" + fieldId + '\'' +
                ", fieldNum='" + fieldNum + '\'' +
                ", subjectList='" + subjectList + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", score=" + score +
                '}';
    }

    public LocationEntity getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(LocationEntity fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public DroneEntity getPlaneInfo() {
        return planeInfo;
    }

    public void setPlaneInfo(DroneEntity planeInfo) {
        this.planeInfo = planeInfo;
    }

    public int getGroundStationStep() {
        return groundStationStep;
    }

    public void setGroundStationStep(int groundStationStep) {
        this.groundStationStep = groundStationStep;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class data goes first, then every field declared in this class. The order below is
        // the format the Parcel constructor reads back, so a new field must be added at the same
        // position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.identity);
        dest.writeString(this.phone);
        dest.writeString(this.userName);
        dest.writeString(this.practiceCode);
        dest.writeInt(this.sex);
        dest.writeString(this.license);
        dest.writeString(this.licenseId);
        dest.writeInt(this.licenceType);
        dest.writeInt(this.lesson);
        dest.writeString(this.practiceId);
        dest.writeString(this.practiceName);
        dest.writeInt(this.practiceStatus);
        dest.writeInt(this.practiceStep);
        dest.writeInt(this.groundStationStep);
        dest.writeInt(this.step);
        dest.writeLong(this.appointDate);
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.appointmentId);
        dest.writeString(this.des);
        dest.writeString(this.examinerId);
        dest.writeInt(this.status);
        dest.writeLong(this.examTime);
        dest.writeString(this.fieldId);
        dest.writeString(this.fieldNum);
        dest.writeString(this.subjectList);
        dest.writeString(this.fieldName);
        dest.writeFloat(this.score);
        // writeParcelable records each object's class name along with its data; a null object is
        // written as a null marker and read back as null. All four nested types must be Parcelable
        // for these calls to compile.
        dest.writeParcelable(this.fieldInfo, flags);
        dest.writeParcelable(this.planeInfo, flags);
        dest.writeParcelable(this.coachInfo, flags);
        dest.writeParcelable(this.studentClass, flags);
    }

    /**
     * Reads in exactly the order of writeToParcel. A mismatch would put one field's value into
     * another or read the wrong type from the stream.
     */
    protected StudentEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.identity = in.readString();
        this.phone = in.readString();
        this.userName = in.readString();
        this.practiceCode = in.readString();
        this.sex = in.readInt();
        this.license = in.readString();
        this.licenseId = in.readString();
        this.licenceType = in.readInt();
        this.lesson = in.readInt();
        this.practiceId = in.readString();
        this.practiceName = in.readString();
        this.practiceStatus = in.readInt();
        this.practiceStep = in.readInt();
        this.groundStationStep = in.readInt();
        this.step = in.readInt();
        this.appointDate = in.readLong();
        this.classId = in.readString();
        this.className = in.readString();
        this.appointmentId = in.readString();
        this.des = in.readString();
        this.examinerId = in.readString();
        this.status = in.readInt();
        this.examTime = in.readLong();
        this.fieldId = in.readString();
        this.fieldNum = in.readString();
        this.subjectList = in.readString();
        this.fieldName = in.readString();
        this.score = in.readFloat();
        // Each nested object is rebuilt using its own class's loader, so the class name stored by
        // writeParcelable can be resolved.
        this.fieldInfo = in.readParcelable(LocationEntity.class.getClassLoader());
        this.planeInfo = in.readParcelable(DroneEntity.class.getClassLoader());
        this.coachInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.studentClass = in.readParcelable(ClassEntity.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a StudentEntity from the stream, and newArray when
     * it needs a typed array of students.
     */
    public static final Creator<StudentEntity> CREATOR = new Creator<StudentEntity>() {
        @Override
        public StudentEntity createFromParcel(Parcel source) {
            return new StudentEntity(source);
        }

        @Override
        public StudentEntity[] newArray(int size) {
            return new StudentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that nothing written here is a file descriptor.
        return 0;
    }
}
