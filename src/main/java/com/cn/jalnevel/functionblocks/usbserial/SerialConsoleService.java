/*
 * Keeps the chosen USB serial port open in a started service and pumps its incoming bytes to
 * UsbMessageDispatcher. start() stores the port in a static field, records the start Intent in
 * TTAApplication and starts the service. onStartCommand then opens the device connection,
 * configures the port and restarts a SerialIoManager on a single-thread executor. The running
 * manager is registered with TTAApplication so UsbUtils can write through it. onDestroy stops the
 * manager, shuts down the executor and closes the port.
 */
package com.cn.jalnevel.functionblocks.usbserial;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.util.Log;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.utils.eventbus.EventMsg;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.tta.usbserial.driver.SerialPort;
import lib.tta.usbserial.util.SerialIoManager;

/**
 * Background service that opens the selected USB serial port and hands every received
 * byte to {@link UsbMessageDispatcher}.
 */
public class SerialConsoleService extends Service{

    public static String TAG = SerialConsoleService.class.getName();

    /**
     * Static because start() must set it before any service instance exists. It becomes null after
     * an open failure, which makes startIoManager do nothing.
     */
    private static SerialPort port;

    private SerialIoManager ioManager;

    /**
     * One worker thread, so a manager submitted after a restart queues behind the previous run
     * until that run returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The port must be set before startService, because onStartCommand reads the static field. The
     * stored Intent is what UsbUtils.isUsbConnected checks. CONNECT_USB is posted before the port
     * has been opened.
     */
    static void start(Context ctx, SerialPort port) {
        SerialConsoleService.port = port;
        TTAApplication.getInstance().warningIntent = new Intent(ctx, SerialConsoleService.class);
        ctx.startService(TTAApplication.getInstance().warningIntent);
        EventBus.getDefault().post(new EventMsg<>(EventMsg.CONNECT_USB));
    }

    @Override
    public void onDestroy() {
        // The reader is stopped before the port is closed beneath it.
        stopIoManager();
        executor.shutdown();
        if (port != null) {
            try {
                port.close();
            } catch (IOException ignored) { }
        }
        super.onDestroy();
        this.stopSelf();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "Resumed, port=" + port);
        // With no port, opening is skipped, but restartIoManager still runs; it then only stops
        // any earlier manager.
        if (port != null) {

            // Get UsbManager from Android.
            UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);

            // Returns without restarting the manager, so a manager from an earlier start keeps
            // running.
            if(port.getDriver() == null || port.getDriver().getDevice() == null){
                return super.onStartCommand(intent, flags, startId);
            }
            UsbDeviceConnection connection = manager.openDevice(port.getDriver().getDevice());
            if (connection != null) {
                try {
                    port.open(connection);
                    // Arguments are 115200, 8, 1, 0, applied straight after opening and before any
                    // reading starts.
                    port.setParameters(115200, 8, 1, 0);
                } catch (IOException e) {
                    Log.e(TAG, "Error setting up device: " + e.getMessage(), e);
                    try {
                        port.close();
                    } catch (IOException ignored) { }
                    // Clearing the port makes the restartIoManager call below leave no manager
                    // running.
                    port = null;
                }
            } else {
                // No connection (e.g. USB permission not granted): the port was never opened.
                port = null;
            }
        }
        restartIoManager();
        return super.onStartCommand(intent, flags, startId);
    }

    private void stopIoManager() {
        if (ioManager != null) {
            Log.i(TAG, "Stopping io manager ..");
            ioManager.stop();
            ioManager = null;
            // Once this is cleared, UsbUtils.sendData no longer writes to USB and falls through to
            // the network connections.
            TTAApplication.getInstance().setSerialPort(null);
        }
    }

    private void startIoManager() {
        if (port != null) {
            Log.i(TAG, "Starting io manager ..");
            ioManager = new SerialIoManager(port, ioListener);
            executor.submit(ioManager);

            // Registration happens after submit, so a writer may find the manager before its run
            // loop has started.
            TTAApplication.getInstance().setSerialPort(ioManager);
        }
    }

    private void restartIoManager() {
        stopIoManager();
        startIoManager();
    }

    private final SerialIoManager.Listener ioListener =
            new SerialIoManager.Listener() {

                @Override
                public void onRunError(Exception e) {
                    // Only logs. The manager stays registered with TTAApplication after its run
                    // ends.
                    Log.d(TAG,"Runner stopped.");
                }

                @Override
                public void onNewByte(int data) {
                    // Called on the executor thread, so the dispatcher's static state is updated
                    // off the main thread.
                    UsbMessageDispatcher.processByte(data);
                }
            };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
