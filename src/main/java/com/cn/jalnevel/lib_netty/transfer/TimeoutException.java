package com.cn.jalnevel.lib_netty.transfer;

/**
 * An exception indicating that a response timed out.
 *
 */
public class TimeoutException extends Exception {

}
