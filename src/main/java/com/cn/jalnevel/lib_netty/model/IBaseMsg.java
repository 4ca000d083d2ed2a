package com.cn.jalnevel.lib_netty.model;

/**
 * 消息基础构造类
 *
 */
public interface IBaseMsg {

    /**
     * javabean消息转字节
     */
    byte[] toBytes();
}
