/*
 * Plain holder for the header fields of a message: a 2-byte head and length, and single bytes for
 * sequence, sender type, receiver type and message type. Values are stored exactly as set, with no
 * range checks or encoding here.
 */
package com.cn.jalnevel.lib_netty.model;

public class TMsgHeader {
    //报文头
    private short head;
    //报文长度
    private short len;
    //报文流水号
    private byte seq;
    //发送设备类型
    private byte source;
    //接收设备类型
    private byte dest;
    //报文类型
    private byte type;

    public TMsgHeader(){}

    /**
     * Parameters follow field order: head, len, seq, source, dest, type.
     */
    public TMsgHeader(short head, short len, byte seq, byte source, byte dest, byte type){
        this.head = head;
        this.len = len;
        this.seq = seq;
        this.source = source;
        this.dest = dest;
        this.type = type;
    }

    public short getHead() {
        return head;
    }

    public void setHead(short head) {
        this.head = head;
    }

    public short getLen() {
        return len;
    }

    /**
     * Nothing here ties len to any body size; callers must keep it consistent themselves.
     */
    public void setLen(short len) {
        this.len = len;
    }

    public byte getSeq() {
        return seq;
    }

    public void setSeq(byte seq) {
        this.seq = seq;
    }

    public byte getSource() {
        return source;
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public byte getDest() {
        return dest;
    }

    public void setDest(byte dest) {
        this.dest = dest;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Java bytes and shorts are signed, so stored values of 128 or more in a byte field print as
     * negative numbers.
     */
    @Override
    public String toString() {
        return "TMsgHeader{" +
                "head=" + head +
                ", len=" + len +
                ", seq=" + seq +
                ", source=" + source +
                ", dest=" + dest +
                ", type=" + type +
                '}';
    }
}
