package com.cn.jalnevel.lib_netty.util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Byte array helpers for the raw (non-WLink) message forms.
 */
public class ByteUtil {

    /**
     * data1 followed by data2.
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * 8 bytes, high byte first.
     */
    public static byte[] longToByteHL(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (56 - i * 8));
        }
        return b;
    }

    /**
     * The bytes of the buffer before its position (what has just been read or written) as UTF-8,
     * cut at the first zero byte. The buffer itself is left unchanged.
     */
    public static String getString(ByteBuffer buffer) {
        ByteBuffer read = buffer.duplicate();
        read.flip();
        byte[] bytes = new byte[read.remaining()];
        read.get(bytes);
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, Charset.forName("UTF-8"));
    }
}
