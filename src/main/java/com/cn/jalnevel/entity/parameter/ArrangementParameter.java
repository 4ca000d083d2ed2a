/*
 * Carries one booking of a coach's arrangement for a student: the coach and slot, the lesson, the
 * subject category, the appointment time, the practice step and the running lesson count. The full
 * constructor is the usual way to build it, since several fields are set nowhere else. It starts
 * every booking as not cancelled and not paid, and the setters then let callers change coach,
 * practice, lesson, status, payment and student.
 */
package com.cn.jalnevel.entity.parameter;

/**
 * 预约教练参数
 */

public class ArrangementParameter {

    private String coachId;
    private String coachArrangementId;
    private Integer lesson;
    /**
     * 订单是否取消 0:否 1:是
     */
    private Integer status;
    /**
     * 订单是否支付 0:否 1:是
     */
    private Integer payStatus = 0;
    private String studentId;
    /**
     * 科目类型
     */
    private String practiceCategoryId;
    /**
     * 预约时间
     */
    private long appointDate;
    /**
     * 教练练习id
     */
    private String practiceId;
    private int practiceStep;
    /**
     * 上课第几课时小计
     */
    private int scheduleLesson;

    /**
     * Leaves status and lesson null, while payStatus is still 0 from its field initializer.
     */
    public ArrangementParameter() {
    }

    public ArrangementParameter(String coachId, String coachArrangementId, String practiceCategoryId, String practiceId, Integer lesson, String studentId, long appointDate, int practiceStep, int scheduleLesson) {
        this.coachId = coachId;
        this.coachArrangementId = coachArrangementId;
        this.lesson = lesson;
        // Status and payStatus are set to 0 without reference to the arguments, so a freshly built
        // booking stays uncancelled and unpaid until setStatus or setPayStatus changes it.
        this.status = 0;
        this.payStatus = 0;
        this.studentId = studentId;
        this.practiceCategoryId = practiceCategoryId;
        this.appointDate = appointDate;
        this.practiceId = practiceId;
        // PracticeCategoryId, appointDate, practiceStep and scheduleLesson have no setters, so
        // this constructor is the only place they are filled.
        this.practiceStep = practiceStep;
        this.scheduleLesson = scheduleLesson;

    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public Integer getLesson() {
        return lesson;
    }

    public void setLesson(Integer lesson) {
        this.lesson = lesson;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
