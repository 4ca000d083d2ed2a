/*
 * Contract for messages that build their own WLinkPacket and refill their fields from a
 * WLinkPayload.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public abstract interface IMsgBase
{
	public abstract WLinkPacket pack();

	public abstract void unpack(WLinkPayload wLinkPayload);
}
