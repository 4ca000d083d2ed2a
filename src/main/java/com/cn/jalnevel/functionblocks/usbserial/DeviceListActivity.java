/*
 * Finds USB serial ports and hands one to SerialConsoleService. While the activity is resumed, a
 * self-reposting Handler message triggers a refresh every 5 s. Each refresh runs an AsyncTask that
 * waits 1 s, probes every driver through SerialProber, flattens their ports into one list, and
 * then on the main thread swaps that list into the adapter's backing list. If at least one port is
 * found, the first one is connected automatically. The activity finishes as soon as a refresh
 * completes, found or not. Tapping a row also connects that port and closes the screen.
 */
package com.cn.jalnevel.functionblocks.usbserial;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.cn.jalnevel.R;

import java.util.ArrayList;
import java.util.List;

import lib.tta.usbserial.driver.SerialDriver;
import lib.tta.usbserial.driver.SerialPort;
import lib.tta.usbserial.driver.SerialProber;
import lib.tta.usbserial.util.HexFormatter;

public class DeviceListActivity extends Activity {

    private final String tag = DeviceListActivity.class.getSimpleName();

    private static final int MESSAGE_REFRESH = 101;

    /**
     * Built on the thread that constructs the activity, which is the main thread, so
     * refreshDevices and its AsyncTask start from there. Each MESSAGE_REFRESH reschedules itself
     * 5000 ms later. A single queued message therefore forms a polling loop until onPause removes
     * it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH:
                    refreshDevices();
                    handler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 5000);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * This is the adapter's backing list, passed to its constructor. It is changed in place only
     * in onPostExecute on the main thread, and is followed by notifyDataSetChanged so the ListView
     * redraws.
     */
    private List<SerialPort> devices = new ArrayList<>();

    private ListView deviceList;
    private TextView progressBarTitle;
    private ProgressBar progressBar;

    private ArrayAdapter<SerialPort> adapter;
    private UsbManager usbManager;

    /**
     * Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_main);
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        deviceList = (ListView) findViewById(R.id.deviceList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarTitle = (TextView) findViewById(R.id.progressBarTitle);

        adapter = new ArrayAdapter<SerialPort>(this, android.R.layout.simple_expandable_list_item_2, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TwoLineListItem row;
                if (convertView == null) {
                    final LayoutInflater inflater =
                            (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // getView is overridden, so this inflated layout is used for every row and the
                    // resource given to the constructor is not used for views. Rows are reused
                    // through convertView when the ListView offers one.
                    row = (TwoLineListItem) inflater.inflate(android.R.layout.simple_list_item_2, null);
                } else {
                    row = (TwoLineListItem) convertView;
                }
                final SerialPort device = devices.get(position);
                final SerialDriver driver = device.getDriver();
                final UsbDevice usbDevice = driver.getDevice();
                // Vendor and product ids are narrowed to short before formatting; USB ids are
                // 16-bit values, so no bits are lost.
                final String usbIds = String.format("Vendor %s Product %s",
                        HexFormatter.toHexString((short) usbDevice.getVendorId()),
                        HexFormatter.toHexString((short) usbDevice.getProductId()));

                row.getText1().setText(usbIds);
                final String driverName = driver.getClass().getSimpleName();
                row.getText2().setText(driverName);
                return row;
            }
        };

        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(tag, "Pressed item " + position);
                // Guards against a position that no longer exists after a refresh replaced the
                // list between layout and tap.
                if (position >= devices.size()) {
                    Log.w(tag, "Illegal position.");
                    return;
                }
                final SerialPort port = devices.get(position);
                connectDevice(port);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the first refresh immediately; the handler then keeps the 5 s cycle going.
        handler.sendEmptyMessage(MESSAGE_REFRESH);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops future refreshes only. An AsyncTask that is already running still reaches
        // onPostExecute.
        handler.removeMessages(MESSAGE_REFRESH);
    }

    private void prepareRefresh() {
    }

    private void refreshDevices() {
        prepareRefresh();

        new AsyncTask<Void, Void, List<SerialPort>>() {
            @Override
            protected List<SerialPort> doInBackground(Void... params) {
                Log.d(tag, "Refreshing device list ...");
                SystemClock.sleep(1000);

                // Runs on the AsyncTask worker thread, so the USB probing stays off the main
                // thread.
                final List<SerialDriver> drivers =
                        SerialProber.getDefault().findAllDrivers(usbManager);

                final List<SerialPort> result = new ArrayList<>();
                for (final SerialDriver driver : drivers) {
                    final List<SerialPort> ports = driver.getPorts();
                    // The last argument pluralises the log text, giving "1 port" but "2 ports" or
                    // "0 ports".
                    Log.d(tag, String.format("+ %s: %s port%s",
                            driver, Integer.valueOf(ports.size()), ports.size() == 1 ? "" : "s"));
                    // A driver that exposes two ports adds two entries, so list rows are ports
                    // rather than devices.
                    result.addAll(ports);
                }

                return result;
            }

            @Override
            protected void onPostExecute(List<SerialPort> result) {
                // Clearing and refilling the same list keeps the adapter pointing at the object it
                // was given.
                devices.clear();
                devices.addAll(result);
                adapter.notifyDataSetChanged();
                progressBarTitle.setText(
                        String.format("%s device(s) found",Integer.valueOf(devices.size())));
                hideProgress();
                // With results such as [portA, portB], only portA is connected; the other ports
                // are not offered to the user.
                if (devices != null && devices.size() != 0) {
                    SerialPort port = devices.get(0);
                    connectDevice(port);
                    finish();
                    Log.d(tag, "Done refreshing, " + devices.size() + " entries found.");
                    return;
                }
                // Reached when nothing was found. The screen still closes, so no further polling
                // happens.
                finish();

            }

        }.execute((Void) null);

    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The port goes into SerialConsoleService's static field before the service starts. Finishing
     * here removes this screen once the service is asked to run.
     */
    private void connectDevice(SerialPort port) {
        SerialConsoleService.start(DeviceListActivity.this, port);
        finish();
    }


}
