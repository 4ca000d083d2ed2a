/*
 * Drives a screen that connects to a Bluetooth GNSS receiver, averages its position fixes and uses
 * the result either to configure a base-station radio (mode 1) or to fill one of two survey points
 * that are uploaded for the current field (mode 2). Found devices and IntEvent status updates
 * arrive through EventBus subscribers. List taps connect through BluetoothController, whose
 * listener callbacks report connection, station and fix results. Starting a collection registers
 * for fixes, and onGetNew and accumulateSample filter and average them before posting
 * COLLECT_SUCCESS, which receiveData writes into the base label or a point row. Switching mode
 * disconnects the device, because BLUETOOTH_SUCCESS sets the rover radio only in mode 2.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.lib_collect.bluetooth.BluetoothController;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 打点蓝牙连接界面
 */
public class CollectActivity extends NavBarActivity
        implements FenceSettingView, OnConnectStatusListener, OnDisConnectedListener,
        OnGpsConnectedListener, OnSetStationListener, OnGetGGAListener, OnServerConnectedStatusListener {
    @BindView(R.id.m_start_collect_tv)
    TextView mStartCollectTv;
    @BindView(R.id.m_start_connect_tv)
    TextView mStartConnectTv;
    @BindView(R.id.m_bluetooth_list)
    ListView mListView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.m_start_operate_tv)
    TextView mStartOperateTv;
    @BindView(R.id.m_collect_data_list)
    ListView mCollectDataListView;
    @BindView(R.id.base_text)
    TextView mBaseText;
    @BindView(R.id.m_tv_set_fence)
    TextView mTvSetFence;
    UserInfoEntity userInfo;
    private FenceSettingPresenter presenter;
    private Context context;
    private BluetoothReceiver bluetoothReceiver;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothListAdapter bluetoothListAdapter;
    private BluetoothController collectManager;
    /**
     * Backs bluetoothListAdapter through setItems, so changes to this list only show after
     * notifyDataSetChanged.
     */
    List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Addresses already shown from discovery; receiveDevice uses it to drop repeated ACTION_FOUND
     * results for the same device.
     */
    List<String> deviceAddresses = new ArrayList<>();
    /**
     * Display rows for the two survey points, "c1" and "c2", indexed by selectedDataIndex.
     */
    List<String> dataList = new ArrayList<>();
    /**
     * Nine zero points created in initView; collected survey points are written to index
     * selectedDataIndex + 7, so row 0 maps to index 7 and row 1 to index 8, and the whole list is
     * uploaded.
     */
    List<LatLng> pointList = new ArrayList<>();
    // 当前连接的蓝牙
    private BluetoothDevice selectedDevice;
    /**
     * Set true by BLUETOOTH_SUCCESS, set to the reported result by OnGpsConnected and cleared by
     * onDisConnected; it gates collecting and setting the base.
     */
    private boolean connected = false;
    // 当前连接的位置
    private int selectedPosition;
    // 当前采集的模式 1基站， 2移动站
    private int collectMode = 1;
    /**
     * Equal to the base-station value of collectMode.
     */
    private final static int COLLECTING_MODE = 1;
    private GGAData ggaData;// 源GPS数据
    private List<GGAData> ggaList = new ArrayList<>();// 参与平滑的GPS样本
    /**
     * Holds the running sum during averaging and then the averaged B/L/H; setBaseUhf reads it, and
     * a new collection replaces it.
     */
    private BLH smoothBlh = new BLH();
    /**
     * 7 in base mode and 4 in point mode, switched by refreshModeUi; onGetNew drops fixes below
     * it.
     */
    private int qualityThreshold = 7; // 所需的最低质量因子
    private int smoothCount = 10; // 平滑的样本数
    private int selectedDataIndex = 0;// 当前选择的测点索引
    private LatLng currentLatLng;// 当前采集点的坐标
    private CollectDataAdapter collectDataAdapter;
    /**
     * Read once from the command structure on the first successful connection; a successful
     * BaseUHF setting overwrites it with the device name, and mode 2 passes it to setRoverUhf.
     */
    private String baseId;// 基站的特征码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_activity);
        // Views must be bound before initView, which configures them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("js", "onResume...");
        // Fetched again only if still null, since initView normally sets it before the first
        // resume.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!bluetoothAdapter.isEnabled()) {
            mStartConnectTv.setText("开启蓝牙");
        } else {
            mStartConnectTv.setText("搜索");
            // Adds bonded devices that are not yet listed, so returning to the screen keeps
            // devices found earlier.
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : devices) {
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                }
            }
            if (bluetoothListAdapter != null) {
                bluetoothListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 接收蓝牙设备名称
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveDevice(BluetoothDevice btd) {
        // Skips unnamed devices and any address already added since the last search.
        if (!TextUtils.isEmpty(btd.getName()) && !deviceAddresses.contains(btd.getAddress())) {
            deviceList.add(btd);
            // Adding a device always makes the size positive, so the first device found dismisses
            // the search spinner.
            if (deviceList.size() > 0)
                hideLoading();
            deviceAddresses.add(btd.getAddress());
            if (bluetoothListAdapter != null) {
                bluetoothListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 接收打点返回数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntEvent event) {
        switch (event.getEvent()) {
            // 更新连接状态
            case IntEvent.BLUETOOTH_CLOSE:
                mStartConnectTv.setText("开启蓝牙");
                break;
            // 更新设备列表
            case IntEvent.BLUETOOTH_OPEN:
                mStartConnectTv.setText("搜索");
                // Rebuilds the list from bonded devices only, dropping earlier discovery results.
                deviceList.clear();
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : bondedDevices) {
                    deviceList.add(device);
                }
                if (bluetoothListAdapter != null) {
                    bluetoothListAdapter.notifyDataSetChanged();
                }
                break;
            case IntEvent.COLLECT_SUCCESS:
                // 不同的模式显示不同的坐标
                hideLoading();
                // currentLatLng is set by accumulateSample just before it posts this event.
                String location = context.getString(R.string.collect_point_data,
                        "" + currentLatLng.getLongitude(),
                        "" + currentLatLng.getLatitude());
                if (collectMode == 1) {
                    mBaseText.setText(location);
                } else {
                    // Replaces the selected row in place; for example, selectedDataIndex 1 becomes
                    // "c2: …" and updates pointList index 8.
                    dataList.remove(selectedDataIndex);
                    dataList.add(selectedDataIndex, "c" + (selectedDataIndex + 1) + ": " + location);
                    collectDataAdapter.notifyDataSetChanged();
                    pointList.get(selectedDataIndex + 7).setLatitude(currentLatLng.getLatitude());
                    pointList.get(selectedDataIndex + 7).setLongitude(currentLatLng.getLongitude());
                }
                break;
            case IntEvent.BLUETOOTH_SUCCESS:
                hideLoading();
                connected = true;
                ToastUtils.showToast(context,"连接成功");
                CommandStructure commandStructure = collectManager.getCommandStructure();
                Log.e("js", "commandStructure Id1:" + commandStructure.getUhfBaseID() + " "
                        + commandStructure.getBaseB());
				//将连接的设备设置为选择状态
				bluetoothListAdapter.setSelectedPosition(selectedPosition);
				// 基站的id一旦获取到了就不再重新获取
                if (baseId == null) {
                    baseId = commandStructure.getUhfBaseID();
                }
                // With no base id the rover radio cannot be set, so the mode 2 step is skipped.
                if (TextUtils.isEmpty(baseId)) return;
                // 设置电台
                if (collectMode == 2) {
                    Log.e("js", "设置移动端 mBaseId: " + baseId);
                    collectManager.setRoverUhf(baseId);
                }
                break;
        }
    }

    /**
     * 点击蓝牙设备进行连接或断开
     */
    @OnItemClick(R.id.m_bluetooth_list)
    public void onItemClick(int position) {
        //如果点击的是已经选中的
        if (connected && selectedPosition == position) {
            showLoadingWithMessage("断开蓝牙");
            collectManager.disconnect();
        } else {
            showLoadingWithMessage("连接蓝牙");
            selectedPosition = position;
            selectedDevice = (BluetoothDevice) bluetoothListAdapter.getItem(position);
            collectManager.connect(selectedDevice);
            collectManager.setGpsListener(this);
        }
    }

    @OnItemClick(R.id.m_collect_data_list)
    public void onDataItemClick(int position) {
        // Selecting a point row always switches to mode 2; the UI refreshes, and the device
        // disconnects, only when the mode actually changes.
        selectedDataIndex = position;
        collectDataAdapter.setSelectedPosition(position);
        int lastCollectMode = collectMode;
        collectMode = 2;
        if (lastCollectMode != collectMode) {
            refreshModeUi();
        }
    }

    @OnClick({R.id.m_start_collect_tv, R.id.m_start_connect_tv, R.id.m_start_operate_tv, R.id.base_text, R.id
            .m_tv_set_fence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_start_collect_tv:// 开始采集
                // Registers for fixes and resets the sum and sample list, so each collection
                // averages fresh samples in onGetNew and accumulateSample.
                if (connected) {
                    collectManager.addGgaListener(this);
                    showLoadingWithMessage("开始采集点...");
                    smoothBlh = new BLH();
                    ggaList.clear();
                } else {
                    ToastUtils.showToast(context, "先连接设备");
                }
                break;
            case R.id.m_start_connect_tv:// 开启蓝牙
                searchDevices();
                break;
            case R.id.m_start_operate_tv:// 设置基站
                if (collectMode == COLLECTING_MODE) {// 采集点
                    if (!connected) {
                        ToastUtils.showToast(context, "先连接设备");
                        return;
                    }
                    showLoadingWithMessage("设置基站中...");
                    // Sends the last averaged smoothBlh; the result comes back in OnSetStation
                    // under "BaseUHF".
                    collectManager.setBaseUhf(smoothBlh.B, smoothBlh.L, smoothBlh.H, 0);
                } else {
                    // Upload is refused when both data points are still zero (one collected point
                    // is enough) or when no field is set.
                    if (ExamHelper.isZeroLatLng(pointList.get(7))
                            && ExamHelper.isZeroLatLng(pointList.get(8))) {
                        ToastUtils.showToast(context, "采集点不正确");
                        return;
                    }
                    if (userInfo.getField() == null) {
                        ToastUtils.showToast(context, "未选择场地");
                        return;
                    }
                    presenter.uploadPoints(userInfo.getField().getId(), pointList);
                }
                break;
            case R.id.base_text:
                // Returns to base mode and clears the point-row highlight.
                int lastMode = collectMode;
                collectMode = 1;
                collectDataAdapter.setSelectedPosition(-1);
                if (lastMode != collectMode) {
                    refreshModeUi();
                }
                break;
            case R.id.m_tv_set_fence:
                // The tag is the fence that onUploadSuccess stored after an upload.
                presenter.handleLocation((LocationEntity) view.getTag());
                break;
        }
    }

    /**
     * 当采集点的模式发生改变时刷新页面
     */
    private void refreshModeUi() {
        // 刷新之前需要先断开蓝牙连接
        if (connected) {
            showLoadingWithMessage("断开设备");
            collectManager.disconnect();
        }
        // Base mode needs quality 7 or more, while point mode uses 4, and accumulateSample accepts
        // exactly 4 there.
        if (collectMode == COLLECTING_MODE) {//采集点基站
            mBaseText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            mStartOperateTv.setText("设置基站");
            qualityThreshold = 7;
        } else {// 采集测点
            mBaseText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            mStartOperateTv.setText("上传");
            qualityThreshold = 4;
        }
    }

    private void initView() {
        context = this;
        eventBusEnabled = true;
        userInfo = UserSessionHelper.getUserInfo();
        LocationEntity field = userInfo.getField();
        if (field != null) {
            String title = field.getName() + field.getNumber() + "号场地";
            navBar.setTitle(title);
        }
        presenter = new FenceSettingPresenter(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // Receives discovery, adapter-state and ACL-connected broadcasts until onDestroy
        // unregisters it.
        registerReceiver(bluetoothReceiver, filter);
        bluetoothListAdapter = new BluetoothListAdapter(context);
        bluetoothListAdapter.setItems(deviceList);
        mListView.setAdapter(bluetoothListAdapter);
        mListView.setEmptyView(mEmptyTv);

        collectDataAdapter = new CollectDataAdapter(context);
        // Two placeholder rows at 0.00 / 0.00, matching pointList indices 7 and 8.
        for (int i = 0; i < 2; i++) {
            dataList.add("c" + (i + 1) + ": " + context.getString(R.string.collect_point_data, "0.00", "0.00"));
        }
        collectDataAdapter.setItems(dataList);
        mCollectDataListView.setAdapter(collectDataAdapter);
        collectDataAdapter.setSelectedPosition(-1);
        mBaseText.setText(context.getString(R.string.collect_point_data, "0.00", "0.00"));
        mBaseText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
        for (int i = 0; i < 9; i++) {
            pointList.add(new LatLng(0, 0));
        }
        // 初始化BluetoothController
        collectManager = new BluetoothController(context);
        collectManager.setConnectStatusListener(this);
        collectManager.setDisconnectListener(this);
        collectManager.setServerStatusListener(this);
        collectManager.setStationListener(this);
    }

    public void searchDevices() {
        // When the adapter is off this only requests enabling it; a second tap then starts
        // discovery.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            showLoadingWithMessage("搜索设备");
            // Clearing deviceAddresses lets rediscovered devices pass the duplicate check in
            // receiveDevice again.
            deviceList.clear();
            deviceAddresses.clear();
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        collectManager.disconnect();
        // Turns the phone's Bluetooth off when the screen closes.
        bluetoothAdapter.disable();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanaged(int status, String message) {

    }

    @Override
    public void OnConnectStatus(BtConnectStatus btConnectStatus) {
        switch (btConnectStatus) {
            default:
                break;
        }
    }

    @Override
    public void onDisConnected() {
        hideLoading();
        ToastUtils.showToast(context, "断开成功");
        connected = false;
        // -1 matches no list row, so the next tap on any row starts a new connection.
        selectedPosition = -1;
        bluetoothListAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onGetNew(Object object) {
        ggaData = (GGAData) object;
        Log.e("js", "xxx" + ggaData.getQualityFactor() + " " + ggaData.getCoordB());
        // 判断质量因子是否合格
        if (ggaData.getQualityFactor() >= qualityThreshold) {
            accumulateSample(ggaData, qualityThreshold, smoothCount);
        }
    }

    @Override
    public void OnSetStation(String stationName, boolean setOk) {
        switch (stationName) {
            case "BaseUHF":
                hideLoading();
                if (setOk) {
                    ToastUtils.showToast(context, "基站内置电台设置成功!!");
                    //将基站的id设置为蓝牙的名称
                    baseId = selectedDevice.getName();
                } else {
                    ToastUtils.showToast(context, "基站内置电台设置失败!!");
                }
                break;
            case "RoverUHF":
                if (setOk) {
                    ToastUtils.showToast(context, "移动电台设置成功!!");
                } else {
                    ToastUtils.showToast(context, "移动内置电台设置失败!!");
                }
                break;
            case "RoverQx":
                break;
            case "RoverCORS":
                break;
            case "RoverHpcCORS":
                break;
            case "RoverHpcQx":
                break;
        }
    }

    @Override
    public void OnGpsConnected(boolean success) {
        hideLoading();
        connected = success;
        // A failed connect clears the chosen device and the list highlight; success leaves the
        // BLUETOOTH_SUCCESS event to finish the setup.
        if (!success) {
            ToastUtils.showToast(context, "连接失败");
            selectedDevice = null;
            bluetoothListAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * 采集符合的GPS样本
     *
     * @param desiredQuality 需要的质量等级
     * @param smoothCount 平滑的样本数量
     **/
    public void accumulateSample(GGAData ggaData, int desiredQuality, int smoothCount) {
        // While fewer than smoothCount samples are held, mode 2 keeps only fixes whose quality
        // equals desiredQuality (so 5 passes onGetNew's 4 threshold but is dropped here), and mode
        // 1 keeps any fix that passed the threshold.
        if (ggaList.size() < smoothCount) {
            if (ggaData.getQualityFactor() != desiredQuality && collectMode != 1) {
                return;
            } else {
                ggaList.add(ggaData);
            }
        } else if (ggaList.size() == smoothCount) {
            // Stops further fixes, so the average is computed once per collection.
            collectManager.removeGgaListener(this);
            int ggaNum = ggaList.size();
            if (ggaNum == 0) return;
            for (GGAData data : ggaList) {
                smoothBlh.B += data.getCoordB();
                smoothBlh.L += data.getCoordL();
                smoothBlh.H += data.getCoordH();
            }
            smoothBlh.B = smoothBlh.B / ggaNum;//纬度
            smoothBlh.L = smoothBlh.L / ggaNum;//经度
            smoothBlh.H = smoothBlh.H / ggaNum;//大地高
            // The averaged B and L pass through BluetoothController.convertDdmToDegrees before
            // being used as latitude and longitude.
            currentLatLng = new LatLng(
                    BluetoothController.
                            convertDdmToDegrees(smoothBlh.B),
                    BluetoothController.
                            convertDdmToDegrees(smoothBlh.L)
            );
            // receiveData handles this on the main thread and writes currentLatLng into the base
            // label or the selected point row.
            EventBus.getDefault().post(new IntEvent<>(IntEvent.COLLECT_SUCCESS));
            Log.e("js", "--------- mSmoothBLH.B = " + smoothBlh.B + " mSmoothBLH.L =  " +
                    smoothBlh.L + " mSmoothBLH.H =  " + smoothBlh.H + "smoothTime =  " + smoothCount);
        }
    }

    @Override
    public void onUploadSuccess(LocationEntity fence) {
        mTvSetFence.setEnabled(true);
        // Stores the fence on the view's tag for the set-fence click, which passes it to
        // presenter.handleLocation.
        mTvSetFence.setTag(fence);
        ToastUtils.showToast(context, "上传成功");
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(context, message);
    }

    @Override
    public void showLocation(LocationEntity fence) {
        Bundle bundle = new Bundle();
        // The fence is passed under the key "bundle_data" to FenceSettingActivity.
        bundle.putParcelable("bundle_data", fence);
        Navigator.startActivityWithExtras(getActivity(), FenceSettingActivity.class, bundle);
    }
}
