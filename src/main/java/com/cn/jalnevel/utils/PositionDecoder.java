/*
 * Decodes a position payload: bytes 2–9, 10–17 and 18–25 each hold a little-endian double for
 * latitude, longitude and height, and bytes 0–1 are skipped. The payload must be at least 26 bytes
 * long.
 */
package com.cn.jalnevel.utils;

import com.cn.jalnevel.entity.PositionInfoEntity;

public class PositionDecoder {
    public static double bytesToDouble(byte[] data) {
        long value = 0;
        // 小端序：第 i 个字节放入第 8*i 位
        for (int i = 0; i < 8; i++) {
            // Masking with 0xff stops sign extension of negative bytes; e.g. 00 00 00 00 00 00 F0
            // 3F builds 0x3FF0000000000000, which is 1.0.
            value |= ((long) (data[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }


    public static PositionInfoEntity parsePosition(byte[] payload) {
        PositionInfoEntity positionInfoEntity = new PositionInfoEntity();
        byte[] temp1 = new byte[8];
        byte[] temp2 = new byte[8];
        byte[] temp3 = new byte[8];
        for (int i = 2; i < 10; i++) {
            temp1[i - 2] = payload[i];
        }
        for (int i = 10; i < 18; i++) {
            temp2[i - 10] = payload[i];
        }
        for (int i = 18; i < 26; i++) {
            temp3[i - 18] = payload[i];
        }
        double latitude = PositionDecoder.bytesToDouble(temp1);
        double longitude = PositionDecoder.bytesToDouble(temp2);
        double height = PositionDecoder.bytesToDouble(temp3);
        positionInfoEntity.setLatitude(latitude);
        positionInfoEntity.setLongitude(longitude);
        positionInfoEntity.setHeight(height);

        return positionInfoEntity;

    }


}
