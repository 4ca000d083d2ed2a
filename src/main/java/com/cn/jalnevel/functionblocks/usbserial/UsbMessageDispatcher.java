/*
 * Turns a raw byte stream into EventBus events, one byte per call. While parsing is enabled, each
 * byte goes to a lazily created Parser. When a whole WLinkPacket comes back, the heartbeat time
 * and watchdog are refreshed and the packet is unpacked according to its msgid and posted. Some
 * ids are wrapped in a MarkMessage carrying connectedId and the id, so subscribers can tell the
 * UAV apart. The rest are posted as the unpacked object. All state is static and is shared with
 * UsbUtils and UsbBroadcastReceiver, which set and clear parsingEnabled and connectedId.
 */
package com.cn.jalnevel.functionblocks.usbserial;

import android.text.TextUtils;

import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Progress;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Report;
import com.cn.jalnevel.lib_netty.common.Msg_Sys_Status;
import com.cn.jalnevel.lib_netty.common.Msg_ab_point;
import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_global_position_int;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_cmd;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.common.Msg_rc_channels_raw;
import com.cn.jalnevel.lib_netty.common.Msg_statustext;
import com.cn.jalnevel.lib_netty.common.Msg_wifi_cmd_and_ack;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.messages.MarkMessage;
import com.cn.jalnevel.lib_netty.messages.MsgMissionParam;
import com.cn.jalnevel.lib_netty.messages.MsgSystemTime;
import com.cn.jalnevel.lib_netty.messages.MsgUavInfo;
import com.cn.jalnevel.lib_netty.xcoder.Parser;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.eventbus.ReceiveTextEvent;

import de.greenrobot.event.EventBus;

public class UsbMessageDispatcher {

    /**
     * Created on the first byte after parsing is enabled. It is never reset here, so partial frame
     * state carries across calls.
     */
    static Parser parser;

    static WLinkPacket packet;

    /**
     * An empty value means no UAV has been identified on USB yet. The first id-0 packet fills it.
     */
    public static String connectedId = "";

    /**
     * False at start, so every byte is dropped until UsbUtils.enableParsing sets it.
     */
    public static boolean parsingEnabled = false;

    public static long lastMessageTime;

    public static void processByte(int data) {

        // Bytes that arrive while disabled never reach the parser, so no partial frame builds up
        // from them.
        if (!parsingEnabled) {
            return;
        }
        if (parser == null) {
            parser = new Parser();
        }

        // Returns null while a frame is still incomplete; only completed packets continue below.
        packet = parser.wlinkParseChar(data);
        if (packet == null) {
            return;
        }

        // The callback posts this captured id, so a watchdog armed for one UAV reports that UAV
        // even if connectedId changes later.
        final String id = connectedId;
        lastMessageTime = System.currentTimeMillis();
        // Restart the heartbeat watchdog; event 55 is posted if no packet arrives within 4 s.
        if (!TextUtils.isEmpty(id)) {
            // Cancelling before scheduling means each packet pushes the single deadline 4000 ms
            // later rather than stacking timers.
            TaskScheduler.cancel("uav_heart_" + id);
            TaskScheduler.scheduleOnce("uav_heart_" + id, 4000, new TaskScheduler.TaskCallback() {
                @Override
                public void onTaskExpired(String taskName) {

                    // Example: a packet at t=0 arms for t=4000, and another at t=2500 updates
                    // lastMessageTime. If a callback still runs at 4000, the elapsed time is 1500
                    // and it returns without posting.
                    if (System.currentTimeMillis() - lastMessageTime < 3999) {
                        return;
                    }
                    LogUtils.log(lastMessageTime + "   " + System.currentTimeMillis());
                    EventMsg msg = new EventMsg<>(55);
                    msg.setMessage(id);
                    EventBus.getDefault().post(msg);
                }
            });
        }

        // Ids with no case are dropped, but they have already refreshed the watchdog above.
        switch (packet.msgid) {
            case 0:
                // The msg variable declared here is shared by the later cases, since a switch body
                // is one scope.
                IMsgBase msg = packet.unpack();
                // The first heartbeat names the UAV on USB: the screens waiting for a wired link
                // take it from event 53.
                if (TextUtils.isEmpty(connectedId)) {
                    // The id is the decimal text of the heartbeat's timestamp. Later heartbeats
                    // keep that id until it is cleared elsewhere.
                    connectedId = ((MsgSystemTime) msg).getTimestamp() + "";
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.ADD_UAV_BY_USB));
                }
                EventBus.getDefault().post((MsgSystemTime) msg);
                LogUtils.log("js", "HeartMsg");
                break;
            case 1:
                msg = packet.unpack();
                EventBus.getDefault().post(
                        (Msg_Sys_Status) msg);
                LogUtils.log("js", "Msg_Sys_Status");
                break;
            case 24:
                // MarkMessage is used as a raw type here, so setMsg accepts any unpacked object.
                MarkMessage markMessage = new MarkMessage<>();
                markMessage.setUavId(connectedId);
                markMessage.setMsgId(24);
                markMessage.setMsg(packet.unpack());
                LogUtils.log("js", "Msg_Gps_Raw_Int");
                EventBus.getDefault().post(markMessage);
                break;
            case 33:
                markMessage = new MarkMessage<>();
                markMessage.setUavId(connectedId);
                markMessage.setMsgId(33);
                // Each cast assumes unpack returns that class for this id; any other class throws
                // ClassCastException on the reader thread.
                markMessage.setMsg(((Msg_global_position_int) packet.unpack()));
                LogUtils.log("js", "Msg_global_position_int");
                EventBus.getDefault().post(markMessage);
                break;
            case 73:
                LogUtils.log("js", "Msg_mission_item");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 40:
                LogUtils.log("js", "Msg_mission_request");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 44:
                LogUtils.log("js", "Msg_mission_count");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 47:
                LogUtils.log("js", "Msg_mission_ack");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 22:
                LogUtils.log("js", "MAVLINK_MSG_ID_PARAM_VALUE:");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 160:
                LogUtils.log("js", "MAVLINK_MSG_ID_FENCE_COMMOND");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 162:
                LogUtils.log("js", "MAVLINK_MSG_ID_FENCE_ITEM");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 77:
                LogUtils.log("js", "MAVLINK_MSG_ID_COMMAND_ACK");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 253:
                // The event gets the time of receipt, taken from the phone clock, not a time from
                // the packet.
                Msg_statustext statustext = (Msg_statustext) packet.unpack();
                EventBus.getDefault().post(new ReceiveTextEvent(statustext.severity,
                        statustext.getText(), System.currentTimeMillis()));
                break;
            case 50:
                MsgMissionParam param = (MsgMissionParam) packet.unpack();
                EventBus.getDefault().post(param);
                break;
            case 125:
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 147:
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 35:
                EventBus.getDefault().post(
                        (Msg_rc_channels_raw) packet.unpack());
                break;
            case 30:
                // Before any UAV is identified, attitude is posted as a bare object and the method
                // ends; afterwards it is wrapped with the id, like ids 24 and 33.
                if (TextUtils.isEmpty(connectedId)) {
                    EventBus.getDefault().post((Msg_attitude) packet.unpack());
                    return;
                }
                markMessage = new MarkMessage<>();
                markMessage.setUavId(connectedId);
                markMessage.setMsgId(30);
                LogUtils.log("js", "Msg_attitude");
                markMessage.setMsg((Msg_attitude) packet.unpack());
                EventBus.getDefault().post(markMessage);
                break;
            case 191:
                msg = packet.unpack();
                EventBus.getDefault().post(
                        (Msg_Mag_Cal_Progress) msg);
                LogUtils.log("js", "Msg_Mag_Cal_Progress");
                break;
            case 192:
                IMsgBase msg1 = packet.unpack();
                LogUtils.log("js", "磁罗盘采样结果:192");
                EventBus.getDefault().post((Msg_Mag_Cal_Report) msg1);
                break;
            case 186:
                markMessage = new MarkMessage<>();
                markMessage.setUavId(connectedId);
                markMessage.setMsgId(186);
                markMessage.setMsg(((MsgUavInfo) packet.unpack()));
                EventBus.getDefault().post(markMessage);
                break;
            case 190:
                // Posted as the unpacked object with no id tag, unlike 186 and 224.
                MsgUavState uavState = (MsgUavState) packet.unpack();
                EventBus.getDefault().post(uavState);
                break;
            case 224:
                markMessage = new MarkMessage<>();
                markMessage.setUavId(connectedId);
                markMessage.setMsgId(224);
                markMessage.setMsg(((Msg_ab_point) packet.unpack()));
                EventBus.getDefault().post(markMessage);
                break;
            case 210:
                LogUtils.log("js", "MsgDigitalTransmission");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
            case 211:
                Msg_iap_ack msgIapAck = (Msg_iap_ack) packet.unpack();
                LogUtils.log("js", "Msg_iap_ack" + msgIapAck.toString());
                EventBus.getDefault().post(msgIapAck);
                break;
            case 212:
                Msg_iap_cmd msgIapCmd = (Msg_iap_cmd) packet.unpack();
                LogUtils.log("js", "msg_iap_cmd" + msgIapCmd.toString());
                EventBus.getDefault().post(msgIapCmd);
                break;
            case 213:
                Msg_iap_data msgIapData = (Msg_iap_data) packet.unpack();
                LogUtils.log("js", "msg_iap_data" + msgIapData.toString());
                EventBus.getDefault().post(msgIapData);
                break;
            case 182:
                Msg_wifi_cmd_and_ack msgWifiCmdAndAck = (Msg_wifi_cmd_and_ack) packet.unpack();
                LogUtils.log("js", "msg_wifi_cmd_and_ack" + msgWifiCmdAndAck.toString());
                EventBus.getDefault().post(msgWifiCmdAndAck);
                break;
            case 185:
                LogUtils.log("js", "MsgAck");
                msg = packet.unpack();
                EventBus.getDefault().post(msg);
                break;
        }
    }

}
