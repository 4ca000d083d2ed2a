/*
 * Reads one drone's byte stream on its own thread, feeds each byte to a Parser, and posts each
 * decoded packet on the default EventBus according to its message id. The first heartbeat (id 0)
 * supplies the key under which the connection registers itself in ConnectionRegistry and starts
 * its watchdog. Later heartbeats with a different timestamp move the connection to a new key. send
 * writes from the caller's thread through the same socket, and the registry calls closeSocket when
 * it closes an entry. Setting stopRequested ends the read loop but leaves the socket and streams
 * open for other code to reach through getInput and getOutput.
 */
package com.cn.jalnevel.functionblocks.connection;

import android.text.TextUtils;
import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_Gps_Raw_Int;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Progress;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Report;
import com.cn.jalnevel.lib_netty.common.Msg_Sys_Status;
import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_global_position_int;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_cmd;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.common.Msg_power_status;
import com.cn.jalnevel.lib_netty.common.Msg_statustext;
import com.cn.jalnevel.lib_netty.messages.MarkMessage;
import com.cn.jalnevel.lib_netty.messages.MsgSystemTime;
import com.cn.jalnevel.lib_netty.messages.MsgUavInfo;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.xcoder.Parser;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.eventbus.ReceiveTextEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 客户端连接
 */
public class ClientConnection extends ConnectionThread {
    /**
     * Registry key for this link. It is null until the first heartbeat, then holds the heartbeat
     * timestamp as text, and wrapped packets are stamped with whatever value it has at that
     * moment.
     */
    private String uavKey = null;
    private Socket socket;
    private BufferedOutputStream output;
    private BufferedInputStream input;
    private boolean keepRunning = true;//是否循环获取数据
    private Parser parser;
    private boolean ready = false;//是否准备好
    private boolean stopRequested = false;//是否请求停止

    /**
     * Both streams are opened here, so a socket that is already closed makes the constructor throw
     * IOException before any thread starts.
     */
    public ClientConnection(Socket socket) throws IOException {
        this.socket = socket;

        parser = new Parser();
        output = new BufferedOutputStream(this.socket.getOutputStream());
        input = new BufferedInputStream(this.socket.getInputStream());
    }

    public BufferedInputStream getInput() {
        return input;
    }

    public BufferedOutputStream getOutput() {
        return output;
    }

    /**
     * The read loop only sees this change after its blocking read returns, so the thread can stay
     * in read until the next byte arrives or the socket closes.
     */
    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public void run() {
        super.run();
        WLinkPacket packet = null;
        //循环接收
        try {
            while(keepRunning && !stopRequested){
                // read returns one byte as 0 to 255, or -1 at end of stream. The parser keeps
                // partial state across calls and returns null until a whole packet has arrived.
                int data = input.read();
                if (data == -1) {
                    // the drone closed the link
                    break;
                }
                packet = parser.wlinkParseChar(data);
                LogUtils.d("FYL","packet:packet=null\nmIn.toString()"+input.toString());
                if(packet != null){
                    LogUtils.d("FYL","seq:"+packet.seq);
                    dispatchPacket(packet);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A stop request hands the streams to the firmware sender, so the link stays open.
            if (!stopRequested) {
                // Only this connection's own entry is closed: a newer link may hold the same key.
                synchronized (ConnectionRegistry.class) {
                    // Locking on the registry class takes the same lock as its static synchronized
                    // methods, so no register or rekey can change the entry between the get2 check
                    // and close.
                    if (!TextUtils.isEmpty(uavKey) && ConnectionRegistry.get2(uavKey) == this) {
                        ConnectionRegistry.close(uavKey);
                    }
                }
                // This is still needed when the entry was not this one, for example before the
                // first heartbeat while uavKey is null. closeSocket itself skips a socket that is
                // already closed.
                closeSocket();
            }
        }
    }

    /**
     * Runs on the caller's thread, not the read thread, and flushes right away so each packet
     * leaves the buffer at once.
     */
    public void send(byte[] bytes){
        Log.i("FYL","发送数据......");
        if(socket == null || socket.isClosed()){
            Log.e("FYL","发送数据错误");
            return;
        }

        try {
            output.write(bytes);
            output.flush();

        } catch (IOException e) {
            LogUtils.i("FYL","发送数据错误:"+e.getMessage());
            // A failed write drops the whole link. close removes the entry, cancels the watchdog
            // and closes the socket, which makes the blocked read in run fail and end that loop.
            // run's finally then finds the entry gone and only calls closeSocket again.
            ConnectionRegistry.close(uavKey);
            e.printStackTrace();
        }
    }

    public void closeSocket(){
        if(socket != null && !socket.isClosed()){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Most ids post the unpacked object unchanged. Ids 24, 30, 33 and 186 wrap it in a MarkMessage
     * with uavKey and the id so subscribers can tell drones apart, id 253 becomes a
     * ReceiveTextEvent stamped with the local receive time, and unknown ids are ignored.
     */
    private void dispatchPacket(WLinkPacket packet){
        LogUtils.d("FYL","packet.toString()\n"+packet.toString());
        switch (packet.msgid){
            case 0:
                MsgSystemTime msgHeart  = (MsgSystemTime) packet.unpack();
                EventBus.getDefault().post(msgHeart);
                //刷新key
                LogUtils.info(uavKey+"");
                // On the first heartbeat the timestamp becomes the key. The connection registers,
                // replacing any other connection under that key, and a watchdog starts sending
                // under that key.
                if (TextUtils.isEmpty(uavKey)){
                    uavKey = msgHeart.getTimestamp()+"";
                    LogUtils.debug("添加一个无人机："+uavKey);
                    ConnectionRegistry.register(uavKey,this);
                    ConnectionRegistry.startWatchdog(uavKey);
                }else{
                    // Worked case: with key "1000", a heartbeat stamped 1001 cancels watchdog
                    // "1000", moves the entry to "1001", starts watchdog "1001" and posts
                    // UPDATE_UAV_ID. The old watchdog is cancelled first because tasks are
                    // identified by key.
                    if(!uavKey.equals(msgHeart.getTimestamp()+"")){
                        ConnectionRegistry.cancelWatchdog(uavKey);
                        ConnectionRegistry.rekey(uavKey, msgHeart.getTimestamp()+"");
                        uavKey = msgHeart.getTimestamp()+"";
                        ConnectionRegistry.startWatchdog(uavKey);
                        EventBus.getDefault().post(new EventMsg(EventMsg.UPDATE_UAV_ID));
                    }
                }
                break;
            case 190:
                MsgUavState msgUavState = (MsgUavState) packet.unpack();
                EventBus.getDefault().post(msgUavState);
                break;
            case 1:
                Msg_Sys_Status msg_Sys_Status = (Msg_Sys_Status) packet.unpack();
                EventBus.getDefault().post(msg_Sys_Status);
                break;
            case 125:
                Msg_power_status msg_power_status = (Msg_power_status) packet.unpack();
                EventBus.getDefault().post(msg_power_status);
                break;
            case 24:
                Msg_Gps_Raw_Int msg_gps_raw_int =  (Msg_Gps_Raw_Int)packet.unpack();
                // 其中 MsgId 是接收的消息指令， Msg 是接收的数据内容
                MarkMessage<Msg_Gps_Raw_Int> marksDataGps = new MarkMessage<>();
                marksDataGps.setUavId(uavKey);
                marksDataGps.setMsgId(24);
                marksDataGps.setMsg(msg_gps_raw_int);
                EventBus.getDefault().post(marksDataGps);
                break;
            case 30:
                // Attitude packets are dropped until a heartbeat has set the key, while the other
                // wrapped messages are still posted with a null uavId.
                if(TextUtils.isEmpty(uavKey)){
                    return;
                }
                Msg_attitude msg_attitude = (Msg_attitude)packet.unpack();
                MarkMessage<Msg_attitude> marksDataAtt = new MarkMessage<>();
                marksDataAtt.setUavId(uavKey);
                marksDataAtt.setMsgId(30);
                marksDataAtt.setMsg(msg_attitude);
                EventBus.getDefault().post(marksDataAtt);
                break;

            case 33:
                Msg_global_position_int msg_global_position_int = (Msg_global_position_int)packet.unpack();
                MarkMessage<Msg_global_position_int> marksDataGlobal = new MarkMessage<>();
                marksDataGlobal.setUavId(uavKey);
                marksDataGlobal.setMsgId(33);
                marksDataGlobal.setMsg(msg_global_position_int);
                EventBus.getDefault().post(marksDataGlobal);
                break;

            case 191: // 磁罗盘校准进度返回
                Msg_Mag_Cal_Progress msg_mag_cal_progress = (Msg_Mag_Cal_Progress)packet.unpack();
                EventBus.getDefault().post(msg_mag_cal_progress);

                break;
            case 192:   // 磁罗盘校准结果返回
                Msg_Mag_Cal_Report  msg_mag_cal_report = (Msg_Mag_Cal_Report)packet.unpack();
                EventBus.getDefault().post(msg_mag_cal_report);

                break;

                // 固件升级
            case 211: // 固件升级返回消息
                Msg_iap_ack Msg_iap_ack = (com.cn.jalnevel.lib_netty.common.Msg_iap_ack)packet.unpack();
                LogUtils.i("FYL","Msg_iap_ack"+Msg_iap_ack.toString());
                EventBus.getDefault().post(Msg_iap_ack);
                break;
            case 212: // 固件升级请求消息 （申请升级命令）
                Msg_iap_cmd msg_iap_cmd = (Msg_iap_cmd)packet.unpack();
                LogUtils.i("FYL","msg_iap_cmd"+msg_iap_cmd.toString());
                EventBus.getDefault().post(msg_iap_cmd);
                break;
            case 213: // 固件升级数据
                Msg_iap_data msg_iap_data = (Msg_iap_data)packet.unpack();
                LogUtils.i("FYL","msg_iap_data"+msg_iap_data.toString());

                EventBus.getDefault().post(msg_iap_data);
                break;
            case 39:
                LogUtils.i("js","Msg_mission_item");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 40:
                LogUtils.i("js","Msg_mission_request");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 44:
                LogUtils.i("js","Msg_mission_count");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 47:
                LogUtils.i("js","Msg_mission_ack");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 253:
                Msg_statustext msg_statustext = (Msg_statustext) packet.unpack();
                EventBus.getDefault().post(new ReceiveTextEvent(msg_statustext.severity,msg_statustext.getText(),System.currentTimeMillis()));
                break;
            case 210:
                LogUtils.i("js","MsgDigitalTransmission");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 22://MavConstants.MAVLINK_MSG_ID_PARAM_VALUE    读取参数返回
                LogUtils.i("js","MAVLINK_MSG_ID_PARAM_VALUE:");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 77://MavConstants.MAVLINK_MSG_ID_COMMAND_ACK
                LogUtils.i("js","MAVLINK_MSG_ID_COMMAND_ACK");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 185:
                LogUtils.i("js","MsgAck");
                EventBus.getDefault().post(packet.unpack());
                break;
            case 35:
                EventBus.getDefault().post(packet.unpack());
                break;
            case 186:
                MarkMessage<MsgUavInfo> marksDataInfo = new MarkMessage<>();
                marksDataInfo.setUavId(uavKey);
                marksDataInfo.setMsgId(186);
                marksDataInfo.setMsg((MsgUavInfo) packet.unpack());
                EventBus.getDefault().post(marksDataInfo);
                break;
            default:
                break;
        }
    }


}
