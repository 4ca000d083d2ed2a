/*
 * Reports a user's test result for one course and step, made up of the score and the list of
 * answers given.
 */
package com.cn.jalnevel.entity.parameter;

import java.util.List;

public class QuestionRecordParameter {

    private String courseId;
    private String userId;
    private double score;
    private int step;
    private List<WrongAnswerParameter> questionTestDtos;

    public QuestionRecordParameter(String courseId, String userId, double score, int step, List<WrongAnswerParameter> questionTestDtos) {
        this.courseId = courseId;
        this.userId = userId;
        this.score = score;
        this.step = step;
        this.questionTestDtos = questionTestDtos;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof QuestionRecordParameter) {
            QuestionRecordParameter questionRecordParameter = (QuestionRecordParameter) obj;
            if (questionRecordParameter.score == score && questionRecordParameter.userId.equalsIgnoreCase(userId) && questionRecordParameter.courseId.equals(courseId) && questionRecordParameter.step == this.step) { // 成员不一样 就一定不想等
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
