package com.cn.jalnevel.lib_netty.xcoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Payload of a WLink packet: a fixed-size buffer, little-endian as in MAVLink. put* writes and
 * get* reads at the current index, which resetIndex() moves back to the start.
 */
public class WLinkPayload {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Payload size in bytes, as carried in the packet header.
     */
    public int length;

    public ByteBuffer payload;

    /**
     * The buffer holds at least MAX_PAYLOAD_LEN bytes, so a message writing past its declared
     * length does not fail; only the first length bytes are sent.
     */
    public WLinkPayload(int length) {
        this.length = length;
        payload = ByteBuffer.allocate(Math.max(length, WLinkPacket.MAX_PAYLOAD_LEN));
        payload.order(ByteOrder.LITTLE_ENDIAN);
    }

    public ByteBuffer getData() {
        return payload;
    }

    public int size() {
        return length;
    }

    /**
     * Appends one received byte, used while a packet is being parsed.
     */
    public void add(byte c) {
        payload.put(c);
    }

    public void resetIndex() {
        payload.position(0);
    }

    public byte getByte() {
        return payload.get();
    }

    public short getUnsignedByte() {
        return (short) (payload.get() & 0xFF);
    }

    public short getShort() {
        return payload.getShort();
    }

    public int getUnsignedShort() {
        return payload.getShort() & 0xFFFF;
    }

    public int getInt() {
        return payload.getInt();
    }

    public long getUnsignedInt() {
        return payload.getInt() & 0xFFFFFFFFL;
    }

    public long getLong() {
        return payload.getLong();
    }

    public long getUnsignedLong() {
        return payload.getLong();
    }

    public float getFloat() {
        return payload.getFloat();
    }

    /**
     * Reads len bytes as UTF-8, cut at the first zero byte.
     */
    public String getString(int len) {
        return getString(len, len);
    }

    /**
     * Reads a field of len bytes and keeps at most the first validLen of them, cut at the first
     * zero byte.
     */
    public String getString(int len, int validLen) {
        byte[] bytes = new byte[len];
        payload.get(bytes);
        int end = 0;
        while (end < Math.min(len, validLen) && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, UTF_8);
    }

    public void putByte(byte data) {
        payload.put(data);
    }

    public void putUnsignedByte(short data) {
        payload.put((byte) (data & 0xFF));
    }

    public void putShort(short data) {
        payload.putShort(data);
    }

    public void putUnsignedShort(int data) {
        payload.putShort((short) (data & 0xFFFF));
    }

    public void putInt(int data) {
        payload.putInt(data);
    }

    public void putUnsignedInt(long data) {
        payload.putInt((int) (data & 0xFFFFFFFFL));
    }

    public void putLong(long data) {
        payload.putLong(data);
    }

    public void putUnsignedLong(long data) {
        payload.putLong(data);
    }

    public void putFloat(float data) {
        payload.putFloat(data);
    }

    /**
     * Writes the UTF-8 bytes of the string as they are, without padding or terminator.
     */
    public void putString(String data) {
        payload.put(data.getBytes(UTF_8));
    }

    /**
     * Writes the string into a field of len bytes: longer strings are cut, shorter ones padded
     * with zeros. A null string writes an empty field.
     */
    public void putString(String data, int len) {
        byte[] bytes = data == null ? new byte[0] : data.getBytes(UTF_8);
        for (int i = 0; i < len; i++) {
            payload.put(i < bytes.length ? bytes[i] : 0);
        }
    }
}
