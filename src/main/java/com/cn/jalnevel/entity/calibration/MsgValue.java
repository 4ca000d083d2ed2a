/*
 * Describes one configurable parameter: its id, name, numeric type code, default, minimum, current
 * and maximum values, display name, description, and an optional enum option list stored as one
 * comma-separated string. getMsgValue fills only the default and the range from a string row, and
 * the remaining fields are set through setters. Instances travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must both handle superclass state first,
 * then the same fields in the same order.
 */
package com.cn.jalnevel.entity.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgValue extends DataEntity {
    /**
     * Numeric codes for the type field, one per integer width and signedness plus 32- and 64-bit
     * reals; ENUM_END (11) sits one past the last code.
     */
    public static final int MAV_PARAM_TYPE_UINT8 = 1;
    public static final int MAV_PARAM_TYPE_INT8 = 2;
    public static final int MAV_PARAM_TYPE_UINT16 = 3;
    public static final int MAV_PARAM_TYPE_INT16 = 4;
    public static final int MAV_PARAM_TYPE_UINT32 = 5;
    public static final int MAV_PARAM_TYPE_INT32 = 6;
    public static final int MAV_PARAM_TYPE_UINT64 = 7;
    public static final int MAV_PARAM_TYPE_INT64 = 8;
    public static final int MAV_PARAM_TYPE_REAL32 = 9;
    public static final int MAV_PARAM_TYPE_REAL64 = 10;
    public static final int MAV_PARAM_TYPE_ENUM_END = 11;
    /**
     * 参数id
     */
    private short id;
    /**
     * 参数名称
     */
    private String name;
    /**
     * 默认值
     */
    private double defaultValue;

    /**
     * Builds a partial instance from a split row, taking index 2 as the default, 4 as the minimum
     * and 5 as the maximum; all other fields keep Java defaults. The array needs at least six
     * entries, and those three must parse as doubles, or an ArrayIndexOutOfBoundsException or
     * NumberFormatException is thrown. Example: {"a","b","1.5","x","0","10"} gives default 1.5,
     * min 0.0 and max 10.0.
     */
    public static MsgValue getMsgValue(String[] values){
        MsgValue msgValue = new MsgValue();
        msgValue.setMaxValue(Double.parseDouble(values[5]));
        msgValue.setMinValue(Double.parseDouble(values[4]));
        msgValue.setDefaultValue(Double.parseDouble(values[2]));
        return msgValue;
    }
    /**
     * 参数类型
     */
    @MAV_PARAM_TYPE
    private int type;
    /**
     * 最小值
     */
    private double minValue;
    /**
     * 当前值
     */
    private double value;
    /**
     * 最大值
     */
    private double maxValue;
    /**
     * 中文名称
     */
    private String nameCN;
    /**
     * 描述
     */
    private String description;
    /**
     * 是否是枚举
     */
    private int isEnum;
    /**
     * 枚举类型
     */
    private String enumType;

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsEnum() {
        return isEnum;
    }

    public void setIsEnum(int isEnum) {
        this.isEnum = isEnum;
    }

    /**
     * Returns the enum options only when isEnum is 1, split on commas, and null for any other flag
     * value; enumType must be non-null whenever the flag is 1. Example: "low,mid,high" gives three
     * entries, and because String.split drops trailing empties, "a,b," gives two.
     */
    public String[] getEnumType() {
        if (isEnum == 1) return enumType.split(",");
        return null;
    }

    public void setEnumType(String enumType) {
        this.enumType = enumType;
    }

    @Override
    public String toString() {
        return "MsgValue{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", defaultValue=" + defaultValue +
                ", type=" + type +
                ", minValue=" + minValue +
                ", value=" + value +
                ", maxValue=" + maxValue +
                ", nameCN='" + nameCN + '\'' +
                ", description='" + description + '\'' +
                ", isEnum=" + isEnum +
                ", enumType='" + enumType + '\'' +
                '}';
    }

    /**
     * Superclass state goes first, then the fields in declaration order, with id widened to an
     * int; the Parcel constructor reads in exactly this order, so adding a field means changing
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.defaultValue);
        dest.writeInt(this.type);
        dest.writeDouble(this.minValue);
        dest.writeDouble(this.value);
        dest.writeDouble(this.maxValue);
        dest.writeString(this.nameCN);
        dest.writeString(this.description);
        dest.writeInt(this.isEnum);
        dest.writeString(this.enumType);
    }

    public MsgValue() {
    }

    protected MsgValue(Parcel in) {
        super(in);
        // The int was written from a short, so it always fits and this narrowing cast restores the
        // original id.
        this.id = (short) in.readInt();
        this.name = in.readString();
        this.defaultValue = in.readDouble();
        this.type = in.readInt();
        this.minValue = in.readDouble();
        this.value = in.readDouble();
        this.maxValue = in.readDouble();
        this.nameCN = in.readString();
        this.description = in.readString();
        this.isEnum = in.readInt();
        this.enumType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this public static CREATOR by name to rebuild MsgValue objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<MsgValue> CREATOR = new Parcelable.Creator<MsgValue>() {
        @Override
        public MsgValue createFromParcel(Parcel source) {
            return new MsgValue(source);
        }

        @Override
        public MsgValue[] newArray(int size) {
            return new MsgValue[size];
        }
    };

    /**
     * SOURCE retention means the annotation is discarded at compile time and adds no runtime check
     * on type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MAV_PARAM_TYPE {

    }
}
