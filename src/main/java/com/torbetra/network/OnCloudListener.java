/*
 * Receives cloud status changes as a message and a numeric code.
 */
package com.torbetra.network;

/**
 * 云中心状态通知
 */
public interface OnCloudListener {
    void onStatusChanaged(String msg, int code);
}
