/*
 * Static builders that each fill a fresh message object with fixed or caller-supplied fields and
 * return its encoded frame through pack().encodePacket(). No state is shared between calls, so
 * each returned array stands alone. Every command_long, param read and param set message here
 * targets system 3, component 1. The methods differ only in message type, command number and which
 * params are set.
 */
package com.cn.jalnevel.functionblocks.command;

import com.cn.jalnevel.lib_netty.common.MsgDigitalTransmission;
import com.cn.jalnevel.lib_netty.common.Msg_command_ack;
import com.cn.jalnevel.lib_netty.common.Msg_command_long;
import com.cn.jalnevel.lib_netty.common.Msg_iap_cmd;
import com.cn.jalnevel.lib_netty.common.Msg_param_request_read;
import com.cn.jalnevel.lib_netty.common.Msg_param_set;
import com.cn.jalnevel.lib_netty.messages.MsgSystemTime;
import com.cn.jalnevel.lib_netty.messages.MsgUavInfo;
import com.cn.jalnevel.utils.LogUtils;

public class CommandPackets {

  /**
   * Request and cancel both use command 241 and differ only in param5: 3.0 here, 1.0 in
   * buildCalibrationCancel.
   */
  public static byte[] buildCalibrationRequest() {
    Msg_command_long p = new Msg_command_long();
    p.param5 = 3.0F;
    p.command = 241;
    p.target_component = 1;
    p.target_system = 3;
    return p.pack().encodePacket();
  }

  public static byte[] buildCalibrationCancel() {
    Msg_command_long p = new Msg_command_long();
    p.param5 = 1.0F;
    p.command = 241;
    p.target_component = 1;
    p.target_system = 3;
    return p.pack().encodePacket();
  }

  /**
   * The three 4242x builders differ only in the command number; every param stays at the message's
   * default.
   */
  public static byte[] buildCommand42424() {
    Msg_command_long p1 = new Msg_command_long();
    p1.command = 42424;
    p1.target_component = 1;
    p1.target_system = 3;
    return p1.pack().encodePacket();
  }

  public static byte[] buildCommand42425() {
    Msg_command_long p1 = new Msg_command_long();
    p1.command = 42425;
    p1.target_component = 1;
    p1.target_system = 3;
    return p1.pack().encodePacket();
  }

  public static byte[] buildCommand42426() {
    Msg_command_long p1 = new Msg_command_long();
    p1.command = 42426;
    p1.target_component = 1;
    p1.target_system = 3;
    return p1.pack().encodePacket();
  }

  /**
   * Unlike the command builders, the ack sets no target fields; command 0 and result 1 are fixed.
   */
  public static byte[] buildCommandAck() {
    // ack包
    Msg_command_ack p1 = new Msg_command_ack();
    p1.command = 0;
    p1.result = 1;
    return p1.pack().encodePacket();
  }

  /**
   * The caller chooses the index; it is copied unchanged into the request.
   */
  public static byte[] buildParamRead(short param_index) {
    // 读飞控参数包
    Msg_param_request_read p1 = new Msg_param_request_read();
    p1.target_component = 1;
    p1.target_system = 3;
    p1.param_index = param_index;
    return p1.pack().encodePacket();
  }

  public static byte[] buildParamSet(short paramId, short param_type, float param_value) {
    /**
     * write command
     */
    Msg_param_set p = new Msg_param_set();
    p.target_component = 1;
    p.target_system = 3;

    // Splits the 16-bit id low byte first into the first two bytes of param_id. For example,
    // paramId 0x0102 gives param_id[0] = 0x02 and param_id[1] = 0x01. Any further bytes of
    // param_id keep their constructed values.
    p.param_id[0] = (byte) (paramId >> 0);
    p.param_id[1] = (byte) (paramId >> 8);

    p.param_type = param_type;
    p.param_value = param_value;

    return p.pack().encodePacket();
  }

  /**
   * Sets only param1 = 2.0 and param2 = -1.0; all other params stay at their defaults.
   */
  public static byte[] buildCommand245() {
    Msg_command_long p2 = new Msg_command_long();
    p2.param1 = 2.0F;
    p2.param2 = -1.0F;
    p2.command = 245;
    p2.target_component = 1;
    p2.target_system = 3;
    return p2.pack().encodePacket();
  }

  /**
   * Despite the method name, this builds a system time message carrying the given timestamp.
   */
  public static byte[] buildLongPacket(long timestamp) {
    MsgSystemTime msgSystemTime = new MsgSystemTime();
    msgSystemTime.setTimestamp(timestamp);
    return msgSystemTime.pack().encodePacket();
  }

  /**
   * Sets cmd 1 and no id, whereas buildDigitalTransmissionWithId sets cmd 2 together with the id
   * string.
   */
  public static byte[] buildDigitalTransmission() {
    MsgDigitalTransmission msgDigitalTransmission = new MsgDigitalTransmission();
    msgDigitalTransmission.setCmd((short) 1);
    return msgDigitalTransmission.pack().encodePacket();
  }

  public static byte[] buildDigitalTransmissionWithId(String companyId) {
    MsgDigitalTransmission msgDigitalTransmission = new MsgDigitalTransmission();
    msgDigitalTransmission.setU840_id(companyId);
    msgDigitalTransmission.setCmd((short) 2);
    return msgDigitalTransmission.pack().encodePacket();
  }

  /**
   * uneType is not stored on the message; it goes only to pack, and cmd is always 1.
   */
  public static byte[] buildIapCommand(int uneType) {
    Msg_iap_cmd iap = new Msg_iap_cmd();
    iap.setCmd((short) 1);
    return iap.pack(uneType).encodePacket();
  }

  /**
   * The four UavInfo builders all use cmd 1. They use infoType 2 with pack(), infoType 3 with
   * packTo(4), and infoType 4 with both pack() and packTo(4).
   */
  public static byte[] buildUavInfoPacket() {
    MsgUavInfo msgUavInfo = new MsgUavInfo();
    msgUavInfo.setCmd((byte) 1);
    msgUavInfo.setInfoType((byte) 2);
    return msgUavInfo.pack().encodePacket();
  }

  public static byte[] buildUavInfoPacketWithExtra() {
    MsgUavInfo msgUavInfo = new MsgUavInfo();
    msgUavInfo.setCmd((byte) 1);
    msgUavInfo.setInfoType((byte) 3);
    return msgUavInfo.packTo(4).encodePacket();
  }

  public static byte[] buildUavInfoPacketAlt() {
    MsgUavInfo msgUavInfo = new MsgUavInfo();
    msgUavInfo.setCmd((byte) 1);
    msgUavInfo.setInfoType((byte) 4);
    return msgUavInfo.pack().encodePacket();
  }

  public static byte[] buildUavInfoPacketAltWithExtra() {
    MsgUavInfo msgUavInfo = new MsgUavInfo();
    msgUavInfo.setCmd((byte) 1);
    msgUavInfo.setInfoType((byte) 4);
    return msgUavInfo.packTo(4).encodePacket();
  }

  public static byte[] buildCommand241Param2(int p2) {
    Msg_command_long p = new Msg_command_long();
    // The int widens to float, so 5 becomes 5.0f; values above 2^24 can lose their low digits.
    p.param2 = p2;
    p.command = 241;
    p.target_component = 1;
    p.target_system = 3;
    return p.pack().encodePacket();
  }

  /**
   * 带确认标志的209号命令，四个参数依次填入param1~param4
   */
  public static byte[] buildCommand209(int p1, int p2, int p3, int param4) {
    // Only the third argument is logged.
    LogUtils.debug("js", "value:" + p3);
    Msg_command_long p = new Msg_command_long();
    p.param1 = p1;
    p.param2 = p2;
    p.param3 = p3;
    p.param4 = param4;
    // This is the only builder here that sets confirmation; all others leave it at its default.
    p.confirmation = 1;
    p.command = 209;
    p.target_component = 1;
    p.target_system = 3;
    return p.pack().encodePacket();
  }
}
