/*
 * Carries magnetometer calibration results as message 192. The payload holds ten floats (fitness,
 * then the offsets, diagonal and off-diagonal terms), then compass_id, cal_mask, cal_status and
 * autosaved as single bytes. pack writes this 44-byte layout and unpack reads it back in the
 * identical order. That order puts fitness first and lists the byte fields in reverse of their
 * declaration, so the pack and unpack lists must be changed together.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_Mag_Cal_Report implements IMsgBase {
    public static final int MAVLINK_MSG_ID_MAG_CAL_REPORT = 192;
    /**
     * 44 = 10 floats of 4 bytes each plus 4 single-byte fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 44;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MAG_CAL_REPORT;

    public byte autosaved = 0;
    /**
     * cal_status defaults to 1 and every other field to 0, so a new report packs cal_status 1
     * unless it is set.
     */
    public byte cal_status = 1;
    public byte cal_mask = 0;
    public byte compass_id = 0;
    public float offdiag_x = 0;
    public float offdiag_y = 0;
    public float offdiag_z = 0;
    public float diag_x = 0;
    public float diag_y = 0;
    public float diag_z = 0;
    public float ofs_x = 0;
    public float ofs_y = 0;
    public float ofs_z = 0;
    public float fitness = 0;

    public Msg_Mag_Cal_Report() {
        super();
    }

    public Msg_Mag_Cal_Report(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;
        // Floats go before the bytes, so the four byte fields start at offset 40.
        packet.payload.putFloat(fitness);
        packet.payload.putFloat(ofs_x);
        packet.payload.putFloat(ofs_y);
        packet.payload.putFloat(ofs_z);
        packet.payload.putFloat(diag_x);
        packet.payload.putFloat(diag_y);
        packet.payload.putFloat(diag_z);
        packet.payload.putFloat(offdiag_x);
        packet.payload.putFloat(offdiag_y);
        packet.payload.putFloat(offdiag_z);
        packet.payload.putUnsignedByte(compass_id);
        packet.payload.putUnsignedByte(cal_mask);
        packet.payload.putUnsignedByte(cal_status);
        packet.payload.putUnsignedByte(autosaved);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Reading restarts at offset 0 so that fitness comes from the first four bytes.
        payload.resetIndex();
        fitness = payload.getFloat();
        ofs_x = payload.getFloat();
        ofs_y = payload.getFloat();
        ofs_z = payload.getFloat();
        diag_x = payload.getFloat();
        diag_y = payload.getFloat();
        diag_z = payload.getFloat();
        offdiag_x = payload.getFloat();
        offdiag_y = payload.getFloat();
        offdiag_z = payload.getFloat();
        // getByte fills signed byte fields, so a wire value of 200 is held and printed as -56.
        compass_id = payload.getByte();
        cal_mask = payload.getByte();
        cal_status = payload.getByte();
        autosaved = payload.getByte();
    }
    @Override
    public String toString() {
        return "Msg_Mag_Cal_Report{" +
                "autosaved=" + autosaved +
                ", cal_status=" + cal_status +
                ", cal_mask=" + cal_mask +
                ", compass_id=" + compass_id +
                ", offdiag_x=" + offdiag_x +
                ", offdiag_y=" + offdiag_y +
                ", offdiag_z=" + offdiag_z +
                ", diag_x=" + diag_x +
                ", diag_y=" + diag_y +
                ", diag_z=" + diag_z +
                ", ofs_x=" + ofs_x +
                ", ofs_y=" + ofs_y +
                ", ofs_z=" + ofs_z +
                ", fitness=" + fitness +
                '}';
    }
}
