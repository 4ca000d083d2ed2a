/*
 * Generic holder that tags a payload of any type with a UAV id and a message id; the fields are
 * set and read only through plain accessors with no checks, and toString prints all three.
 */
package com.cn.jalnevel.lib_netty.messages;

public class MarkMessage<T> {
    private  String uavId;
    private  T msg;
    private int msgId;

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "MarkMsg{" +
                "uavId='" + uavId + '\'' +
                ", msg=" + msg +
                ", msgId='" + msgId + '\'' +
                '}';
    }
}
