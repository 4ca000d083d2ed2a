/*
 * Callback given the mode name and success flag of a station-setting result.
 */
package com.torbetra.bluetooth;

/**
 * 设站结果，modeName为SetMode的名称
 */
public interface OnSetStationListener {
	void OnSetStation(String modeName, boolean success);
}
