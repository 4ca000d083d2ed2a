/*
 * Ten station setup modes, each prefixed Base or Rover.
 */
package com.torbetra.model;

/**
 * 设站模式
 */
public enum SetMode {
	BaseUHF,
	BaseNtrip,
	BaseOutLink,
	RoverUHF,
	RoverOutLink,
	RoverQx,
	RoverCORS,
	RoverHpcQx,
	RoverHpcCORS,
	RoverHpcZHD
}
