/*
 * Holds thirteen string values as a plain mutable bean: drone, student, coach, field, licence
 * type, subject and appointment. It has a no-argument constructor, an all-fields constructor and
 * one getter and one setter per field. No method validates, trims or copies anything, so any field
 * may be null or empty and callers must check before use. Nothing ties an id to its matching name;
 * each pair is set and read independently.
 */
package com.cn.jalnevel.lib_netty.message;

/**
 * The JSON addition of MsgMockExamCmd: who practises what, with which drone, on which field.
 * Field names are the JSON keys, the ones MsgMockExamCmd.unpack reads.
 */
public class MockExamCmdAddition {
    /**
     * Ids are kept as strings, not numbers, so compare them with equals; leading zeros are
     * preserved.
     */
    private String planeId;
    /**
     * Setting studentId never updates studentName, and the same holds for every id/name pair
     * below.
     */
    private String studentId;
    private String studentName;
    private String coachId;
    private String coachName;
    private String fieldId;
    private String fieldName;
    private String licenceTypeId;
    private String licenceTypeName;
    private String subjectId;
    private String subjectName;
    private String subjectCode;
    private String appointmentId;

    /**
     * Leaves every field null; values are expected to arrive through the setters afterwards.
     */
    public MockExamCmdAddition() {
    }

    /**
     * All thirteen arguments are positional Strings in field declaration order, so swapping two of
     * them still compiles and silently stores them in the wrong fields.
     */
    public MockExamCmdAddition(String planeId, String studentId, String studentName, String coachId,
                               String coachName, String fieldId, String fieldName, String licenceTypeId,
                               String licenceTypeName, String subjectId, String subjectName, String subjectCode,
                               String appointmentId) {
        this.planeId = planeId;
        this.studentId = studentId;
        this.studentName = studentName;
        this.coachId = coachId;
        this.coachName = coachName;
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.licenceTypeId = licenceTypeId;
        this.licenceTypeName = licenceTypeName;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.appointmentId = appointmentId;
    }

    /**
     * Returns the stored reference as is, null included.
     */
    public String getPlaneId() {
        return planeId;
    }

    /**
     * Accepts any value, null or empty, without checks; the same holds for every setter below.
     */
    public void setPlaneId(String planeId) {
        this.planeId = planeId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLicenceTypeId() {
        return licenceTypeId;
    }

    public void setLicenceTypeId(String licenceTypeId) {
        this.licenceTypeId = licenceTypeId;
    }

    public String getLicenceTypeName() {
        return licenceTypeName;
    }

    public void setLicenceTypeName(String licenceTypeName) {
        this.licenceTypeName = licenceTypeName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }
}
