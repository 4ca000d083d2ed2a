package com.cn.jalnevel.lib_netty.messages;

/**
 * Event carrying the id of a UAV that has been identified on a connection.
 */
public class UavIdMessage {
    private String uavId;

    public UavIdMessage() {
    }

    public UavIdMessage(String uavId) {
        this.uavId = uavId;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    @Override
    public String toString() {
        return "UavIdMessage{" +
                "uavId='" + uavId + '\'' +
                '}';
    }
}
