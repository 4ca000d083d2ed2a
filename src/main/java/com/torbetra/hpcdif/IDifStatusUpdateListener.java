/*
 * Single callback for differential data updates, flagged by data source.
 */
package com.torbetra.hpcdif;

/**
 * 差分数据更新，isFromServer为数据是否来自服务器
 */
public interface IDifStatusUpdateListener {
	void onDifStatusUpdate(boolean isFromServer);
}
