/*
 * Single callback reporting a radio setup outcome as a string and a code.
 */
package com.torbetra.uart;

/**
 * 电台配置结果：200配置成功，201配置失败，202读取电台ID（成功时str为ID，失败时为空）
 */
public interface OnSetRadioListener {
	void SetRadioResult(String str, int code);
}
