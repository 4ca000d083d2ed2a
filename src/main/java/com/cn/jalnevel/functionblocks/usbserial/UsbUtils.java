/*
 * Static helpers that join the USB link with the network connections in ConnectionRegistry.
 * sendData writes to USB when a serial manager is registered and the target id matches the USB
 * UAV; otherwise it sends through the registry. The flag methods read TTAApplication.warningIntent
 * and UsbMessageDispatcher's static fields. getPortNames lists the USB UAV first, then the
 * registry keys, with no duplicates.
 */
package com.cn.jalnevel.functionblocks.usbserial;

import android.text.TextUtils;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.calibration.UavCalibrationBase;
import com.cn.jalnevel.functionblocks.connection.ClientConnection;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lib.tta.usbserial.driver.SerialPort;

public class UsbUtils {

    public static void sendData(String uavId,byte[] bytes){

        if(TTAApplication.getInstance().getSerialPort() != null){
            // An empty id means the USB UAV. It stays empty if none has been identified yet.
            if(TextUtils.isEmpty(uavId)){
                uavId = UsbMessageDispatcher.connectedId;
            }
            // Example: with connectedId "123", an id of "" or "123" writes to USB, while "456"
            // falls through to the registry.
            if(!TextUtils.isEmpty(uavId) && uavId.equals(UsbMessageDispatcher.connectedId)){
                LogUtils.log("usb发送数据");
                TTAApplication.getInstance().getSerialPort().write(bytes);
                return;
            }
        }
        if(ConnectionRegistry.getKeys() != null
                && ConnectionRegistry.getKeys().size() > 0){
            // An id that is still empty here selects the first registered connection; otherwise it
            // is looked up by id.
            ClientConnection connection = TextUtils.isEmpty(uavId) ? ConnectionRegistry.getFirst() : ConnectionRegistry.get2(uavId);
            // When no live connection matches, the bytes are dropped without logging.
            if(connection != null && connection.isAlive()){
                connection.send(bytes);
            }
        }else{
            LogUtils.log("uav not connected");
        }
    }

    public static boolean isUsbConnected(){

        return TTAApplication.getInstance().warningIntent != null;
    }

    public static void enableParsing(){

        UsbMessageDispatcher.parsingEnabled = true;
    }

    public static boolean isUsbReady(){

        // Requires both a started service and an identified UAV, so the gap between CONNECT_USB
        // and the first heartbeat counts as connected but not ready.
        return TTAApplication.getInstance().warningIntent != null
                && !TextUtils.isEmpty(UsbMessageDispatcher.connectedId);
    }

    public static boolean isCalibrationActive(){

        return UavCalibrationBase.connectThread != null && UavCalibrationBase.connectThread.isRunning();
    }

    public static void resetUsbState(){

        // Turning parsing off makes the dispatcher discard bytes until enableParsing is called
        // again.
        UsbMessageDispatcher.parsingEnabled = false;
        UsbMessageDispatcher.connectedId = "";
    }

    public static SerialPort getConnectedDevice(){

        if(TTAApplication.getInstance().getSerialPort() != null){
            // Returns the port owned by the registered SerialIoManager, or null after the manager
            // is stopped.
            return TTAApplication.getInstance().getSerialPort().getPort();
        }
        return null;
    }

    public static List<String> getPortNames(){

        List<String> uavIds = new ArrayList<>();
        if(isUsbReady()){
            uavIds.add(UsbMessageDispatcher.connectedId);
        }
        // Registry keys keep their order, and any key equal to the USB id is skipped. Example:
        // with USB "A" and keys [B, A], the result is [A, B].
        for(int i = 0 ; i < ConnectionRegistry.getKeys().size() ; i++){
            if(uavIds.contains(ConnectionRegistry.getKeys().get(i))){
            }else{
                uavIds.add(ConnectionRegistry.getKeys().get(i));
            }
        }
        return uavIds;
    }

    public static String[] getPortNameArray(){

        List<String> uavIds = getPortNames();
        return uavIds.toArray(new String[uavIds.size()]);
    }
}
