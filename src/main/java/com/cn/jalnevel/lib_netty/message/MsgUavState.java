/*
 * Holds one UAV state report and converts it between its wire form and engineering units. The wire
 * form is a fixed 50-byte block followed by optional UTF-8 text. The block holds two 8-byte longs,
 * four 4-byte ints, four 2-byte shorts and ten single bytes. An instance is filled from a raw byte
 * array, from a WLinkPacket through unpack, or through setters before pack. The int, long and
 * short setter overloads divide scaled wire integers into doubles, and pack multiplies them back.
 * payloadLength is shared state: setAddition recomputes it from the text, and pack sizes the
 * outgoing packet from it.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import io.netty.util.ReferenceCountUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class MsgUavState implements IMsgBase {
    /**
     * 实例化UavState消息必须传递的参数
     */
    public final static byte WLINK_MSG_LENGTH = (byte) 50;
    /**
     * Starts at the fixed size and grows by the UTF-8 byte length of addition whenever setAddition
     * runs.
     */
    private int payloadLength = WLINK_MSG_LENGTH;
    private long utcTime;    // unit:millisecond

    private long id;

    /**
     * Stored in degrees; on the wire it is an int of degrees × 10^7, and lat uses the same scale.
     */
    private double lon;//unit:degree

    private double lat;//unit:degree

    private double altitude;//unit:meter

    private double height;//unit:meter

    private double voltage;//unit:volt

    private double angleVelocity;//unit:range:0-180度 最大角速度 单位：度/秒

    private double groundSpeed;//unit:range:0-180

    /**
     * Copied raw in both directions, unlike the scaled fields above it.
     */
    private short heading;//unit:degree

    private byte yawCmd_min;//unit:degree

    private byte yawCmd_max;

    private byte pitchCmd_min;

    private byte pitchCmd_max;

    private byte rollCmd_min;

    private byte rollCmd_max;

    private byte positionAccuracy;//单位厘米

    private byte state;

    private byte gpsNumber;

    private byte gpsFixType;

    /**
     * Text carried after the fixed block; it is null until setAddition runs.
     */
    private String addition;

    public MsgUavState() {
    }

    /**
     * Delegates to unpack, so both the packet path and the byte-array path end with the same
     * fields set.
     */
    public MsgUavState(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public MsgUavState(byte[] buffer) {
        int bufferLen = buffer.length;
        int baseLength = WLINK_MSG_LENGTH;
        // A buffer shorter than 50 bytes returns silently, leaving every field zero, addition null
        // and payloadLength 50.
        if (bufferLen < baseLength) {
            return;
        }
        // ByteBuffer is big-endian by default, and the absolute getters below read fixed offsets
        // from the array start, so the read order does not matter.
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, bufferLen);
        try {
            setUtcTime(byteBuffer.getLong(0));
            this.setId(byteBuffer.getLong(8));
            // getInt returns an int, which picks the scaling overload setLon(int); for example, a
            // raw 1163970000 becomes 116.397 degrees.
            this.setLon(byteBuffer.getInt(16));
            // An int argument widens to long before double, so setLat(long) is chosen and the
            // value is scaled just as lon is.
            this.setLat(byteBuffer.getInt(20));
            this.setAltitude(byteBuffer.getInt(24));
            this.setHeight(byteBuffer.getInt(28));
            // Only a short overload exists for voltage, so the raw value is always hundredths; for
            // example, 1215 becomes 12.15 V.
            this.setVoltage(byteBuffer.getShort(32));
            this.setAngleVelocity(byteBuffer.getShort(34));
            this.setGroundSpeed(byteBuffer.getShort(36));
            this.setHeading(byteBuffer.getShort(38));
            this.setYawCmd_min(byteBuffer.get(40));
            this.setYawCmd_max(byteBuffer.get(41));
            this.setPitchCmd_min(byteBuffer.get(42));
            this.setPitchCmd_max(byteBuffer.get(43));
            this.setRollCmd_min(byteBuffer.get(44));
            this.setRollCmd_max(byteBuffer.get(45));
            this.setPositionAccuracy(byteBuffer.get(46));
            this.setState(byteBuffer.get(47));
            this.setGpsNumber(byteBuffer.get(48));
            this.setGpsFixType(byteBuffer.get(49));
        } finally {
            ReferenceCountUtil.release(byteBuffer);
        }
        // Bytes past offset 50 are decoded as UTF-8; setAddition then recomputes payloadLength
        // from the decoded text. A buffer of exactly 50 bytes leaves addition null.
        if (bufferLen > baseLength) {
            byte[] additionByte = new byte[bufferLen - baseLength];
            System.arraycopy(buffer, baseLength, additionByte, 0, bufferLen - baseLength);
            this.setAddition(new String(additionByte, Charset.forName("UTF-8")));
        }

    }


    /**
     * 电压低于限值时候返回true
     */
    private boolean isVoltageTooLow() {
        // The threshold is in volts after scaling; for example, a raw 1090 gives 10.9 and returns
        // true.
        return this.getVoltage() < 11.0;
    }


    /**
     * 根据gpsType 返回 GPSfix type
     */
    public String getGpsFixTypeStr() {
        String typeStr;
        // Values 0 to 5 have names; any other value, including negative bytes, falls back to
        // "NO_GPS", the same as 0.
        switch (gpsFixType) {
            case 0:
                typeStr = "NO_GPS";
                break;
            case 1:
                typeStr = "NO_FIX";
                break;
            case 2:
                typeStr = "FIX_3D";
                break;
            case 3:
                typeStr = "FIX_3D_RTD";
                break;
            case 4:
                typeStr = "FIX_3D_RTK_FLOAT";
                break;
            case 5:
                typeStr = "FIX_3D_RTK_FIX";
                break;
            default:
                typeStr = "NO_GPS";
        }
        return typeStr;
    }

    @Override
    public void unpack(WLinkPayload payload) {

        payload.resetIndex();
        // This must run before the trailing-text read below, which sizes the string as
        // payloadLength − 50. For example, a 56-byte payload yields 6 bytes of text. setAddition
        // then replaces payloadLength with the encoded length of the text.
        this.setPayloadLength(payload.length);
        // Fields are read in the same order and widths that pack writes them.
        this.setUtcTime(payload.getLong());
        this.setId(payload.getLong());
        this.setLon(payload.getInt());
        this.setLat(payload.getInt());
        this.setAltitude(payload.getInt());
        this.setHeight(payload.getInt());
        this.setVoltage(payload.getShort());
        this.setAngleVelocity(payload.getShort());
        this.setGroundSpeed(payload.getShort());
        this.setHeading(payload.getShort());
        this.setYawCmd_min(payload.getByte());
        this.setYawCmd_max(payload.getByte());
        this.setPitchCmd_min(payload.getByte());
        this.setPitchCmd_max(payload.getByte());
        this.setRollCmd_min(payload.getByte());
        this.setRollCmd_max(payload.getByte());
        this.setPositionAccuracy(payload.getByte());
        this.setState(payload.getByte());
        this.setGpsNumber(payload.getByte());
        this.setGpsFixType(payload.getByte());
        this.setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH));
    }

    @Override
    public WLinkPacket pack() {
        // The packet is sized from payloadLength, so setAddition must run before pack; otherwise
        // only the 50-byte block is allocated.
        WLinkPacket packet = new WLinkPacket(getPayloadLength());
        // Source, destination and message id are the same fixed constants on every packet built
        // here.
        packet.from = 2;
        packet.to = 3;
        packet.msgid = (short) 190;
        packet.payload.putUnsignedLong(getUtcTime());
        packet.payload.putUnsignedLong(getId());
        // This reverses the setter scaling. For example, 116.397 × 10^7 gives 1163970000. The cast
        // truncates toward zero and clamps to the int range.
        packet.payload.putInt((int) (getLon() * 10000000));
        packet.payload.putInt((int) (getLat() * 10000000));
        packet.payload.putInt((int) (getAltitude() * 1000));
        packet.payload.putInt((int) (getHeight() * 1000));
        // The double is cast to int and then to short, which keeps the low 16 bits, so voltage
        // fits only up to 327.67 V and angle velocity and ground speed up to 3276.7.
        packet.payload.putShort((short) (int) (getVoltage() * 100));
        packet.payload.putShort((short) (int) (getAngleVelocity() * 10));
        packet.payload.putShort((short) (int) (getGroundSpeed() * 10));
        packet.payload.putShort(getHeading());
        packet.payload.putByte(getYawCmd_min());
        packet.payload.putByte(getYawCmd_max());
        packet.payload.putByte(getPitchCmd_min());
        packet.payload.putByte(getPitchCmd_max());
        packet.payload.putByte(getRollCmd_min());
        packet.payload.putByte(getRollCmd_max());
        packet.payload.putByte(getPositionAccuracy());
        packet.payload.putByte(getState());
        packet.payload.putByte(getGpsNumber());
        packet.payload.putByte(getGpsFixType());
        // The text is written only when present, so a record with null addition packs to exactly
        // the fixed block.
        if (null != getAddition()) {
            packet.payload.putString(getAddition());
        }
        return packet;
    }


    /**
     * This overload decodes a wire value; setLon(double) stores degrees directly. The argument's
     * static type picks between them.
     */
    public void setLon(int lon) {
        this.lon = lon * 1.0 / 10000000;
    }

    public void setLat(long lat) {
        this.lat = lat * 1.0 / 10000000;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude * 1.0 / 1000;
    }

    public void setVoltage(short voltage) {
        this.voltage = voltage * 1.0 / 100;
    }

    public void setHeight(int height) {
        this.height = height * 1.0 / 1000;
    }

    public void setAngleVelocity(short angleVelocity) {
        this.angleVelocity = angleVelocity * 1.0 / 10;
    }

    public void setGroundSpeed(short groundSpeed) {
        this.groundSpeed = groundSpeed * 1.0 / 10;
    }

    /**
     * The argument must not be null, because getBytes is called on it. payloadLength becomes 50
     * plus the UTF-8 byte count; for example, "abc" gives 53.
     */
    public void setAddition(String addition) {
        this.addition = addition;
        try {
            this.payloadLength = addition.getBytes("utf-8").length + WLINK_MSG_LENGTH;
        } catch (UnsupportedEncodingException e) {
            this.payloadLength = WLINK_MSG_LENGTH;
        }
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    /**
     * Any later setAddition call overwrites this value.
     */
    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getVoltage() {
        return voltage;
    }

    public double getAngleVelocity() {
        return angleVelocity;
    }

    public void setAngleVelocity(double angleVelocity) {
        this.angleVelocity = angleVelocity;
    }

    public double getGroundSpeed() {
        return groundSpeed;
    }

    public void setGroundSpeed(double groundSpeed) {
        this.groundSpeed = groundSpeed;
    }

    public short getHeading() {
        return heading;
    }

    public void setHeading(short heading) {
        this.heading = heading;
    }

    public byte getYawCmd_min() {
        return yawCmd_min;
    }

    public void setYawCmd_min(byte yawCmd_min) {
        this.yawCmd_min = yawCmd_min;
    }

    public byte getYawCmd_max() {
        return yawCmd_max;
    }

    public void setYawCmd_max(byte yawCmd_max) {
        this.yawCmd_max = yawCmd_max;
    }

    public byte getPitchCmd_min() {
        return pitchCmd_min;
    }

    public void setPitchCmd_min(byte pitchCmd_min) {
        this.pitchCmd_min = pitchCmd_min;
    }

    public byte getPitchCmd_max() {
        return pitchCmd_max;
    }

    public void setPitchCmd_max(byte pitchCmd_max) {
        this.pitchCmd_max = pitchCmd_max;
    }

    public byte getRollCmd_min() {
        return rollCmd_min;
    }

    public void setRollCmd_min(byte rollCmd_min) {
        this.rollCmd_min = rollCmd_min;
    }

    public byte getRollCmd_max() {
        return rollCmd_max;
    }

    public void setRollCmd_max(byte rollCmd_max) {
        this.rollCmd_max = rollCmd_max;
    }

    public byte getPositionAccuracy() {
        return positionAccuracy;
    }

    public void setPositionAccuracy(byte positionAccuracy) {
        this.positionAccuracy = positionAccuracy;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(byte gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public byte getGpsFixType() {
        return gpsFixType;
    }

    public void setGpsFixType(byte gpsFixType) {
        this.gpsFixType = gpsFixType;
    }

    public String getAddition() {
        return addition;
    }
}
