/*
 * Turns Android Bluetooth broadcasts into posts on the default EventBus. Adapter on and off
 * states, an ACL connection and the end of discovery each become an IntEvent code. Each found
 * device is posted as the BluetoothDevice object itself. The receiver keeps no state between
 * broadcasts.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.jalnevel.functionblocks.socket.IntEvent;

import de.greenrobot.event.EventBus;

public class BluetoothReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
 		case BluetoothAdapter.ACTION_STATE_CHANGED:
			// ERROR is the fallback when the state extra is absent, and it matches none of the
			// cases below, so nothing is posted for it.
			int blueState=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			switch (blueState) {
			// The transitional states are only logged. Subscribers hear about a state change only
			// once it reaches STATE_ON or STATE_OFF.
			case BluetoothAdapter.STATE_TURNING_ON://手机蓝牙正在开启
				Log.e("aaa", "STATE_TURNING_ON 手机蓝牙正在开启");
				break;
			case BluetoothAdapter.STATE_ON://手机蓝牙开启
				Log.e("aaa", "STATE_ON 手机蓝牙开启");
				EventBus.getDefault().post(new IntEvent<>(IntEvent.BLUETOOTH_OPEN));
				break;
			case BluetoothAdapter.STATE_TURNING_OFF://手机蓝牙正在关闭
				Log.e("aaa", "STATE_TURNING_OFF 手机蓝牙正在关闭");
				break;
			case BluetoothAdapter.STATE_OFF://手机蓝牙关闭
				Log.e("aaa", "STATE_OFF 手机蓝牙关闭");
				EventBus.getDefault().post(new IntEvent<>(IntEvent.BLUETOOTH_CLOSE));
				break;
 			}
			break;
		case BluetoothDevice.ACTION_FOUND:
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Log.e("js", "device.getName():" + device.getName());

			// The device is posted without a wrapper, so subscribers have to receive the
			// BluetoothDevice type to see scan results.
			EventBus.getDefault().post(device);
			break;
		case BluetoothDevice.ACTION_ACL_CONNECTED:
			EventBus.getDefault().post(new IntEvent<>(IntEvent.BLUETOOTH_SUCCESS));
			break;
		case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
			EventBus.getDefault().post(new IntEvent<>(IntEvent.BLUETOOTH_SEARCH_FINISHED));
			break;
		}
	}
}
