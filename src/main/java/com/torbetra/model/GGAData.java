/*
 * Parses one GGA sentence once, when constructed, into signed latitude and longitude, ellipsoidal
 * height and fix quality. The getters return those stored values.
 */
package com.torbetra.model;

import com.torbetra.util.U;

/**
 * 一条NMEA GGA语句的定位数据。B、L保持语句中的度分格式（ddmm.mmmm / dddmm.mmmm），
 * 南纬、西经为负；H为大地高（海拔高加高程异常）。
 */
public class GGAData {
	private double mCoordB;
	private double mCoordL;
	private double mCoordH;
	private int mQualityFactor;

	/**
	 * @param sentence GGA语句，如 $GPGGA,031910.00,2308.3445,N,11320.1198,E,1,11,0.8,62.4,M,-6.5,M,,*4F
	 */
	public GGAData(String sentence) {
		int star = sentence.indexOf('*');
		String body = star >= 0 ? sentence.substring(0, star) : sentence;
		// Missing trailing fields read as empty through field, so short sentences do not throw.
		String[] f = body.split(",", -1);
		mCoordB = U.toDouble(field(f, 2));
		// Only an exact "S" negates the value; for example, 2308.3445 with S becomes -2308.3445.
		if ("S".equals(field(f, 3))) {
			mCoordB = -mCoordB;
		}
		mCoordL = U.toDouble(field(f, 4));
		if ("W".equals(field(f, 5))) {
			mCoordL = -mCoordL;
		}
		mQualityFactor = U.toInt(field(f, 6));
		// Example from the sample sentence: altitude 62.4 plus anomaly -6.5 gives H 55.9.
		mCoordH = U.toDouble(field(f, 9)) + U.toDouble(field(f, 11));
	}

	private static String field(String[] f, int i) {
		return i < f.length ? f[i].trim() : "";
	}

	public double getCoordB() {
		return mCoordB;
	}

	public double getCoordL() {
		return mCoordL;
	}

	public double getCoordH() {
		return mCoordH;
	}

	/**
	 * GGA定位质量：0无效，1单点，2差分，4固定，5浮点……
	 */
	public int getQualityFactor() {
		return mQualityFactor;
	}
}
