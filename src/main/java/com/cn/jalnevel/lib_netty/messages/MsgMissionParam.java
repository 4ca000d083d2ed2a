/*
 * Encodes and decodes a mission-parameter message with id 50: seven floats followed by a command
 * byte. pack writes them and unpack reads them back in exactly the same order, so any field that
 * is added or moved must change both methods and the payload size together.
 */
package com.cn.jalnevel.lib_netty.messages;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgMissionParam implements IMsgBase{
	private float width;	//作业参数--喷洒宽度
	private float alt;
	private float heading;
	private float speed;
	private float dosage;
	private float param1;
	private float param2;
	private short cmd;		// Command set

	@Override
	public WLinkPacket pack(){
		// 29 bytes = seven 4-byte floats (28) plus one byte for cmd.
		WLinkPacket packet = new WLinkPacket(29);
		packet.msgid = 50;

		packet.payload.putFloat(width);
		packet.payload.putFloat(alt);
		packet.payload.putFloat(heading);
		packet.payload.putFloat(speed);
		packet.payload.putFloat(dosage);
		packet.payload.putFloat(param1);
		packet.payload.putFloat(param2);
		packet.payload.putUnsignedByte(cmd);

		return packet;
	}

	@Override
	public void unpack(WLinkPayload payload){
		// Rewinds the payload first, so reading starts at the first float even if the payload was
		// read before.
		payload.resetIndex();
		this.width = payload.getFloat();
		this.alt = payload.getFloat();
		this.heading = payload.getFloat();
		this.speed = payload.getFloat();
		this.dosage = payload.getFloat();
		this.param1 = payload.getFloat();
		this.param2 = payload.getFloat();
		this.cmd = payload.getUnsignedByte();
	}

	@Override
	public String toString() {
		return "Msg_mission_param{" +
				"width=" + width +
				", alt=" + alt +
				", heading=" + heading +
				", speed=" + speed +
				", dosage_per_mu=" + dosage +
				", param1=" + param1 +
				", param2=" + param2 +
				", cmd=" + cmd +
				'}';
	}
}
