/*
 * Runs a survey screen that connects to a GPS receiver over Bluetooth, averages its GGA fixes, and
 * uses the mean either to program the receiver's base-station UHF radio or to record two rover
 * points, c1 and c2. Discovered devices and connection, search and collection events arrive
 * through EventBus and are handled on the main thread. BluetoothController reports connection,
 * disconnection, station-setting and GGA results through the listener interfaces this activity
 * implements. A run zeroes the shared smoothedBLH and ggaSamples and attaches the GGA listener;
 * collectSmoothed then detaches it and posts COLLECT_SUCCESS, which collectStep routes. Once both
 * points exist, FenceSettingPresenter uploads them, and the returned location is stored on the
 * fence button for the next screen.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.exam.adapter.BluetoothListAdapter;
import com.cn.jalnevel.businese.exam.adapter.CollectDataAdapter;
import com.cn.jalnevel.businese.exam.collcetsitepoints.bluetooth.BluetoothReceiver;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.lib_collect.bluetooth.BluetoothController;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.torbetra.bluetooth.OnConnectStatusListener;
import com.torbetra.bluetooth.OnDisConnectedListener;
import com.torbetra.bluetooth.OnGpsConnectedListener;
import com.torbetra.bluetooth.OnSetStationListener;
import com.torbetra.command.CommandStructure;
import com.torbetra.command.OnGetGGAListener;
import com.torbetra.hpcdif.OnServerConnectedStatusListener;
import com.torbetra.model.BLH;
import com.torbetra.model.BtConnectStatus;
import com.torbetra.model.GGAData;
import com.mapbox.mapboxsdk.geometry.LatLng;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as the view for FenceSettingPresenter and as the listener for the BluetoothController
 * callbacks it registers; the fields below are shared between those callbacks and the EventBus
 * handlers.
 */
public class CollectPointActivity extends NavBarActivity implements FenceSettingView,
    OnConnectStatusListener, OnDisConnectedListener, OnGpsConnectedListener, OnSetStationListener, OnGetGGAListener,
    OnServerConnectedStatusListener {

    @BindView(R.id.m_tv_set_fence)
    TextView mTvSetFence;
    @BindView(R.id.m_tv_upload_data)
    TextView mTvUploadPosition;
    @BindView(R.id.m_tv_set_base_station)
    TextView mStartOperateTv;
    @BindView(R.id.m_start_collect_tv)
    TextView mStartCollectTv;
    @BindView(R.id.m_start_connect_tv)
    TextView mStartConnectTv;
    @BindView(R.id.base_text)
    TextView mBaseText;

    @BindView(R.id.m_bluetooth_list)
    ListView mListView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.m_collect_data_list)
    ListView mCollectDataListView;
    private BluetoothListAdapter bluetoothListAdapter;

    private BottomDialogFragment inviteDialog;
    /**
     * Set by the base-id dialog, or to the connected device's name after a successful BaseUHF
     * setting; when empty, the rover buttons fall back to the dialog or the saved preference, and
     * onBackPressed persists it when not empty.
     */
    private String baseId; //基站ID
    private UserInfoEntity userInfo;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothReceiver bluetoothReceiver;
    /**
     * Holds the Bluetooth link to the receiver; it is created in init and disconnected in
     * onDestroy.
     */
    private BluetoothController collector;
    //搜索到的蓝牙列表
    List<BluetoothDevice> discoveredDevices = new ArrayList<>();
    //地址
    List<String> deviceAddresses = new ArrayList<>();
    /**
     * Display strings for c1 and c2, index-aligned with collectedPoints; init fills both slots, so
     * the set(0) and set(1) calls in receiveData stay in range.
     */
    List<String> collectLabels = new ArrayList<>();
    private CollectDataAdapter collectDataAdapter;
    private BluetoothDevice selectedDevice;
    /**
     * The row last tapped; onItemClick compares the tapped row with it to choose between connect
     * and disconnect, and onDisConnected resets it to -1.
     */
    private int selectedPosition;
    private Context context;
    /**
     * Set by BLUETOOTH_SUCCESS and OnGpsConnected and cleared by onDisConnected; base and rover
     * collection both refuse to start while it is false.
     */
    private boolean connected = false;
    /**
     * Slot 0 is c1 and slot 1 is c2; the first null slot is the next one filled, and
     * startCollecting clears both together when a full pair exists.
     */
    private LatLng[] collectedPoints = new LatLng[2];
    /**
     * Decimal-degree form of the latest average, read by the COLLECT_SUCCESS handler for display
     * and storage.
     */
    private LatLng currentLatLng;
    /**
     * Holds the running sum and then the mean of the sampled B, L and H; it must be zeroed before
     * each run because collectSmoothed adds into it.
     */
    private BLH smoothedBLH;
    private FenceSettingPresenter presenter;
    private GGAData lastGGA;
    /**
     * Set by the button that starts the run; the COLLECT_SUCCESS handler branches on it.
     */
    private int collectStep = 1;  //1：设置基站  2：设置移动站
    /**
     * Fixes accepted in the current run; its size tells collectSmoothed when to average.
     */
    private List<GGAData> ggaSamples = new ArrayList<>();
    /**
     * disconnectDevice rewrites this to 7 for the base step and 4 for the rover step.
     */
    private int stepSampleCount = 7;
    private int smoothSampleCount = 10; //平滑采集点次数
    private int resetCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_point);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive events
        // only while registered.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        context = this;
        eventBusEnabled = true;
        // Starts an asynchronous user lookup; userInfo stays null until it returns, so an upload
        // before then reports that no field is known.
        loadUserInfo();
        presenter = new FenceSettingPresenter(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothReceiver = new BluetoothReceiver();
        // The receiver listens for adapter state, discovery and bond broadcasts and is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙状态开启监听
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND); // 每扫描到一个设备,系统都会发send一个该广播,通知接收该广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 注册广播，当搜索结束后，发动广播
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); // 状态改变的广播
        intentFilter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        registerReceiver(bluetoothReceiver, intentFilter);
        bluetoothListAdapter = new BluetoothListAdapter(context);
        // Later code changes discoveredDevices in place and calls notifyDataSetChanged instead of
        // calling setItems again.
        bluetoothListAdapter.setItems(discoveredDevices);
        mListView.setAdapter(bluetoothListAdapter);
        mListView.setEmptyView(mEmptyTv);
        collectDataAdapter = new CollectDataAdapter(context);
        // Creates two placeholder rows, c1 and c2, with 0.00 for both coordinates; receiveData
        // later replaces them by index.
        for (int i = 0; i < 2; i++) {
            collectLabels.add("c" + (i + 1) + ": " + getString(R.string.collect_point_data, "0.00", "0.00"));
        }
        collectDataAdapter.setItems(collectLabels);
        mCollectDataListView.setAdapter(collectDataAdapter);
        collectDataAdapter.setSelectedPosition(-1);
        mBaseText.setText(getString(R.string.collect_point_data, "0.00", "0.00"));
        mBaseText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
        // The GPS listener is attached for each connect attempt in onItemClick, and the GGA
        // listener only for the length of a collection run.
        collector = new BluetoothController(context);
        collector.setConnectStatusListener(this);
        collector.setDisconnectListener(this);
        collector.setServerStatusListener(this);
        collector.setStationListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("js", "onResume...");
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // While Bluetooth is on, each resume refills the list with bonded devices, replacing any
        // discovery results shown before.
        if (!bluetoothAdapter.isEnabled()) {
            mStartConnectTv.setText("开启蓝牙");
        } else {
            mStartConnectTv.setText("搜索");
            discoveredDevices.clear();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            discoveredDevices.addAll(bondedDevices);
            if (bluetoothListAdapter != null) {
                bluetoothListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveDevice(BluetoothDevice device) {
        // Nameless devices are skipped and known addresses are ignored, so repeated found
        // broadcasts for one device add only one row.
        if (!TextUtils.isEmpty(device.getName())) {
            if (!deviceAddresses.contains(device.getAddress())) {
                discoveredDevices.add(device);
                // The size check passes right after the add, so the first named device found hides
                // the search spinner.
                if (discoveredDevices.size() > 0) {
                    hideLoading();
                }
                deviceAddresses.add(device.getAddress());
                if (bluetoothListAdapter != null) {
                    bluetoothListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntEvent intEvent) {
        // Each case reacts to one event code; any other code has no effect.
        switch (intEvent.getEvent()) {
            case IntEvent.BLUETOOTH_SUCCESS:  //连接成功
                hideLoading();
                connected = true;
                ToastUtils.showToast(context, "连接成功");
                CommandStructure commandStructure = collector.getCommandStructure();
                Log.e("js", "commandStructure Id1:" + commandStructure.getUhfBaseID() + " " + commandStructure.getBaseB());
                // Highlights the row whose connection just succeeded, using the position stored in
                // onItemClick.
                bluetoothListAdapter.setSelectedPosition(selectedPosition);
                break;
            case IntEvent.BLUETOOTH_CLOSE:  //蓝牙已关闭
                mStartConnectTv.setText("开启蓝牙");
                break;
            case IntEvent.BLUETOOTH_SEARCH_FINISHED:  //搜索完成
                hideLoading();
                ToastUtils.showToast(context, "搜索完成");
                break;
            case IntEvent.BLUETOOTH_OPEN:  //蓝牙已开启，显示已配对设备
                mStartConnectTv.setText("搜索");
                discoveredDevices.clear();
                // Repeats the onResume refresh when Bluetooth reports it has been switched on.
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : bondedDevices) {
                    discoveredDevices.add(device);
                }
                if (bluetoothListAdapter != null) {
                    bluetoothListAdapter.notifyDataSetChanged();
                }
                break;
            case IntEvent.COLLECT_SUCCESS:  //采集完成
                // In the base step, the averaged position is shown and the base UHF radio is
                // programmed with the smoothed B, L and H; the outcome returns through
                // OnSetStation as BaseUHF.
                if (collectStep == 1) {  //设置基准站完成
                    // The collect_point_data format receives longitude first and latitude second.
                    String location = context.getString(R.string.collect_point_data,
                        currentLatLng.getLongitude() + "", currentLatLng.getLatitude() + "");
                    hideLoading();
                    mBaseText.setText(location);
                    collector.setBaseUhf(smoothedBLH.B, smoothedBLH.L, smoothedBLH.H, 0);
                } else {  //设置移动站完成
                    hideLoading();
                    // c1 is filled first; if it is already set, the result goes to c2, which also
                    // enables upload. For example, run one fills slot 0, run two fills slot 1, and
                    // run three begins by clearing both in startCollecting.
                    if (collectedPoints[0] == null) {
                        String location = "c1:" + context.getString(R.string.collect_point_data,
                            currentLatLng.getLongitude() + "", currentLatLng.getLatitude() + "");
                        collectedPoints[0] = currentLatLng;
                        collectLabels.set(0, location);
                    } else {
                        String location = "c2" + context.getString(R.string.collect_point_data,
                            currentLatLng.getLongitude() + "", currentLatLng.getLatitude() + "");
                        collectedPoints[1] = currentLatLng;
                        collectLabels.set(1, location);
                        ToastUtils.showToast(getActivity(), "采集完成");
                        mTvUploadPosition.setEnabled(true);
                    }
                    collectDataAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @OnItemClick({R.id.m_bluetooth_list})
    public void onItemClick(int position) {
        // Tapping the row that is already connected disconnects it; any other tap connects to that
        // row's device, and the result arrives in OnGpsConnected.
        if (connected == true && selectedPosition == position) {
            showLoadingWithMessage("断开蓝牙");
            collector.disconnect();
        } else {
            showLoadingWithMessage("连接蓝牙");
            selectedPosition = position;
            selectedDevice = (BluetoothDevice) bluetoothListAdapter.getItem(position);
            collector.connect(selectedDevice);
            collector.setGpsListener(this);
        }
    }

    @OnClick({R.id.m_tv_set_base_station, R.id.m_tv_set_moving_station, R.id.m_start_collect_tv,
        R.id.m_start_connect_tv, R.id.m_tv_upload_data, R.id.m_tv_set_fence, R.id.base_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_text:
                int position = collectStep;
                collectDataAdapter.setSelectedPosition(-1);
                if (position != collectStep) {
                    disconnectDevice();
                }
                break;
            case R.id.m_tv_set_base_station:  //连接基准站
                if (!connected) {
                    ToastUtils.showToast(context, "先连接设备");
                    return;
                }
                // Starts a base run; collectStep 1 sends the result to setBaseUhf.
                collectStep = 1;
                showLoadingWithMessage("正在平滑坐标...");
                collector.addGgaListener(this);
                // A BLH is created on first use; later runs reuse it with B, L and H zeroed so the
                // new average does not mix with the last one.
                if (smoothedBLH == null) {
                    smoothedBLH = new BLH();
                } else {
                    smoothedBLH.B = 0;
                    smoothedBLH.L = 0;
                    smoothedBLH.H = 0;
                }
                ggaSamples.clear();
                break;
            case R.id.m_tv_set_moving_station:  //连接移动站
                // Without a base ID, the user is asked for one, and the dialog's confirm button
                // sets the rover radio itself.
                if (TextUtils.isEmpty(baseId)) {
                    //弹出对话框输入基站ID
                    showBaseIdDialog();
                    return;
                }
                LogUtils.log("js", "mBaseId = " + baseId);
                // The outcome arrives in OnSetStation as RoverUHF; because baseId is set here,
                // success does not start collection automatically.
                collector.setRoverUhf(baseId);
                break;
            case R.id.m_start_collect_tv:  //开始采集
                // With no base ID in memory, the ID saved by onBackPressed is tried; because
                // baseId is still empty, success of that rover setting then starts collection from
                // OnSetStation.
                if (TextUtils.isEmpty(baseId)) {
                    String ause = PrefsUtils.getStringOrDefault(PrefsUtils.uhfBaseIdKey, "");
                    if (!TextUtils.isEmpty(ause)) {
                        showLoadingWithMessage("正在设置移动站...");
                        collector.setRoverUhf(ause);
                    } else {
                        ToastUtils.showToast(context, "请先设置移动站，才可以采点");
                    }
                } else {
                    startCollecting();
                }
                break;
            case R.id.m_start_connect_tv:  //搜索蓝牙列表
                startSearch();
                break;
            case R.id.m_tv_upload_data: //上传点位数据
                LatLng latLng1 = collectedPoints[0];
                LatLng latLng2 = collectedPoints[1];
                // The error toast appears only when both points are present and both are zero.
                // Other combinations are passed to uploadFence once a field is known.
                if (latLng1 != null && ExamHelper.isZeroLatLng(latLng1) && latLng2 != null && ExamHelper.isZeroLatLng(
                    latLng2)) {
                    ToastUtils.showToast(context, "采集点不正确");
                } else if (userInfo == null || userInfo.getField() == null) {
                    ToastUtils.showToast(context, "未获取到场地信息");
                } else {
                    // collectedPoints is passed as the whole array, so a slot that is still null
                    // is included.
                    presenter.uploadFence(userInfo.getField().getId(), collectedPoints);
                }
                break;
            case R.id.m_tv_set_fence:
                // Reads the LocationEntity that onUploadSuccess stored on this button.
                LocationEntity entity = (LocationEntity) view.getTag();
                presenter.handleLocation(entity);
                break;
        }
    }

    /**
     * Starts a rover run for the next empty slot; it is called from the start button and from a
     * successful RoverUHF result while baseId is empty.
     */
    private void startCollecting() {
        if (connected == true) {
            collectStep = 2;
            if (smoothedBLH == null) {
                smoothedBLH = new BLH();
            } else {
                smoothedBLH.B = 0;
                smoothedBLH.L = 0;
                smoothedBLH.H = 0;
            }

            // A full pair is cleared so the run starts a new c1, and upload stays disabled until
            // c2 is collected again.
            if (collectedPoints[0] != null && collectedPoints[1] != null) {
                collectedPoints[0] = null;
                collectedPoints[1] = null;
                mTvUploadPosition.setEnabled(false);
            }
            ggaSamples.clear();
            // Both branches attach the GGA listener and differ only in the progress message, which
            // names the slot this run fills.
            if (collectedPoints[0] == null) {  //设置第一个点
                collector.addGgaListener(this);
                showLoadingWithMessage("开始采集点c1...");
            } else { //设置第二个点
                showLoadingWithMessage("开始采集点c2...");
                collector.addGgaListener(this);
            }
        } else {
            ToastUtils.showToast(context, "先连接设备");
        }
    }

    private void showBaseIdDialog() {
        // The dialog and its button wiring are built on the first call and reused on later calls.
        if (inviteDialog == null) {
            inviteDialog = BottomDialogFragment.newInstance(R.layout.dialog_input_invite_code, 1);
            inviteDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View view) {
                    final EditText input = view.findViewById(R.id.et_code);
                    TextView title = view.findViewById(R.id.title);
                    title.setText("请输入基准站id");
                    input.setHint("基准站id");
                    TextView cancelBt = view.findViewById(R.id.negative_button);
                    TextView sureBt = view.findViewById(R.id.positive_button);
                    cancelBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteDialog.dismiss();
                        }
                    });
                    sureBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The typed text becomes baseId and goes straight to the rover radio;
                            // the RoverUHF branch of OnSetStation hides the spinner shown here.
                            inviteDialog.dismiss();
                            showLoading();
                            baseId = input.getText().toString();
                            collector.setRoverUhf(baseId);
                        }
                    });
                }
            });
        }
        inviteDialog.show(getSupportFragmentManager(), "invite");
    }

    /**
     * Disconnects if linked, with the result reported by onDisConnected, then picks the per-step
     * sample count from collectStep.
     */
    private void disconnectDevice() {
        if (connected) {
            showLoadingWithMessage("断开设备");
            collector.disconnect();
        }
        if (collectStep == 1) {
            stepSampleCount = 7;
        } else {
            stepSampleCount = 4;
        }
    }

    public void startSearch() {
        // If Bluetooth is off, this only asks to enable it; a second tap searches once it is on.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            showLoadingWithMessage("搜索设备");
            // Both the device list and the address list are cleared, so earlier devices can appear
            // again; found devices arrive through receiveDevice and the end of the search through
            // BLUETOOTH_SEARCH_FINISHED.
            discoveredDevices.clear();
            deviceAddresses.clear();
            bluetoothListAdapter.notifyDataSetChanged();
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes init: it drops the broadcast receiver and the device link, switches the
        // Bluetooth adapter off, and unregisters from EventBus if registered.
        unregisterReceiver(bluetoothReceiver);
        collector.disconnect();
        bluetoothAdapter.disable();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanaged(int i, String s) {

    }

    @Override
    public void OnConnectStatus(BtConnectStatus btConnectStatus) {
    }

    @Override
    public void onGetNew(Object object) {
        // Fixes with a quality below 1 never reach collectSmoothed, which also checks its own
        // threshold.
        lastGGA = (GGAData) object;
        Log.e("js", "xxx" + lastGGA.getQualityFactor() + " " + lastGGA.getCoordB());
        if (lastGGA.getQualityFactor() >= 1) {
            // Each run averages smoothSampleCount (10) fixes, with 1 as the minimum quality flag.
            collectSmoothed(lastGGA, 1, smoothSampleCount);
        }
    }

    @Override
    public void OnSetStation(String s, boolean b) {
        // The station type string selects the case; only the BaseUHF and RoverUHF results are
        // acted on, and the other types are ignored.
        switch (s) {
            case "BaseUHF": //基站内置电台
                hideLoading();
                if (b) {
                    ToastUtils.showToast(context, "基站内置电台设置成功!!");
                    // After a successful base setting, the connected device's name becomes baseId,
                    // so the rover steps can use it without the dialog.
                    baseId = selectedDevice.getName();
                } else {
                    ToastUtils.showToast(context, "基站内置电台设置失败!!");
                }
                break;
            case "RoverUHF": //移动电台设置
                hideLoading();
                if (b) {
                    ToastUtils.showToast(context, "移动电台设置成功!!");
                    if (TextUtils.isEmpty(baseId)) {
                        startCollecting();
                    }
                } else {
                    if (TextUtils.isEmpty(baseId)) {
                        ToastUtils.showToast(context, "移动内置电台设置失败，请确认基站是否发生改变");
                    } else {
                        ToastUtils.showToast(context, "移动内置电台设置失败!!");
                    }
                }
                break;
            case "RoverQx": //移动千寻服务器
                break;
            case "RoverCORS":
                break;
            case "RoverHpcQx":
                break;
            case "RoverHpcCORS":
                break;
        }
    }

    @Override
    public void OnGpsConnected(boolean b) {
        // Receives the result of the connect started in onItemClick; on failure the selection is
        // cleared so no row shows as connected.
        hideLoading();
        connected = b;
        if (!b) {
            ToastUtils.showToast(context, "连接失败");
            selectedDevice = null;
            bluetoothListAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void onDisConnected() {
        hideLoading();
        ToastUtils.showToast(context, "断开成功");
        // A selectedPosition of -1 matches no row, so the next tap on any row connects.
        connected = false;
        selectedPosition = -1;
        bluetoothListAdapter.setSelectedPosition(-1);
    }

    //采集N个合格点后求平均值
    public void collectSmoothed(GGAData ggaData, int fixqflag, int sampleSize) {
        // Example with sampleSize 10: callbacks 1 to 10 each add a fix that meets fixqflag, and
        // the 11th sees a size of 10, detaches the listener and divides the sums by 10; B values
        // summing to 300.5 give 30.05. The 11th fix itself is not included.
        int currentSize = ggaSamples.size();
        if (currentSize < sampleSize) {
            // Low-quality fixes are skipped and do not count toward the sample size.
            if (ggaData.getQualityFactor() < fixqflag) {
                return;
            }
            ggaSamples.add(ggaData);
        } else {  //求平均值
            // Fixes are added only while the list is below sampleSize, so this branch runs when
            // the list is exactly full.
            if (ggaSamples.size() == sampleSize) {
                collector.removeGgaListener(this);
                // Prevents division by zero when sampleSize is 0.
                if (currentSize == 0) {
                    return;
                }
                // Adds into smoothedBLH, which the caller zeroed, then divides each component by
                // the sample count.
                for (GGAData gga : ggaSamples) {
                    smoothedBLH.B += gga.getCoordB();
                    smoothedBLH.L += gga.getCoordL();
                    smoothedBLH.H += gga.getCoordH();
                }
                smoothedBLH.B = smoothedBLH.B / currentSize;
                smoothedBLH.L = smoothedBLH.L / currentSize;
                smoothedBLH.H = smoothedBLH.H / currentSize;
                // B and L are converted with convertDdmToDegrees before building the LatLng, with
                // B as latitude and L as longitude.
                currentLatLng = new LatLng(BluetoothController.convertDdmToDegrees(smoothedBLH.B),
                    BluetoothController.convertDdmToDegrees(smoothedBLH.L));
                // Event 5 is handled in receiveData on the main thread: base position or rover point
                // by collectStep.
                EventBus.getDefault().post(new IntEvent<>(IntEvent.COLLECT_SUCCESS));
                Log.e("js", "--------- mSmoothBLH.B = "
                    + smoothedBLH.B + " mSmoothBLH.L =  "
                    + smoothedBLH.L + " mSmoothBLH.H =  "
                    + smoothedBLH.H + "smoothTime =  " + sampleSize);
            }
        }
    }

    @Override
    public void onUploadSuccess(LocationEntity entity) {
        // Enables the fence button and keeps the uploaded location as its tag, so the set-fence
        // tap can hand it back to the presenter.
        mTvSetFence.setEnabled(true);
        mTvSetFence.setTag(entity);
        ToastUtils.showToast(context, "上传成功");
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(context, message);
    }

    @Override
    public void showLocation(LocationEntity entity) {
        // Sends the location to FenceSettingActivity under the bundle_data key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", entity);
        Navigator.startActivityWithExtras(getActivity(), FenceSettingActivity.class, bundle);
    }

    // 平滑完成后设置基站坐标并显示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is handled: it programs the base radio from the BLH obs values
            // and shows currentLatLng.
            if (msg.what == 1) {
                collector.setBaseUhf(smoothedBLH.getObs1(),
                    smoothedBLH.getObs2(), smoothedBLH.getObs3(), 0.0d);
                String collectTitle = context.getString(R.string.collect_point_data,
                    (currentLatLng.getLongitude() + ""), currentLatLng.getLatitude() + "");
                mBaseText.setText(collectTitle);
                hideLoading();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // baseId is saved under uhfBaseIdKey so that a later visit can set the rover radio from
        // the start-collect button without the dialog.
        if (!TextUtils.isEmpty(baseId)) {
            PrefsUtils.putString(PrefsUtils.uhfBaseIdKey, baseId);
        }
    }

    private void loadUserInfo() {
        // Both the success and error consumers hide the spinner shown here.
        showLoading();
        // Looks up the user by the phone number in the saved session; the request runs on an IO
        // thread and the result is handled on the main thread.
        RetrofitClient.getInstance().getService(UserAuthService.class)
            .getUser(UserSessionHelper.getUserInfo().getMobilePhone())
            .map(new EmptyFallbackDataFunction()).onErrorResumeNext(new ApiErrorFunction())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<UserInfoEntity>() {
                @Override
                public void accept(UserInfoEntity userInfoEntity) throws Exception {
                    // The fetched user replaces the saved session, and the field's name plus
                    // number become the screen title.
                    UserSessionHelper.saveUserInfo(userInfoEntity);
                    userInfo = userInfoEntity;
                    if (userInfo.getField() != null) {
                        navBar.setTitle(userInfo.getField().getName() + userInfo.getField().getNumber() + "号场地");
                    }
                    hideLoading();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideLoading();
                    throwable.printStackTrace();
                    // On failure the cached session user is used instead, and it may still lack a
                    // field.
                    userInfo = UserSessionHelper.getUserInfo();
                }
            });
    }
}
