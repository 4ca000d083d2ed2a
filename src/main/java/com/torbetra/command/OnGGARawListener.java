/*
 * Receives each GGA sentence as raw bytes, without the line ending.
 */
package com.torbetra.command;

/**
 * GGA原始语句监听（不含回车换行的ASCII字节）
 */
public interface OnGGARawListener<T> {
    void onGetNew(T data);
}
