/*
 * Responds to USB attach and detach broadcasts. On a detach that carries a device extra, it shows
 * a toast, nulls TTAApplication.warningIntent and empties UsbMessageDispatcher.connectedId, so
 * that UsbUtils.isUsbConnected and isUsbReady both return false. It then posts UN_CONNECT_USB. On
 * attach it only shows a toast.
 */
package com.cn.jalnevel.functionblocks.usbserial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;

import de.greenrobot.event.EventBus;

public class UsbBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            // A detach intent without a device extra is ignored entirely.
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice != null) {
                Toast.makeText(context, "设备已移除", Toast.LENGTH_LONG).show();

                TTAApplication.getInstance().warningIntent = null;
                // Emptying the id also stops the dispatcher from re-arming its heartbeat watchdog,
                // and lets the next id-0 packet identify a UAV afresh.
                UsbMessageDispatcher.connectedId = "";
                EventBus.getDefault().post(new EventMsg<>(EventMsg.UN_CONNECT_USB));

            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) ){
            ToastUtils.showToast(context,"USB已连接");
        }
    }

}
