/*
 * Carries vehicle attitude as one unsigned 32-bit timestamp followed by six floats. pack writes
 * them in declaration order into a payload tagged with the attitude id. unpack rewinds a payload
 * and reads them back in that same order, so the two methods must change together.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Attitude in the aeronautical frame, message id 30.
 */
public class Msg_attitude implements IMsgBase {
    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;
    /**
     * 28 = 4 for time_boot_ms + 6 × 4 for the three angles and three rates.
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_ATTITUDE;

    /**
     * A long because the wire value is an unsigned 32-bit count, which passes Integer.MAX_VALUE
     * after about 24.8 days of uptime (2^31 ms).
     */
    public long time_boot_ms; /* Timestamp (ms since system boot) */
    public float roll; /* Roll angle (rad) */
    public float pitch; /* Pitch angle (rad) */
    public float yaw; /* Yaw angle (rad) */
    public float rollspeed; /* Roll angular speed (rad/s) */
    public float pitchspeed; /* Pitch angular speed (rad/s) */
    public float yawspeed; /* Yaw angular speed (rad/s) */

    public Msg_attitude() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must route only attitude
     * packets here.
     */
    public Msg_attitude(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_ATTITUDE;
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(rollspeed);
        packet.payload.putFloat(pitchspeed);
        packet.payload.putFloat(yawspeed);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds before reading so the first float is taken from the start of the payload.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.roll = payload.getFloat();
        this.pitch = payload.getFloat();
        this.yaw = payload.getFloat();
        this.rollspeed = payload.getFloat();
        this.pitchspeed = payload.getFloat();
        this.yawspeed = payload.getFloat();
    }

    @Override
    public String toString() {
        return "Msg_attitude{" +
                "time_boot_ms=" + time_boot_ms +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", yaw=" + yaw +
                ", rollspeed=" + rollspeed +
                ", pitchspeed=" + pitchspeed +
                ", yawspeed=" + yawspeed +
                '}';
    }
}
