/*
 * Plain mutable holder for three int readings of one channel, set and read through paired getters
 * and setters; it is not Parcelable.
 */
package com.cn.jalnevel.entity.calibration;

/**
 * The recorded minimum, middle and maximum of one remote control channel.
 */
public class AisleRemoteControlEntity {

    private int minValue;
    /**
     * The middle reading. The setters accept any int, so the three values stay in whatever order
     * the caller sets them.
     */
    private int mediaValue;
    private int maxValue;

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMediaValue() {
        return mediaValue;
    }

    public void setMediaValue(int mediaValue) {
        this.mediaValue = mediaValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
