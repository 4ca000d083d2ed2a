/*
 * Holds app-wide settings that Gson parses from the server keys named in the annotations: a file
 * host prefix, the mock-exam countdown, the theory and practice pass scores, and four lesson time
 * slots. Each getter treats an empty or zero value as missing, writes a built-in default back into
 * the field, and returns it. After that, later calls and a later parcel write see the default
 * instead of the empty value. Parceling writes the superclass state first, then the eight fields
 * in a fixed order that the Parcel constructor reads back the same way.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CommonDataEntity extends DataEntity {

	 public static final Parcelable.Creator<CommonDataEntity> CREATOR = new Parcelable.Creator<CommonDataEntity>() {
        @Override
        public CommonDataEntity createFromParcel(Parcel source) {
            return new CommonDataEntity(source);
        }

        @Override
        public CommonDataEntity[] newArray(int size) {
            return new CommonDataEntity[size];
        }
    };
    /**
     * 七牛外链时用到的前缀
     */
    @SerializedName("qiniuRootPath")
    private String qiNiuHost;
    /**
     * 模拟考试倒计时
     */
    @SerializedName("testCountdown")
    private int testCountDown;

    @SerializedName("theoryPassScore")
    private int theoryPassScore;

    @SerializedName("practicePassScore")
    private int practicePassScore;
    /**
     * 课程安排
     */
    @SerializedName("coachArrangementLessonOne")
    private String firstClassTime;
    @SerializedName("coachArrangementLessonTwo")
    private String secondClassTime;
    @SerializedName("coachArrangementLessonThree")
    private String thirdClassTime;
    @SerializedName("coachArrangementLessonFour")
    private String fourthClassTime;


    /**
     * Falls back to the built-in prefix only when the server sent null or an empty string. A
     * non-empty value is returned unchanged.
     */
    public String getQiNiuHost() {
        if(TextUtils.isEmpty(qiNiuHost)){
            qiNiuHost="http://file.cdn.example/";
        }
        return qiNiuHost;
    }


    /**
     * Zero counts as unset. The stored number is multiplied by 60 on return: a stored 0 becomes 40
     * and the call returns 2400, and a stored 30 returns 1800. The field keeps the unmultiplied
     * number.
     */
    public int getTestCountDown() {
        if(testCountDown==0){
            testCountDown=40;
        }
        return testCountDown*60;
    }

    /**
     * The four slot getters share the same empty-check-and-store pattern, each with its own
     * default range. A slot missing from the response still yields displayable text.
     */
    public String getFirstClassTime() {
        if(TextUtils.isEmpty(firstClassTime)){
            firstClassTime="08:00-10:00";
        }
        return firstClassTime;
    }

    public String getSecondClassTime() {
        if(TextUtils.isEmpty(secondClassTime)){
            secondClassTime="10:00-12:00";
        }
        return secondClassTime;
    }

    public String getThirdClassTime() {
        if(TextUtils.isEmpty(thirdClassTime)){
            thirdClassTime="13:30-15:30";
        }
        return thirdClassTime;
    }

    public String getFourthClassTime() {
        if(TextUtils.isEmpty(fourthClassTime)){
            fourthClassTime="15:30-17:30";
        }
        return fourthClassTime;
    }

    /**
     * A server value of 0 can never be returned, because 0 is read as missing and replaced by 90,
     * which is stored.
     */
    public int getTheoryPassScore() {
        if(theoryPassScore==0){
            theoryPassScore=90;
        }
        return theoryPassScore;
    }

    /**
     * Uses the same zero-as-missing rule as the theory score, with 60 as the fallback.
     */
    public int getPracticePassScore() {
        if(practicePassScore==0){
            practicePassScore=60;
        }
        return practicePassScore;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass state goes first so that the Parcel constructor, which calls super(in) before
		// reading its own fields, stays aligned.
		super.writeToParcel(dest, flags);
		dest.writeString(this.qiNiuHost);
		dest.writeInt(this.testCountDown);
		dest.writeInt(this.theoryPassScore);
		dest.writeInt(this.practicePassScore);
		dest.writeString(this.firstClassTime);
		dest.writeString(this.secondClassTime);
		dest.writeString(this.thirdClassTime);
		dest.writeString(this.fourthClassTime);
	}

	protected CommonDataEntity(Parcel in) {
		super(in);
		this.qiNiuHost = in.readString();
		this.testCountDown = in.readInt();
		this.theoryPassScore = in.readInt();
		this.practicePassScore = in.readInt();
		this.firstClassTime = in.readString();
		this.secondClassTime = in.readString();
		this.thirdClassTime = in.readString();
		this.fourthClassTime = in.readString();
	}

	/**
	 * Stores the arguments as given. Defaults are applied later by the getters, not here.
	 */
	public CommonDataEntity(String qiNiuHost, int testCountDown, int theoryPassScore, int practicePassScore,
							String firstClassTime, String secondClassTime, String thirdClassTime, String fourthClassTime) {
		this.qiNiuHost = qiNiuHost;
		this.testCountDown = testCountDown;
		this.theoryPassScore = theoryPassScore;
		this.practicePassScore = practicePassScore;
		this.firstClassTime = firstClassTime;
		this.secondClassTime = secondClassTime;
		this.thirdClassTime = thirdClassTime;
		this.fourthClassTime = fourthClassTime;
	}

    public CommonDataEntity() {
    }
}
