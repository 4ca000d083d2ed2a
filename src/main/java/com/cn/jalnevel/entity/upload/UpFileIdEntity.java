/*
 * Splits FileEntity items into a success list and a failed list, filled from the JSON keys of the
 * same names. It passes through a Parcel as two typed lists, success first, so the writer and the
 * reader both depend on that order. FileEntity.CREATOR rebuilds each item.
 */
package com.cn.jalnevel.entity.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.FileEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpFileIdEntity implements Parcelable {
    @SerializedName("success")
    private ArrayList<FileEntity> success;
    @SerializedName("failed")
    private ArrayList<FileEntity> failed;

    /**
     * No empty list is substituted here, unlike QnConfigEntity.getFileList, so a null field comes
     * back as null.
     */
    public ArrayList<FileEntity> getSuccess() {
        return success;
    }

    public void setSuccess(ArrayList<FileEntity> success) {
        this.success = success;
    }

    public ArrayList<FileEntity> getFailed() {
        return failed;
    }

    public void setFailed(ArrayList<FileEntity> failed) {
        this.failed = failed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a null marker and createTypedArrayList reads that
        // back as null, so an absent list stays absent after parcelling.
        dest.writeTypedList(this.success);
        dest.writeTypedList(this.failed);
    }

    public UpFileIdEntity() {
    }

    protected UpFileIdEntity(Parcel in) {
        // Each list comes back as a new ArrayList with its items in the order they were written.
        this.success = in.createTypedArrayList(FileEntity.CREATOR);
        this.failed = in.createTypedArrayList(FileEntity.CREATOR);
    }

    public static final Parcelable.Creator<UpFileIdEntity> CREATOR = new Parcelable.Creator<UpFileIdEntity>() {
        @Override
        public UpFileIdEntity createFromParcel(Parcel source) {
            return new UpFileIdEntity(source);
        }

        @Override
        public UpFileIdEntity[] newArray(int size) {
            return new UpFileIdEntity[size];
        }
    };
}
