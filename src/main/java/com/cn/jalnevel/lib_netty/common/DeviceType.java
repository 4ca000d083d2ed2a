/*
 * Single-byte device role codes, used in packet from and to fields.
 */
package com.cn.jalnevel.lib_netty.common;

public interface DeviceType {
    byte UAV = 0x01;
    byte SERVER = 0x02;
    byte CLIENT = 0x03;
    byte CMODULE = 0x04;
}
