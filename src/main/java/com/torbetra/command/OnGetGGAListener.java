/*
 * Called with a GGAData parsed once per GGA sentence and shared by all listeners.
 */
package com.torbetra.command;

/**
 * GGA定位数据监听，参数为GGAData
 */
public interface OnGetGGAListener {
    void onGetNew(Object newGGA);
}
