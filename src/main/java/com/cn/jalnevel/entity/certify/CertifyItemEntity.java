/*
 * Holds one user certification record: role, name, identity number, birth date, sex, both ID-card
 * image URLs, status code, failure note and class. Gson fills it from JSON. The four isCertify
 * predicates and getCertifyStr read the status field against the CERTIFY_STATUS codes, and
 * getCertifyStr produces a localized label through the application's string resources.
 * writeToParcel and the Parcel constructor move the same fields in the same order, with the nested
 * class entity handled as a Parcelable.
 */
package com.cn.jalnevel.entity.certify;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 认证基础信息
 */
public class CertifyItemEntity extends DataEntity {

    private String id; //id
    private String roleName;
    private String roleCode;
    /**
     * SerializedName makes Gson read and write this field under the JSON key userName instead of
     * realName.
     */
    @SerializedName("userName")
    private String realName;//用户名称
    private String identity; //身份ID
    private String idCardUrl; //身份证
    private int sex; //性别
    private String birthday; //出生年月
    private String idCardReverseUrl; //身份证反面
    private int status; //认证状态,-1：待认证；0：认证中；1：认证成功；2：认证失败
    private String note; //失败原因
    private ClassEntity tclass;//班级

    /**
     * Each constant's value equals a raw status code, so the predicates below compare the int
     * directly without converting it to an enum.
     */
    public enum CERTIFY_STATUS {
        STATUS_PENDING(-1),
        STATUS_OPERATING(0),
        STATUS_SUCCESS(1),
        STATUS_FAILED(2),
        ;
        private int value;

        CERTIFY_STATUS(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    /**
     * At most one predicate is true, and a status outside -1 to 2 makes all four false. A freshly
     * constructed instance has status 0, so it reports as operating.
     */
    public boolean isCertifyFailed() {
        return status == CERTIFY_STATUS.STATUS_FAILED.getValue();
    }

    public boolean isCertifySucceed() {
        return status == CERTIFY_STATUS.STATUS_SUCCESS.getValue();
    }

    public boolean isCertifyOperating() {
        return status == CERTIFY_STATUS.STATUS_OPERATING.getValue();
    }

    public boolean isCertifyPending() {
        return status == CERTIFY_STATUS.STATUS_PENDING.getValue();
    }

    /**
     * realName has no setter here; it is filled by Gson from userName or by the Parcel
     * constructor.
     */
    public String getRealName() {
        return realName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCardReverseUrl() {
        return idCardReverseUrl;
    }

    public void setIdCardReverseUrl(String idCardReverseUrl) {
        this.idCardReverseUrl = idCardReverseUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ClassEntity getTclass() {
        return tclass;
    }

    public void setTclass(ClassEntity tclass) {
        this.tclass = tclass;
    }

    /**
     * Maps the status to a localized label through TTAApplication.getInstance(), so the
     * application instance must exist when this is called. Unknown codes fall back to the
     * processing label, the same as 0; for example, 5 gives verify_processing.
     */
    public String getCertifyStr() {
        switch (this.status) {
            case -1:
                return TTAApplication.getInstance().getString(R.string.verify_pending);
            case 0:
                return TTAApplication.getInstance().getString(R.string.verify_processing);
            case 1:
                return TTAApplication.getInstance().getString(R.string.verify_done_success);
            case 2:
                return TTAApplication.getInstance().getString(R.string.verify_done_fail);
            default:
                return TTAApplication.getInstance().getString(R.string.verify_processing);
        }
    }

    @Override
    public String toString() {
        return "CertifyItemEntity{" +
                "id='" + id + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleCode='" + roleCode + '\'' +
                ", realName='" + realName + '\'' +
                ", identity='" + identity + '\'' +
                ", idCardUrl='" + idCardUrl + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", idCardReverseUrl='" + idCardReverseUrl + '\'' +
                ", status=" + status +
                ", note='" + note + '\'' +
                ", tclass=" + tclass +
                '}';
    }

    public CertifyItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No superclass state is written. Strings and ints follow declaration order, and tclass goes
     * last through writeParcelable, which also records its class so it can be rebuilt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.roleName);
        dest.writeString(this.roleCode);
        dest.writeString(this.realName);
        dest.writeString(this.identity);
        dest.writeString(this.idCardUrl);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.idCardReverseUrl);
        dest.writeInt(this.status);
        dest.writeString(this.note);
        dest.writeParcelable(this.tclass, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. ClassEntity's class loader is passed so the
     * nested Parcelable can be resolved.
     */
    protected CertifyItemEntity(Parcel in) {
        this.id = in.readString();
        this.roleName = in.readString();
        this.roleCode = in.readString();
        this.realName = in.readString();
        this.identity = in.readString();
        this.idCardUrl = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.idCardReverseUrl = in.readString();
        this.status = in.readInt();
        this.note = in.readString();
        this.tclass = in.readParcelable(ClassEntity.class.getClassLoader());
    }

    /**
     * This public static CREATOR is the hook Android uses to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CertifyItemEntity> CREATOR = new Parcelable.Creator<CertifyItemEntity>() {
        @Override
        public CertifyItemEntity createFromParcel(Parcel source) {
            return new CertifyItemEntity(source);
        }

        @Override
        public CertifyItemEntity[] newArray(int size) {
            return new CertifyItemEntity[size];
        }
    };
}
