/*
 * Converts between primitive values and byte arrays in either byte order. Writers build
 * little-endian bytes and reverse them with swap for big-endian.
 */
package com.torbetra.util;

/**
 * 基本类型与字节数组互转。不带字节序参数的方法按小端（低位在前）处理；
 * isLittleEndian为false时按大端（高位在前，网络字节序）处理。
 */
public class BitConverter {

    public static byte[] intTobyteArray(int value) {
        return intTobyteArray(value, true);
    }

    public static byte[] intTobyteArray(int value, boolean isLittleEndian) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Example: 0x01020304 gives 04 03 02 01, which swap turns into 01 02 03 04 for
            // big-endian.
            bytes[i] = (byte) (value >> (8 * i));
        }
        if (!isLittleEndian) {
            swap(bytes);
        }
        return bytes;
    }

    public static byte[] shortTobyteArray(short value) {
        return shortTobyteArray(value, true);
    }

    public static byte[] shortTobyteArray(short value, boolean isLittleEndian) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >> 8);
        if (!isLittleEndian) {
            swap(bytes);
        }
        return bytes;
    }

    public static byte[] doubleTobyteArray(double value, boolean isLittleEndian) {
        // Uses the IEEE 754 bit pattern; doubleToLongBits collapses every NaN to the canonical
        // one.
        long bits = Double.doubleToLongBits(value);
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (bits >> (8 * i));
        }
        if (!isLittleEndian) {
            swap(bytes);
        }
        return bytes;
    }

    public static short byteArrayToShort(byte[] data, int start, boolean isLittleEndian) {
        if (isLittleEndian) {
            return (short) ((data[start] & 0xFF) | ((data[start + 1] & 0xFF) << 8));
        }
        return (short) (((data[start] & 0xFF) << 8) | (data[start + 1] & 0xFF));
    }

    public static int byteArrayToInt(byte[] data, int start, boolean isLittleEndian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Big-endian reads from start to start+3 in order and little-endian from start+3 down,
            // so both shift the high byte in first; four bytes from start must exist.
            int b = data[start + (isLittleEndian ? 3 - i : i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * 原地反转字节顺序
     */
    public static void swap(byte[] bytes) {
        // In an odd-length array the middle element stays in place.
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte t = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = t;
        }
    }
}
