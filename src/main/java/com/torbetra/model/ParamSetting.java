/*
 * Holds base coordinates, antenna height, caster login and station identifiers in one lazily
 * created shared instance, so successive setup commands read the same values. Strings start empty
 * and numbers start at zero. The reference type stays 0 because no setter changes it.
 */
package com.torbetra.model;

/**
 * 设站时传入的参数，在各条设置命令之间共享
 */
public class ParamSetting {
	private static ParamSetting mParamSetting;

	private double mBaseB;
	private double mBaseL;
	private double mBaseH;
	private double mBaseAntH;
	/**
	 * String fields start empty rather than null.
	 */
	private String mIP = "";
	private int mPort;
	private String mUser = "";
	private String mPwd = "";
	private String mNode = "";
	private String mBaseSN = "";
	private String mUhfBaseID = "";
	/**
	 * 基站坐标的参考类型，0为WGS84经纬度
	 */
	private int mRefType = 0;

	/**
	 * Created on the first call; every later call returns the same object with its current values.
	 */
	public static ParamSetting getParamSetting() {
		if (mParamSetting == null) {
			mParamSetting = new ParamSetting();
		}
		return mParamSetting;
	}

	/**
	 * 设站结果中使用的模式名，即枚举名，如"BaseUHF"
	 */
	public String getSetModeMsg(SetMode mode) {
		// Null gives an empty string; otherwise the enum constant name is returned, such as
		// "RoverCORS".
		return mode == null ? "" : mode.name();
	}

	public double getBaseB() {
		return mBaseB;
	}

	public void setBaseB(double baseB) {
		mBaseB = baseB;
	}

	public double getBaseL() {
		return mBaseL;
	}

	public void setBaseL(double baseL) {
		mBaseL = baseL;
	}

	public double getBaseH() {
		return mBaseH;
	}

	public void setBaseH(double baseH) {
		mBaseH = baseH;
	}

	public double getBaseAntH() {
		return mBaseAntH;
	}

	public void setBaseAntH(double baseAntH) {
		mBaseAntH = baseAntH;
	}

	public String getIP() {
		return mIP;
	}

	public void setIP(String ip) {
		mIP = ip;
	}

	public int getPort() {
		return mPort;
	}

	public void setPort(int port) {
		mPort = port;
	}

	public String getUser() {
		return mUser;
	}

	public void setUser(String user) {
		mUser = user;
	}

	public String getPwd() {
		return mPwd;
	}

	public void setPwd(String pwd) {
		mPwd = pwd;
	}

	public String getNode() {
		return mNode;
	}

	public void setNode(String node) {
		mNode = node;
	}

	public void setBaseSN(String baseSN) {
		mBaseSN = baseSN;
	}

	public void setUhfBaseID(String uhfBaseID) {
		mUhfBaseID = uhfBaseID;
	}

	public int getRefType() {
		return mRefType;
	}
}
