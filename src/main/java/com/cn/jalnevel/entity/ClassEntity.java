/*
 * Models a course node in a tree: each ClassEntity may hold child courses in childCouse, plus
 * price, enrollment counts, step progress, type flags and a list of score entries. Gson fills it
 * using the @SerializedName keys. As a Parcelable, it writes children and score entries as typed
 * lists, so the whole subtree is copied recursively. getPercentage maps stepStatus to a fill
 * level, and getAvarageScore averages the scores to two decimals.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ClassEntity extends DataEntity implements Parcelable {

    public static final Creator<ClassEntity> CREATOR = new Creator<ClassEntity>() {
        @Override
        public ClassEntity createFromParcel(Parcel source) {
            return new ClassEntity(source);
        }

        @Override
        public ClassEntity[] newArray(int size) {
            return new ClassEntity[size];
        }
    };

    public static final int COURSE_TYPE_VIDEO = 0;
    public static final int COURSE_TYPE_TEST = 1;
    public static final int COURSE_TYPE_PRACTICE_OR_SIMULATION = 2;
    public static final int COURSE_TYPE_GROUND_OR_SIMULATION = 3;
    /**
     * price and stepStatus both start at -1, so an object built without these JSON keys reports -1
     * for them.
     */
    @SerializedName("tuition")
    private double price = -1d;
    @SerializedName("stepStatus")
    private int stepStatus = -1;
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("children")
    private ArrayList<ClassEntity> childCouse;
    @SerializedName("description")
    private String description;
    @SerializedName("cateCode")
    private String cateCode;
    private Integer maxNum;
    private Integer enrolledNum;
    private int percentage;
    private String catId;
    private Integer courseNum;
    private int step;
    /**
     * New objects count as practice-or-simulation (2) unless the data or setType supplies another
     * code.
     */
    private int type = COURSE_TYPE_PRACTICE_OR_SIMULATION;
    /**
     * isOutdoor=1是户外训练0是地面
     */
    private int isOutdoor = 1;
    /**
     * isGroundStation=1是地面站
     * 0不是
     */
    @SerializedName("isEarthStation")
    private int isGroundStation;
    /**
     * Filled from the JSON key "lesson".
     */
    @SerializedName("lesson")
    private int scheduleLesson;//预约练习所需的课程节数
    private Float maxScore;
    @SerializedName("scoreInfo")
    private ArrayList<ScoreInfoEntity> scoreInfoList;


    public boolean isSimulationTest() {
        return type == COURSE_TYPE_TEST;
    }

    public boolean isOutdoorPractice() {
        return isOutdoor == 1;
    }

    public boolean isGroundStationPractice() {
        return isGroundStation == 1;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public int getStepStatus() {
        return stepStatus;
    }

    public int getPercentage() {
        // stepStatus 0 gives 100 and 1 gives 50; 2 and any other value, including the default -1,
        // give 0. The stored percentage field plays no part.
        switch (stepStatus) {
            case 0:
                return 100;
            case 1:
                return 50;
            case 2:
                return 0;
        }
        return 0;
    }

    public double getAvarageScore() {
        // sum is the number of score entries, or 0 when the list is null or empty, in which case
        // the method returns 0.
        int sum = (getScoreInfoList() == null ? 0 : getScoreInfoList().size()) > 0 ? getScoreInfoList().size() : 0;
        if (sum > 0) {
            int count = 0;
            for (int i = 0; i < sum; i++) {
                count += getScoreInfoList().get(i).getScore();
            }
            // For example, scores 4, 5 and 5 give count 14 and sum 3. 14/3 as a float is about
            // 4.6667, which HALF_UP to two places turns into 4.67.
            BigDecimal bigDecimal = new BigDecimal((float) count / sum);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return 0;
    }

    public Float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(Float maxScore) {
        this.maxScore = maxScore;
    }

    public int getScheduleLesson() {
        return scheduleLesson;
    }

    public void setScheduleLesson(int scheduleLesson) {
        this.scheduleLesson = scheduleLesson;
    }

    public int getIsOutdoor() {
        return isOutdoor;
    }

    public void setIsOutdoor(int isOutdoor) {
        this.isOutdoor = isOutdoor;
    }

    public int getStep() {
        return step;
    }


    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    public ClassEntity() {
    }

    public ClassEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ClassEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", childCouse=" + childCouse +
                ", price=" + price +
                ", description='" + description + '\'' +
                ", cateCode='" + cateCode + '\'' +
                ", maxNum=" + maxNum +
                ", enrolledNum=" + enrolledNum +
                ", stepStatus=" + stepStatus +
                ", catId='" + catId + '\'' +
                ", courseNum=" + courseNum +
                ", step=" + step +
                ", type=" + type +
                ", isOutdoor=" + isOutdoor +
                ", isGroundStation=" + isGroundStation +
                ", scheduleLesson=" + scheduleLesson +
                ", maxScore=" + maxScore +
                ", scoreInfoList=" + scoreInfoList +
                '}';
    }

    public boolean isSignable() {
        // Both counts must be non-null, since unboxing a null Integer throws. True only when more
        // than one place remains: maxNum 10 with enrolledNum 8 gives true, with 9 gives false.
        return maxNum - enrolledNum > 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean typeVideo() {
        return type == COURSE_TYPE_VIDEO;
    }

    public boolean typeTest() {
        return type == COURSE_TYPE_TEST;
    }

    /**
     * This overload stores the id as its decimal string, so 42 becomes "42".
     */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ClassEntity> getChildCouse() {
        return childCouse;
    }

    public void setChildCouse(ArrayList<ClassEntity> childCouse) {
        this.childCouse = childCouse;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Integer getEnrolledNum() {
        return enrolledNum;
    }

    public void setEnrolledNum(Integer enrolledNum) {
        this.enrolledNum = enrolledNum;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public Integer getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(Integer courseNum) {
        this.courseNum = courseNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<ScoreInfoEntity> getScoreInfoList() {
        return scoreInfoList;
    }

    public void setScoreInfo(ArrayList<ScoreInfoEntity> scoreInfoList) {
        this.scoreInfoList = scoreInfoList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Children are written with writeTypedList and rebuilt with createTypedArrayList through
        // this class's CREATOR, which recurses into nested children.
        dest.writeTypedList(this.childCouse);
        dest.writeDouble(this.price);
        dest.writeString(this.description);
        dest.writeString(this.cateCode);
        dest.writeValue(this.maxNum);
        dest.writeValue(this.enrolledNum);
        dest.writeInt(this.percentage);
        dest.writeInt(this.stepStatus);
        dest.writeString(this.catId);
        dest.writeValue(this.courseNum);
        dest.writeInt(this.step);
        dest.writeInt(this.type);
        dest.writeInt(this.isOutdoor);
        dest.writeInt(this.isGroundStation);
        dest.writeInt(this.scheduleLesson);
        dest.writeValue(this.maxScore);
        dest.writeTypedList(this.scoreInfoList);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass part.
     */
    protected ClassEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.childCouse = in.createTypedArrayList(ClassEntity.CREATOR);
        this.price = in.readDouble();
        this.description = in.readString();
        this.cateCode = in.readString();
        this.maxNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enrolledNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.percentage = in.readInt();
        this.stepStatus = in.readInt();
        this.catId = in.readString();
        this.courseNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.step = in.readInt();
        this.type = in.readInt();
        this.isOutdoor = in.readInt();
        this.isGroundStation = in.readInt();
        this.scheduleLesson = in.readInt();
        this.maxScore = (Float) in.readValue(Float.class.getClassLoader());
        this.scoreInfoList = in.createTypedArrayList(ScoreInfoEntity.CREATOR);
    }
}
