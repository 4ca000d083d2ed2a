/*
 * Generic container pairing a TMsgHeader, a body of any type and a crc value. It only holds what
 * it is given: nothing here computes or checks the crc or links the body to the header's length.
 */
package com.cn.jalnevel.lib_netty.model;

public class TMsg<T> {
    private TMsgHeader tMsgHeader;
    private T tMsgBody;
    private short crc;

    public TMsg(){}

    /**
     * Stores all three values as passed, so a null header or body stays null.
     */
    public TMsg(TMsgHeader tMsgHeader, T tMsgBody, short crc){
        this.tMsgHeader = tMsgHeader;
        this.tMsgBody = tMsgBody;
        this.crc = crc;
    }

    public TMsgHeader gettMsgHeader() {
        return tMsgHeader;
    }

    public void settMsgHeader(TMsgHeader tMsgHeader) {
        this.tMsgHeader = tMsgHeader;
    }

    public T gettMsgBody() {
        return tMsgBody;
    }

    public void settMsgBody(T tMsgBody) {
        this.tMsgBody = tMsgBody;
    }

    public short getCrc() {
        return crc;
    }

    public void setCrc(short crc) {
        this.crc = crc;
    }

    /**
     * The body is printed through its own toString.
     */
    @Override
    public String toString() {
        return "TMsg{" +
                "tMsgHeader=" + tMsgHeader +
                ", tMsgBody=" + tMsgBody +
                ", crc=" + crc +
                '}';
    }
}
