/*
 * Holds a geodetic position in public fields; getObs1, getObs2 and getObs3 return B, L and H in
 * that order.
 */
package com.torbetra.model;

/**
 * 大地坐标：纬度B、经度L、大地高H
 */
public class BLH {
	public double B;
	public double L;
	public double H;

	public BLH() {
	}

	public BLH(double b, double l, double h) {
		B = b;
		L = l;
		H = h;
	}

	public double getObs1() {
		return B;
	}

	public double getObs2() {
		return L;
	}

	public double getObs3() {
		return H;
	}
}
