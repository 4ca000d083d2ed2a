/*
 * Models one quiz question: its text and type (single choice, multiple choice or subjective), plus
 * options, correct label, answered label, a collected flag and an answer status. The options
 * arrive as a JSON array string in selection. getAnswerList parses them into answerList when no
 * list is present. getAnswerIndex, getRightAnswerIndex and getAnsweredLabel all match labels
 * against that list and cache the indexes they find. The whole state, cached indexes included,
 * travels through the Parcel in a fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionEntity extends DataEntity implements Parcelable {

    /**
     * These three values are what getQuestionTypeStr compares type against.
     */
    public static final int TYPE_QUESTION_SINGLE_CHOICE = 0;
    public static final int TYPE_QUESTION_MULTIPLY_CHOICE = 1;
    public static final int TYPE_QUESTION_EDIT = 2;

    private String id;
    @SerializedName("content")
    private String title;
    @SerializedName("typeId")
    private int type;// 题型：0-单选 1-多选 2-主观题
    private List<ChoiceAnswerEntity> answerList;// 选项
    private String selection;// 选项
    @SerializedName("rightAnswer")
    private String rightAnswer;//  正确选项
    @SerializedName("isCollect")
    private int isCollected;// 是否收藏。1收藏，0未收藏
    /**
     * -1 means no option has been matched yet; a value set here or through setAnswerStatus takes
     * precedence over answeredLabel.
     */
    private int answerIndex = -1; // 答题时选中的结果下标
    private int rightAnswerIndex = -1;  //正确答案下标
    @SerializedName("answer")
    private String answeredLabel; //已答答案
    private String analysis;
    public String surveyAnswer = ""; //答案
    public String multiplyOthersAnswer = "";//其他答案

    /**
     * Read through the three boolean getters: 1 right, 0 wrong, -1 unanswered; any other value
     * makes all three return false.
     */
    private int answerStatus = -1;//1答案正确,0答案错误,-1未作答
    /**
     * Looks up the localized label through the application instance; a type outside 0 to 2 falls
     * back to the single-choice label.
     */
    public String getQuestionTypeStr() {
        String str = "";
        switch (type) {
            case TYPE_QUESTION_SINGLE_CHOICE:
                str = TTAApplication.getInstance().getString(R.string.question_type_single_choice);
                break;
            case TYPE_QUESTION_MULTIPLY_CHOICE:
                str = TTAApplication.getInstance().getString(R.string.question_type_multiple_choice);
                break;
            case TYPE_QUESTION_EDIT:
                str = TTAApplication.getInstance().getString(R.string.question_type_edit_question);
                break;
            default:
                str = TTAApplication.getInstance().getString(R.string.question_type_single_choice);
                break;
        }
        return str;
    }

    /**
     * Returns the label from the parsed option list, not the raw answeredLabel, so a stored "b"
     * comes back in the list's own spelling, such as "B"; with no match it returns the empty
     * string.
     */
    public String getAnsweredLabel() {
        if (getAnswerIndex() == -1) {
            return "";
        }
        return getAnswerList().get(getAnswerIndex()).getLabel();
    }

    public int getAnswerIndex() {
        // The scan runs only when an answered label exists and no index is cached; a failed match
        // keeps -1, so the scan repeats on the next call.
        if (TextUtils.isEmpty(answeredLabel) || answerIndex != -1) {
            return answerIndex;
        } else {
            // Labels are compared ignoring case, and the loop does not stop at the first match, so
            // with duplicate labels the last one wins; answeredLabel "b" against options A, B, C
            // sets index 1.
            for (int i = 0; i < getAnswerList().size(); i++) {
                if (answeredLabel.equalsIgnoreCase(getAnswerList().get(i).getLabel())) {
                    answerIndex = i;
                }
            }
        }
        return answerIndex;
    }

    public int getRightAnswerIndex() {
        // The index is cached after the first successful match; while it is still -1, rightAnswer
        // must be non-null because equalsIgnoreCase is called on it.
        if (rightAnswerIndex != -1) {
            return rightAnswerIndex;
        }
        for (int i = 0; i < getAnswerList().size(); i++) {
            if (rightAnswer.equalsIgnoreCase(getAnswerList().get(i).getLabel())) {
                rightAnswerIndex = i;
            }
        }
        return rightAnswerIndex;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean getAnswerStatusRight() {
        return answerStatus == 1;
    }

    public boolean getAnswerStatusWrong() {
        return answerStatus== 0;
    }

    public boolean getAnswerStatusNull(){return answerStatus == -1;}

    public void setAnswerStatus(int answerStatus,int answerIndex) {
        this.answerStatus = answerStatus;
        this.answerIndex=answerIndex;
    }

    public String getSelection() {
        return selection;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public QuestionEntity() {
    }

    public List<ChoiceAnswerEntity> getAnswerList() {
        // A non-empty list, whether set directly or parsed earlier, is returned as is.
        if (answerList != null && answerList.size() > 0) {
            return answerList;
        }
        List<ChoiceAnswerEntity> answerList = null;
        Gson gson = new Gson();
        // selection must hold a JSON array; Gson turns each element into a ChoiceAnswerEntity, so
        // a two-element array yields two options.
        JsonArray jsonArray = new JsonParser().parse(selection).getAsJsonArray();
        answerList = new ArrayList<>();
        for (JsonElement object : jsonArray) {
            ChoiceAnswerEntity entity = gson.fromJson(object, ChoiceAnswerEntity.class);
            answerList.add(entity);
        }
        // The parsed options are added into the field, which is created if null, so the next call
        // returns them without parsing; an empty array leaves the list empty and parsing repeats.
        if (this.answerList == null) {
            this.answerList = new ArrayList<>();
        }
        if (answerList != null) {
            this.answerList.addAll(answerList);
        }
        return this.answerList;
    }

    /**
     * Stores 1 for true and 0 for false, the encoding getIsCollected reads back.
     */
    public void setCollected(boolean collected) {
        isCollected = collected ? 1 : 0;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public boolean getIsCollected() {
        return isCollected == 1;
    }


    @Override
    public String toString() {
        return "QuestionEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", answerList=" + answerList +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", isCollected=" + isCollected +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAnswerList(List<ChoiceAnswerEntity> answerList) {
        this.answerList = answerList;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setRightAnswerIndex(int rightAnswerIndex) {
        this.rightAnswerIndex = rightAnswerIndex;
    }

    public void setAnsweredLabel(String answeredLabel) {
        this.answeredLabel = answeredLabel;
    }

    public String getSurveyAnswer() {
        return surveyAnswer;
    }

    public void setSurveyAnswer(String surveyAnswer) {
        this.surveyAnswer = surveyAnswer;
    }

    /**
     * Changes only the status; the two-argument form also overwrites answerIndex.
     */
    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        // writeTypedList writes the list size followed by each option, matching
        // createTypedArrayList on the reading side; the cached indexes are written too, so the
        // receiver need not recompute them.
        dest.writeTypedList(this.answerList);
        dest.writeString(this.selection);
        dest.writeString(this.rightAnswer);
        dest.writeInt(this.isCollected);
        dest.writeInt(this.answerIndex);
        dest.writeInt(this.rightAnswerIndex);
        dest.writeString(this.answeredLabel);
        dest.writeString(this.analysis);
        dest.writeString(this.surveyAnswer);
        dest.writeString(this.multiplyOthersAnswer);
        dest.writeInt(this.answerStatus);
    }

    protected QuestionEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.answerList = in.createTypedArrayList(ChoiceAnswerEntity.CREATOR);
        this.selection = in.readString();
        this.rightAnswer = in.readString();
        this.isCollected = in.readInt();
        this.answerIndex = in.readInt();
        this.rightAnswerIndex = in.readInt();
        this.answeredLabel = in.readString();
        this.analysis = in.readString();
        this.surveyAnswer = in.readString();
        this.multiplyOthersAnswer = in.readString();
        this.answerStatus = in.readInt();
    }

    public static final Creator<QuestionEntity> CREATOR = new Creator<QuestionEntity>() {
        @Override
        public QuestionEntity createFromParcel(Parcel source) {
            return new QuestionEntity(source);
        }

        @Override
        public QuestionEntity[] newArray(int size) {
            return new QuestionEntity[size];
        }
    };
}
