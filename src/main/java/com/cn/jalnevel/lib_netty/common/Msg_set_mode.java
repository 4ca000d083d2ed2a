package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_set_mode implements IMsgBase
{

	public static final int MAVLINK_MSG_ID_SET_MODE = 11;
	/**
	 * 6 = 4 (custom_mode) + 1 (target_system) + 1 (base_mode).
	 */
	public static final int MAVLINK_MSG_LENGTH = 6;
	private static final long serialVersionUID = MAVLINK_MSG_ID_SET_MODE;


	public short base_mode; /* System mode bit field. */
	public long custom_mode; /* A bitfield for use for autopilot-specific flags */
	public short target_system; /* The system setting the mode */

	/**
	 * Generates the payload for a message of this type
	 * and encodes it into a packet.
	*/
	@Override
	public WLinkPacket pack() {
		WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
		packet.msgid = MAVLINK_MSG_ID_SET_MODE;

		// custom_mode is written first, ahead of the byte fields, whatever the declaration order.
		// unpack mirrors this sequence.
		packet.payload.putUnsignedInt(custom_mode);
		packet.payload.putUnsignedByte(target_system);
		packet.payload.putUnsignedByte(base_mode);

        return packet;
    }


	@Override
	public void unpack(WLinkPayload payload) {
		payload.resetIndex();

		// Read as unsigned 32-bit into a long, so values above Integer.MAX_VALUE stay positive (up
		// to 4294967295).
		this.custom_mode = payload.getUnsignedInt();
		this.target_system = payload.getUnsignedByte();
		this.base_mode = payload.getUnsignedByte();
	}

	/**
	 * Constructor for a new, empty message
	*/
	public Msg_set_mode() {}

	/**
	 * Constructor for a new message, initializes the message with the payload
	 * from a packet.
	*/
	public Msg_set_mode(WLinkPacket packet) {
		unpack(packet.payload);
	}

	@Override
	public String toString() {
		return "Msg_set_mode{" +
				"custom_mode=" + custom_mode +
				", target_system=" + target_system +
				", base_mode=" + base_mode +
				'}';
	}
}
