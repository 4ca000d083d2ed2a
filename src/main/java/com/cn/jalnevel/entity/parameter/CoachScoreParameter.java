/*
 * Carries a coach's score and comment on a student's practice for one step and lesson. The coach
 * id is taken from the session user at construction.
 */
package com.cn.jalnevel.entity.parameter;

import android.text.TextUtils;

import com.cn.jalnevel.utils.UserSessionHelper;

public class CoachScoreParameter {
    private String studentId;
    private String coachId;
    private String practiceId;
    /**
     * 得分
     */
    private float score;
    private String comment;
    private Integer step;
    private Integer lesson;
    private String appointmentId;
    /**
     * 更新备注
     */
    private String note;

    public CoachScoreParameter(String studentId, String practiceId, float score, Integer step, Integer lesson, String appointmentId, String comment, String note) {
        this.studentId = studentId;
        this.coachId = UserSessionHelper.getUserId();
        this.practiceId = practiceId;
        this.score = score;
        this.comment = comment;
        this.step = step;
        this.lesson = lesson;
        // A null or empty appointment id is not stored, so the field stays null.
        if (!TextUtils.isEmpty(appointmentId)) {
            this.appointmentId = appointmentId;
        }
        this.note= note;
    }
}
