/*
 * Single callback that hands over a block of base differential bytes.
 */
package com.torbetra.hpcdif;

/**
 * 基站差分数据上传
 */
public interface OnBaseDiffDataTransmitListener {
	void onBaseDiffDataTransmit(byte[] data);
}
