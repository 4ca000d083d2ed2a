/*
 * Maps the system status message to public fields and back. pack writes each field into a fresh
 * payload of MAVLINK_MSG_LENGTH bytes and tags it with the message id. unpack rewinds a received
 * payload and reads the fields back in the same order. The sequence of put calls is the wire
 * layout, so pack, unpack and the sender's field order must stay in step. Java has no unsigned
 * integers, so unsigned wire values sit in wider types: a uint32 in a long and a uint16 in an int.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * General system state, message id 1.
 */
public class Msg_Sys_Status implements IMsgBase {
    public static final int MAVLINK_MSG_ID_SYS_STATUS = 1;
    /**
     * 31 = 3 × 4 for the sensor bitmaps + 2 × 2 for load and voltage + 2 for the signed current +
     * 6 × 2 for the drop rate and error counters + 1 for battery_remaining. Update it whenever
     * pack gains, loses or resizes a field.
     */
    public static final int MAVLINK_MSG_LENGTH = 31;
    /**
     * Reuses the message id as the serialization version.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_SYS_STATUS;

    public long onboard_control_sensors_present; /* Bitmap of the sensors present */
    public long onboard_control_sensors_enabled; /* Bitmap of the sensors enabled */
    public long onboard_control_sensors_health; /* Bitmap of the sensors in error state (0) or healthy (1) */
    public int load; /* Maximum usage of the main loop time, 0..1000 */
    /**
     * A 12.6 V battery reads 12600, well inside the unsigned 16-bit range of 0..65535.
     */
    public int voltage_battery; /* Battery voltage (mV) */
    public short current_battery; /* Battery current (10 mA), -1: not measured */
    /**
     * A value of 250 means 2.5 % of packets dropped.
     */
    public int drop_rate_comm; /* Communication drop rate (0.01 %) */
    public int errors_comm; /* Communication errors */
    public int errors_count1; /* Autopilot-specific errors */
    public int errors_count2; /* Autopilot-specific errors */
    public int errors_count3; /* Autopilot-specific errors */
    public int errors_count4; /* Autopilot-specific errors */
    public byte battery_remaining; /* Remaining battery energy (%), -1: not measured */

    public Msg_Sys_Status() {
    }

    /**
     * Decodes packet.payload without looking at packet.msgid, so callers must dispatch on the id
     * before choosing this class.
     */
    public Msg_Sys_Status(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_SYS_STATUS;
        packet.payload.putUnsignedInt(onboard_control_sensors_present);
        packet.payload.putUnsignedInt(onboard_control_sensors_enabled);
        packet.payload.putUnsignedInt(onboard_control_sensors_health);
        packet.payload.putUnsignedShort(load);
        packet.payload.putUnsignedShort(voltage_battery);
        // Written signed, unlike the unsigned neighbours around it, so the -1 marker survives the
        // round trip.
        packet.payload.putShort(current_battery);
        packet.payload.putUnsignedShort(drop_rate_comm);
        packet.payload.putUnsignedShort(errors_comm);
        packet.payload.putUnsignedShort(errors_count1);
        packet.payload.putUnsignedShort(errors_count2);
        packet.payload.putUnsignedShort(errors_count3);
        packet.payload.putUnsignedShort(errors_count4);
        packet.payload.putByte(battery_remaining);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Starts reading from the beginning of the payload, so the reads do not continue from
        // wherever an earlier reader stopped.
        payload.resetIndex();
        this.onboard_control_sensors_present = payload.getUnsignedInt();
        this.onboard_control_sensors_enabled = payload.getUnsignedInt();
        this.onboard_control_sensors_health = payload.getUnsignedInt();
        this.load = payload.getUnsignedShort();
        this.voltage_battery = payload.getUnsignedShort();
        this.current_battery = payload.getShort();
        this.drop_rate_comm = payload.getUnsignedShort();
        this.errors_comm = payload.getUnsignedShort();
        this.errors_count1 = payload.getUnsignedShort();
        this.errors_count2 = payload.getUnsignedShort();
        this.errors_count3 = payload.getUnsignedShort();
        this.errors_count4 = payload.getUnsignedShort();
        // Read as a signed byte, so -1 comes back as -1 rather than 255.
        this.battery_remaining = payload.getByte();
    }

    @Override
    public String toString() {
        return "Msg_Sys_Status{" +
                "onboard_control_sensors_present=" + onboard_control_sensors_present +
                ", onboard_control_sensors_enabled=" + onboard_control_sensors_enabled +
                ", onboard_control_sensors_health=" + onboard_control_sensors_health +
                ", load=" + load +
                ", voltage_battery=" + voltage_battery +
                ", current_battery=" + current_battery +
                ", drop_rate_comm=" + drop_rate_comm +
                ", errors_comm=" + errors_comm +
                ", errors_count1=" + errors_count1 +
                ", errors_count2=" + errors_count2 +
                ", errors_count3=" + errors_count3 +
                ", errors_count4=" + errors_count4 +
                ", battery_remaining=" + battery_remaining +
                '}';
    }
}
