/*
 * Gives each solution status a fixed integer code, from 0 for NONE up to 6 for RTK_FIXED, which
 * toInt returns.
 */
package com.torbetra.util;

/**
 * 解状态，按精度由低到高排列
 */
public enum SolutionType {
    NONE(0),
    SINGLE(1),
    RTD(2),
    WASS(3),
    Fix_POS(4),
    RTK_FLOAT(5),
    RTK_FIXED(6);

    /**
     * The stored code, not ordinal(), is what toInt reports, so reordering the constants would not
     * change their codes.
     */
    private final int value;

    SolutionType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
