/*
 * Describes one exchange between two devices. Each side is identified by a one-byte device type
 * and an eight-byte id, and the exchange also carries a message type byte and a command byte. The
 * class only holds these six values and does no encoding of its own.
 */
package com.cn.jalnevel.lib_netty.model;

/**
 * 终端之间socket通信会话
 * 设备类型1+设备id8+设备类型1+设备id8+消息类型+消息命令
 */
public class TSession {
    //发送方设备
    private byte senderType;
    /**
     * Paired with senderType; receiverType and receiverId follow the same pattern for the other
     * side.
     */
    private long senderId;
    //接收方设备
    private byte receiverType;
    private long receiverId;
    //消息类型
    private byte msgTpye;
    //命令
    private byte cmd;

    /**
     * This is the only constructor, so all six values must be supplied up front; the setters can
     * change them afterward.
     */
    public TSession(byte senderType, long senderId, byte receiverType, long receiverId, byte msgTpye, byte cmd) {
        this.senderType = senderType;
        this.senderId = senderId;
        this.receiverType = receiverType;
        this.receiverId = receiverId;
        this.msgTpye = msgTpye;
        this.cmd = cmd;
    }

    public byte getSenderType() {
        return senderType;
    }

    public void setSenderType(byte senderType) {
        this.senderType = senderType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public byte getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(byte receiverType) {
        this.receiverType = receiverType;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public byte getMsgTpye() {
        return msgTpye;
    }

    public void setMsgTpye(byte msgTpye) {
        this.msgTpye = msgTpye;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }
}
