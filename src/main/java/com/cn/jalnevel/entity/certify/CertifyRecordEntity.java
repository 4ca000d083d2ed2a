/*
 * Groups a user's certification entries: one for the ID document and one each for the student,
 * coach, operator and owner roles, each a CertifyItemEntity. Gson fills it from JSON whose role
 * keys contain hyphens, and SerializedName maps those keys to fields. Fields have getters only,
 * and any entry stays null when its key is absent from the JSON.
 */
package com.cn.jalnevel.entity.certify;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;
import com.google.gson.annotations.SerializedName;

/**
 *  认证记录
 */
public class CertifyRecordEntity extends DataEntity {

    private CertifyItemEntity certification;//证件认证
    /**
     * Hyphenated keys are not legal Java identifiers, so each one is bound to its field here; the
     * key plant-player ends up in plantFlyController.
     */
    @SerializedName("edu-student")
    private CertifyItemEntity eduStudent; //教育 学员
    @SerializedName("edu-coach")
    private CertifyItemEntity eduCoach; //教育 教练
    @SerializedName("plant-player")
    private CertifyItemEntity plantFlyController;//植保 飞手
    @SerializedName("plant-boss")
    private CertifyItemEntity plantBoss;//植保 老板

    public CertifyItemEntity getCertification() {
        return certification;
    }

    public CertifyItemEntity getEduStudent() {
        return eduStudent;
    }

    public CertifyItemEntity getEduCoach() {
        return eduCoach;
    }

    public CertifyItemEntity getPlantFlyController() {
        return plantFlyController;
    }

    public CertifyItemEntity getPlantBoss() {
        return plantBoss;
    }

    @Override
    public String toString() {
        return "CertifyRecordEntity{" +
                "certification=" + certification +
                ", eduStudent=" + eduStudent +
                ", eduCoach=" + eduCoach +
                ", plantFlyController=" + plantFlyController +
                ", plantBoss=" + plantBoss +
                '}';
    }

    public CertifyRecordEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each entry is written with writeParcelable, which accepts null and reads back as null. The
     * Parcel constructor must read the five entries in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.certification, flags);
        dest.writeParcelable(this.eduStudent, flags);
        dest.writeParcelable(this.eduCoach, flags);
        dest.writeParcelable(this.plantFlyController, flags);
        dest.writeParcelable(this.plantBoss, flags);
    }

    protected CertifyRecordEntity(Parcel in) {
        // Passing CertifyItemEntity's class loader lets readParcelable find the nested type's
        // CREATOR.
        this.certification = in.readParcelable(CertifyItemEntity.class.getClassLoader());
        this.eduStudent = in.readParcelable(CertifyItemEntity.class.getClassLoader());
        this.eduCoach = in.readParcelable(CertifyItemEntity.class.getClassLoader());
        this.plantFlyController = in.readParcelable(CertifyItemEntity.class.getClassLoader());
        this.plantBoss = in.readParcelable(CertifyItemEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CertifyRecordEntity> CREATOR = new Parcelable.Creator<CertifyRecordEntity>() {
        @Override
        public CertifyRecordEntity createFromParcel(Parcel source) {
            return new CertifyRecordEntity(source);
        }

        @Override
        public CertifyRecordEntity[] newArray(int size) {
            return new CertifyRecordEntity[size];
        }
    };
}
