/*
 * Plain value holder for one tracked satellite's PRN, elevation, azimuth and L1 signal-to-noise
 * value, with SNR thresholds as constants.
 */
package com.torbetra.model;

import java.io.Serializable;

public class Satellite implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;

	public int prn;
	public int elevation;
	public int noiseL1;
	public int azimuth;
	
	public Satellite() {
		prn = 1;
		elevation = 1;
		noiseL1 = 0;
		azimuth = 1;
	}
	
	public static final int SNR_GOOD = 40;
	public static final int SNR_EXCELLENT = 45;
	
	/**
	 * Returns a new instance with all four fields copied.
	 */
	@Override
	public Satellite clone() {
		Satellite stl = new Satellite();
		stl.noiseL1 = this.noiseL1;
		stl.prn = this.prn;
		stl.elevation = this.elevation;
		stl.azimuth = this.azimuth;
		return stl;
	}
}
