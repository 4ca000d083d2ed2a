/*
 * Represents a country or region with Chinese and English names, an abbreviation and a phone
 * prefix. Such entries sort for a list indexed by a single letter. getLetter derives that letter
 * from the abbreviation. compareTo orders by letter, puts "@" first and "#" last, and breaks ties
 * through compare using the English name. The class is also Parcelable, writing the five strings
 * in the order the Parcel constructor reads them.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NationRegionEntity implements Parcelable, Comparable<NationRegionEntity> {

    public static final Creator<NationRegionEntity> CREATOR = new Creator<NationRegionEntity>() {
        @Override
        public NationRegionEntity createFromParcel(Parcel source) {
            return new NationRegionEntity(source);
        }

        @Override
        public NationRegionEntity[] newArray(int size) {
            return new NationRegionEntity[size];
        }
    };

    private String id;
    private String chineseName;
    private String englishName;
    //国家的简写
    private String abbreviation;
    private String phonePrefix;

    /**
     * Returns the first character of the abbreviation in upper case, so "cn" gives "C". A null or
     * empty abbreviation is replaced by "#" and stored back. After that, getAbbreviation and a
     * parcel write also yield "#".
     */
    public String getLetter() {
        if (TextUtils.isEmpty(abbreviation)) {
            abbreviation = "#";
        }
        return String.valueOf(abbreviation.charAt(0)).toUpperCase();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public NationRegionEntity(String id, String chineseName, String englishName, String abbreviation, String phonePrefix) {
        this.id = id;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.abbreviation = abbreviation;
        this.phonePrefix = phonePrefix;
    }

    /**
     * Takes the English name first, unlike the five-argument form, and leaves id null.
     */
    public NationRegionEntity(String englishName, String chineseName, String abbreviation, String phonePrefix) {
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.abbreviation = abbreviation;
        this.phonePrefix = phonePrefix;
    }

    @Override
    public int compareTo(NationRegionEntity another) {
        // Equal letters go straight to compare. Otherwise, "@" on this side or "#" on the other
        // side gives -1, and the reverse gives 1. For example, "#" against "A" fails the first two
        // checks and returns 1, so "#" entries sort last.
        if (getLetter().equals(another.getLetter())) {
            return compare(another);
        } else if (getLetter().equals("@") || another.getLetter().equals("#")) {
            return -1;
        } else if (getLetter().equals("#") || another.getLetter().equals("@")) {
            return 1;
        } else {
            return compare(another);
        }
    }

    /**
     * Compares letters first, then the English names one character at a time up to the shorter
     * length. If one name is a prefix of the other, as with "Niger" and "Nigeria", the result is
     * 0. Single-character strings compare by char value, so upper and lower case order
     * differently.
     */
    private int compare(NationRegionEntity another) {
        //先比较简称
        if (getLetter().compareTo(another.getLetter()) != 0) {
            return getLetter().compareTo(another.getLetter());
        }
        //如果相等就比较英文名字
        int len1 = getEnglishName().length();
        int len2 = another.getEnglishName().length();
        int len = len1 < len2 ? len1 : len2;
        //循环比较英文名字的每一位的大小

        for (int i = 0; i < len; i++) {
            String charAt1 = getEnglishName().substring(i, i + 1);
            String charAt2 = another.getEnglishName().substring(i, i + 1);
            if (charAt1.compareTo(charAt2) == 0) {
                continue;
            } else {
                return charAt1.compareTo(charAt2);
            }
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chineseName);
        dest.writeString(this.englishName);
        dest.writeString(this.abbreviation);
        dest.writeString(this.phonePrefix);
    }

    protected NationRegionEntity(Parcel in) {
        this.id = in.readString();
        this.chineseName = in.readString();
        this.englishName = in.readString();
        this.abbreviation = in.readString();
        this.phonePrefix = in.readString();
    }
}
