/*
 * Forwards Bluetooth connection, base-station and rover UHF setup, and listener registration to
 * one GeneralBluetooth obtained from the Context in the constructor. Every instance method
 * delegates to that object, so calls reach it in the order they are made. A static helper converts
 * positions given as degrees and decimal minutes into decimal degrees.
 */
package com.cn.jalnevel.lib_collect.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.torbetra.bluetooth.GeneralBluetooth;
import com.torbetra.bluetooth.OnConnectStatusListener;
import com.torbetra.bluetooth.OnDisConnectedListener;
import com.torbetra.bluetooth.OnGpsConnectedListener;
import com.torbetra.bluetooth.OnSetStationListener;
import com.torbetra.command.CommandStructure;
import com.torbetra.command.OnGetGGAListener;
import com.torbetra.hpcdif.OnServerConnectedStatusListener;

public class BluetoothController {
    private GeneralBluetooth bluetooth;

    /**
     * The GeneralBluetooth is fetched once here and reused by every later call; no method fetches
     * it again.
     */
    public BluetoothController(Context context) {
        bluetooth = obtainBluetooth(context);
    }

    private GeneralBluetooth obtainBluetooth(Context context) {
        return GeneralBluetooth.getGeneralBluetooth(context);
    }

    public void connect(BluetoothDevice device) {
        bluetooth.connectBT(device);
    }

    public void setGpsListener(OnGpsConnectedListener listener) {
        bluetooth.setOnGpsConnectedListener(listener);
    }

    public void disconnect() {
        bluetooth.disconnectBT();
    }

    public void setDisconnectListener(OnDisConnectedListener listener) {
        bluetooth.setOnDisConnectedListener(listener);
    }

    public void setBaseUhf(double latitude, double longitude, double altitude, double ggaAltitude) {
        bluetooth.setBaseUHF(latitude, longitude, altitude, ggaAltitude);
    }

    public void setStationListener(OnSetStationListener listener) {
        bluetooth.setOnSetStationListener(listener);
    }

    public void setRoverUhf(String protocol) {
        bluetooth.setRoverUHF(protocol);
    }

    /**
     * Registers through setOnGetGGAListener; removeGgaListener below takes the listener off again.
     */
    public void addGgaListener(OnGetGGAListener listener) {
        bluetooth.setOnGetGGAListener(listener);
    }

    public void removeGgaListener(OnGetGGAListener listener) {
        bluetooth.removeOnGetGGAListener(listener);
    }

    public void setServerStatusListener(OnServerConnectedStatusListener listener) {
        bluetooth.setOnServerConnectedStatusListener(listener);
    }

    public CommandStructure getCommandStructure() {
        CommandStructure structure = bluetooth.getCommandStructure();
        structure.getDataLinkMode();
        return structure;
    }

    public void setConnectStatusListener(OnConnectStatusListener listener) {
        bluetooth.setOnConnectStatusListener(listener);
    }

    /**
     * Splits at the hundreds: for 3130.5, degrees = 31 and minutes = 3130.5 - 3100 = 30.5, giving
     * 31 + 30.5/60 ≈ 31.5083. The int cast truncates toward zero, so -3130.5 gives -31 and -30.5,
     * about -31.5083.
     */
    public static double convertDdmToDegrees(double ddmValue) {
        int degrees = (int) (ddmValue / 100);
        double minutes = ddmValue - degrees * 100;
        return degrees + (minutes / 60);
    }
}
