/*
 * Receives each accepted GSA line as a String, checksum suffix included.
 */
package com.torbetra.command;

/**
 * GSA语句监听，参数为语句字符串
 */
public interface OnGetGSAListener {
    void onGetNew(Object newGSA);
}
