/*
 * Carries the answers one user gave to a survey test, identified by its test id.
 */
package com.cn.jalnevel.entity.parameter;

import java.util.List;

public class TrainingSurveyRecordParameter {

    private String testId;
    private String userId;
    private List<WrongAnswerParameter> data;

    public TrainingSurveyRecordParameter(String testId, String userId, List<WrongAnswerParameter> data) {
        this.testId = testId;
        this.userId = userId;
        this.data = data;
    }


    @Override
    public String toString() {
        return "TrainingSurveyRecordParameter{" +
                "testId='" + testId + '\'' +
                ", userId='" + userId + '\'' +
                ", data=" + data +
                '}';
    }
}
