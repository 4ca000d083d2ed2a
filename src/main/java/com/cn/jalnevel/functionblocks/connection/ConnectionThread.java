package com.cn.jalnevel.functionblocks.connection;

/**
 * 连接线程基类
 */

public abstract class ConnectionThread extends Thread {


}
