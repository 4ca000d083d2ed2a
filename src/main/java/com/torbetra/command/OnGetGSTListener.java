/*
 * Receives each accepted GST line as a String, checksum suffix included.
 */
package com.torbetra.command;

/**
 * GST语句监听，参数为语句字符串
 */
public interface OnGetGSTListener {
    void onGetNew(Object newGST);
}
