/*
 * Holds one answer given to a question, paired with either a record id and a correctness flag or a
 * question id.
 */
package com.cn.jalnevel.entity.parameter;

public class WrongAnswerParameter {

    private String answer;
    private String questionId;
    private String id;
    /**
     * 是否回答正确：0:错误、1:正确
     */
    private int isCorrect;

    /**
     * Reads and writes the answer field, despite the ErrorAnswer name.
     */
    public String getErrorAnswer() {
        return answer;
    }

    public void setErrorAnswer(String errorAnswer) {
        this.answer = errorAnswer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public WrongAnswerParameter(String id, String answer, int isCorrect) {
        this.answer = answer;
        this.id = id;
        this.isCorrect = isCorrect;
    }

    /**
     * Leaves id null and isCorrect at 0, which the field's own comment reads as a wrong answer.
     */
    public WrongAnswerParameter(String questionId, String answer) {
        this.answer = answer;
        this.questionId = questionId;
    }


    @Override
    public String toString() {
        return "WrongAnswerParameter{" +
                "answer='" + answer + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
