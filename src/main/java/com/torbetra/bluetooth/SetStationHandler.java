/*
 * Handles GeneralBluetooth's timer and station-setting messages by msg.what. TIMEOUTMSG starts a
 * receive reconnect. The timeout, success and failure codes record the outcome in isSuccess,
 * mIsSetTimeout and mCheckSet, stop or start mHpcDiffHelp, and report the set mode's message to
 * mOnSetStationListener. Read_Mainframe_TAG rereads mainframe information as a check. Once a
 * timeout is flagged, later failure and mainframe-read messages are ignored.
 */
package com.torbetra.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.torbetra.model.ParamSetting;
import com.torbetra.util.L;

class SetStationHandler extends Handler {
	final GeneralBluetooth bluetooth;
	SetStationHandler(GeneralBluetooth bluetooth) {
		this.bluetooth = bluetooth;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == GeneralBluetooth.TIMEOUTMSG && bluetooth.mConnectPerformer.getReceive() != null)//开始重连
			bluetooth.mConnectPerformer.getReceive().startReconnect();
		else if (msg.what == GeneralBluetooth.SET_TIMEOUTMSG) {//设站超时
			bluetooth.isSuccess = false;
			// Nothing in this handler clears this flag; it is what makes the failure and
			// mainframe-read branches return early.
			bluetooth.mIsSetTimeout = true;
			bluetooth.mCheckSet = false;
			
			L.i("SET_TIMEOUTMSG:"+bluetooth.mSetMode);
			if (bluetooth.mHpcDiffHelp != null)//设站失败后，禁止发送差分
				bluetooth.mHpcDiffHelp.stop();
			
			if (bluetooth.mOnSetStationListener != null) {
				bluetooth.mOnSetStationListener.OnSetStation(ParamSetting.getParamSetting().getSetModeMsg(bluetooth.mSetMode), bluetooth.isSuccess);
			}
		}
		else if (msg.what == GeneralBluetooth.OnSetStation_TAG) {//设站成功
			if (bluetooth.mHpcDiffHelp != null) {//设站成功后，启动网络转发差分
				L.i("setRoverHpc-=设站成功后，再启动手簿网络转发差分==");
				bluetooth.mHpcDiffHelp.start();
			}
			
				bluetooth.isSuccess = true;
				bluetooth.mCheckSet = false;
				L.i("OnSetStation_TAG:"+bluetooth.mSetMode);		
				if (bluetooth.mOnSetStationListener != null) {
					// cancelTimeDelay runs only when a listener is set.
					bluetooth.cancelTimeDelay();
					bluetooth.mOnSetStationListener.OnSetStation(ParamSetting.getParamSetting().getSetModeMsg(bluetooth.mSetMode), bluetooth.isSuccess);
				}
		} else if (msg.what == GeneralBluetooth.OnSetStation_Suc_TAG) {
			bluetooth.isSuccess = true;
			bluetooth.mCheckSet = false;
			L.i("OnSetStation_Suc_TAG:"+bluetooth.mSetMode);		
			if (bluetooth.mOnSetStationListener != null) {
				bluetooth.cancelTimeDelay();
				bluetooth.mOnSetStationListener.OnSetStation(ParamSetting.getParamSetting().getSetModeMsg(bluetooth.mSetMode), bluetooth.isSuccess);
			}
		} else if (msg.what == GeneralBluetooth.OnSetStation_Fail_TAG) {//设站不成功
			if (bluetooth.mIsSetTimeout) return;//超时已通知，此次不再响应
			
			bluetooth.mCheckSet = false;
			L.i("OnSetStation_Fail_TAG:"+bluetooth.mSetMode);
			// After a success, a later failure still clears mCheckSet but is not reported, so the
			// listener never hears false after true.
			if (!bluetooth.isSuccess && (bluetooth.mOnSetStationListener != null)) {//成功后，失败的，就不通知了
				bluetooth.cancelTimeDelay();
				bluetooth.mOnSetStationListener.OnSetStation(ParamSetting.getParamSetting().getSetModeMsg(bluetooth.mSetMode), bluetooth.isSuccess);
			}
		} else if (msg.what == GeneralBluetooth.Read_Mainframe_TAG) {//读取主机信息以检查设站
			if (bluetooth.mIsSetTimeout) return;

			// Marks that the coming mainframe read is a check; the outcome branches set it back to
			// false.
			bluetooth.mCheckSet = true;
			L.i("Read_Mainframe_TAG:"+bluetooth.mSetMode);
			bluetooth.readMainframe();
		}
	}
}
