/*
 * Adds a flying time to a student record, plus two sort keys derived from userName: an upper-case
 * first letter, or "#", and a full letter string from FirstCharUtils.toPinyin. Both keys are
 * computed on first use and cached. compareTo orders students by letter with "@" first and "#"
 * last, then by the full string character by character. The cached keys are parcelled after the
 * superclass part, so they survive the trip.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.FirstCharUtils;

public class StudentLetterEntity extends StudentEntity implements Parcelable, Comparable<StudentLetterEntity> {
    private long flyTime;//飞行时长
    private String letter;//首字母
    private String fullLetter;//姓名全拼


    public String getLetter() {
        // An empty name or one starting with a digit gets "#", which compareTo puts after every
        // other letter; once non-empty, the cached value is never recomputed, even if userName
        // changes.
        if (TextUtils.isEmpty(letter)) {
            letter = TextUtils.isEmpty(userName) || Character.isDigit(userName.charAt(0)) ? "#" : FirstCharUtils.getFirstChar(userName).toUpperCase();
        }
        return letter;
    }

    public String getFullLetter() {
        if (TextUtils.isEmpty(fullLetter)) {
            fullLetter = TextUtils.isEmpty(userName) ? "" : FirstCharUtils.toPinyin(userName, "");
        }
        return fullLetter;
    }

    private boolean isLetter(String str) {
        if ((str.charAt(0) < 'A' || str.charAt(0) > 'Z')
                && (str.charAt(0) < 'a' || str.charAt(0) > 'z'))
            return false;
        else

            return true;
    }

    public long getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(long flyTime) {
        this.flyTime = flyTime;
    }

    public StudentLetterEntity() {
    }

    @Override
    public int compareTo(StudentLetterEntity t) {
        // Equal letters go straight to compare; otherwise "@" on this side or "#" on the other
        // gives -1. If this is "#" and the other is "A", the third test applies and returns 1, so
        // "#" sorts last.
        if (getLetter().equals(t.getLetter())) {
            return compare(t);
        } else if (getLetter().equals("@") || t.getLetter().equals("#")) {
            return -1;
        } else if (getLetter().equals("#") || t.getLetter().equals("@")) {
            return 1;
        } else {
            return compare(t);
        }
    }

    private int compare(StudentLetterEntity t) {
        if (this.getLetter().compareTo(t.getLetter()) != 0) {
            return this.getLetter().compareTo(t.getLetter());
        } else {

            // Compares only up to the shorter full string, so "li" and "lin" give 0 when their
            // letters match.
            int num = getFullLetter().length() > t.getFullLetter().length() ? t.getFullLetter().length() : getFullLetter().length();
            for (int i = 0; i < num; i++) {
                String x = getFullLetter().substring(i, i + 1);
                String y = t.getFullLetter().substring(i, i + 1);
                if (x.compareTo(y) != 0) {
                    return (x.compareTo(y));
                }
            }

            return 0;
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.flyTime);
        dest.writeString(this.letter);
        dest.writeString(this.fullLetter);
    }

    protected StudentLetterEntity(Parcel in) {
        super(in);
        this.flyTime = in.readLong();
        this.letter = in.readString();
        this.fullLetter = in.readString();
    }

    public static final Creator<StudentLetterEntity> CREATOR = new Creator<StudentLetterEntity>() {
        @Override
        public StudentLetterEntity createFromParcel(Parcel source) {
            return new StudentLetterEntity(source);
        }

        @Override
        public StudentLetterEntity[] newArray(int size) {
            return new StudentLetterEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Another StudentLetterEntity counts as equal only when getId() yields the same reference
        // under ==; null and other types are unequal.
        if (obj == null) {
            return false;
        } else if (obj instanceof StudentLetterEntity && ((StudentLetterEntity) obj).getId() == this.getId()) {
            return true;
        }

        return false;
    }
}
