/*
 * Shows the flight-controller parameter list for a connected aircraft and reads each value from
 * it, one parameter at a time. The list comes from a Retrofit service. If that fails, it falls
 * back to a copy cached in preferences, then to a bundled text asset, and showParams copies the
 * result into the adapter's list. When onConnectUav reports a connection, sendCalibrationQuery
 * asks for the parameter at currentIndex; the Msg_param_value handler stores each reply, advances
 * the index and asks for the next, updating the progress dialog until the last one arrives. Two
 * repeating TaskScheduler jobs, searchRtk and searchFcuVersion, poll the aircraft until their
 * EventBus replies cancel them.
 */
package com.cn.jalnevel.businese.calibration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.calibration.MsgValue;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.FlightControlService;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.lib_netty.common.MsgAck;
import com.cn.jalnevel.lib_netty.common.MsgDigitalTransmission;
import com.cn.jalnevel.lib_netty.common.Msg_command_ack;
import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.lib_netty.common.Msg_uavId_settings;
import com.cn.jalnevel.lib_netty.messages.MarkMessage;
import com.cn.jalnevel.lib_netty.messages.MsgUavInfo;
import com.cn.jalnevel.lib_netty.util.ReadUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.geo.GsonUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.TextDialog;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;
import com.cn.jalnevel.widge.progressdialog.ProgressLoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数设置 uav参数设置
 */
public class UavParamsSettingActivity extends UavCalibrationBase implements CustomRefreshView.OnLoadListener {
    @BindView(R.id.connect_uav_tv)
    TextView mConnectUavTv;
    @BindView(R.id.connect_uav_flt)
    FrameLayout mConnectUavFlt;
    @BindView(R.id.connect_uav_status)
    DropDownSpinner mConnectUavStatusDs;
    @BindView(R.id.m_header_flt)
    LinearLayout mHeaderFlt;
    @BindView(R.id.m_custom_refresh_layout)
    CustomRefreshView mCustomRefreshLayout;
    @BindView(R.id.m_list_flt)
    FrameLayout mListFlt;
    @BindView(R.id.m_rtk_setting_tv)
    TextView mRtkSettingTv;
    @BindView(R.id.m_rtk_setting_flt)
    FrameLayout mRtkSettingFlt;
    @BindView(R.id.m_uav_id_setting_flt)
    FrameLayout mUavIdSettingFlt;
    @BindView(R.id.m_tv_uav_fcu_version)
    TextView mTvUavFcuVersion;
    @BindView(R.id.m_uav_fcu_version_flt)
    FrameLayout mUavFcuVersionFlt;
    ParamsAdapter adapter;
    private ProgressLoadingDialog progressDialog;
    /**
     * Index into params of the parameter whose value is awaited. The reply handler only accepts a
     * Msg_param_value whose param_index equals this entry's id, and it resets to 0 after the last
     * entry.
     */
    private int currentIndex = 0;
    /**
     * Backing list shared with the adapter; showParams clears and refills this same instance, so
     * the adapter, the reply handler and onActivityResult all see the same entries.
     */
    List<MsgValue> params = new ArrayList<>();
    /**
     * Row last opened for editing, used by onActivityResult to write the edited value back to the
     * matching entry.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uav_param_settings);
        ButterKnife.bind(this);
        initViews();
        // The connect prompt is hidden when a USB link is ready, or when a running connection
        // thread already has at least one registered connection.
        if (UsbUtils.isUsbReady()) {
            mConnectUavTv.setVisibility(View.GONE);
        } else if (connectThread != null && connectThread.isRunning() && ConnectionRegistry.getKeys().size() > 0) {
            mConnectUavTv.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        navBar.setTitle(R.string.uav_param_setting);
        progressDialog = ProgressLoadingDialog.create(activity);

        // fetchParams is started before initAdapter creates the adapter, but its result is
        // delivered through the main-thread scheduler after this method returns, so showParams
        // finds the adapter in place.
        fetchParams();
        initAdapter();
        mConnectUavStatusDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUavSelector(mConnectUavStatusDs);
            }
        });

    }

    private void initAdapter() {
        adapter = new ParamsAdapter(activity);
        params.clear();
        adapter.setData2(params);
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<MsgValue>() {
            @Override
            public void onItemClick(int position, MsgValue mData, View view) {
                Bundle data = new Bundle();
                selectedIndex = position;
                // The tapped parameter and the selected aircraft id go to the detail screen;
                // request code 208 is what onActivityResult checks before accepting the edited
                // value.
                data.putParcelable("param_data", params.get(position));
                data.putString("uav_select_id", selectedUav);
                Navigator.startActivityForResultWithExtras(activity, UavParamsInfoActivity.class, data, 208);

            }

        });
        mCustomRefreshLayout.setAdapter(adapter);
        mCustomRefreshLayout.setRefreshEnable(true);
    }

    public void showParams(List<MsgValue> params) {
        // Copies the given entries into params instead of keeping the caller's list, then turns
        // off load-more and registers this activity as the pull listener, so a pull re-sends the
        // current query.
        this.params.clear();
        this.params.addAll(params);
        adapter.setData2(this.params);
        adapter.notifyDataSetChanged();

        mCustomRefreshLayout.completeLoadMore();
        mCustomRefreshLayout.setFootViewVisibility(false);
        mCustomRefreshLayout.setLoadMoreEnable(false);
        mCustomRefreshLayout.setOnLoadListener(this);
    }

    @Override
    protected void onConnectUav(String uavId, boolean isConnected) {
        // On connect, this reveals the parameter sections and records the aircraft as selectedUav.
        // If a parameter list exists, it also starts the sequential read from currentIndex and the
        // two polling jobs.
        if (isConnected) {
            mConnectUavFlt.setVisibility(View.GONE);
            mConnectUavStatusDs.setVisibility(View.VISIBLE);
            mListFlt.setVisibility(View.VISIBLE);
            mRtkSettingFlt.setVisibility(View.VISIBLE);
            mUavIdSettingFlt.setVisibility(View.VISIBLE);
            mUavFcuVersionFlt.setVisibility(View.VISIBLE);
            mConnectUavStatusDs.setText(activity.getString(R.string._connected_uav, uavId));
            selectedUav = uavId;
            // With no parameters loaded there is nothing to query, so only the toast appears and
            // neither polling nor reading starts.
            if (params.size() == 0) {
                ToastUtils.showToast(getActivity(), "无人机数据无法获取");
                return;
            }
            progressDialog.show();
            // Progress is the share of parameters already read, e.g. currentIndex 3 of 40 gives
            // (int)(3 / 40 * 100) = (int) 7.5 = 7.
            progressDialog.setProgress((int) ((float) currentIndex / params.size() * 100));
            startRtkSearch();
            startFcuVersionSearch();
            sendCalibrationQuery(params.get(currentIndex).getId());

            // Once the user confirms, the right navigation button sends calibration command 50
            // while an aircraft is connected; otherwise it opens the connection choices.
            navBar.setRightText(R.string.reduction);
            navBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uavConnected) {
                        TextDialog dialog = new TextDialog(activity);
                        dialog.showTipRes(R.string.tip_reduction);
                        dialog.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                sendCalibrationCommand(50);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        showConnectWayDialog();
                    }
                }
            });
        } else {
            // A disconnect is ignored while USB is still connected or a calibration is active, so
            // the screen keeps its connected layout.
            if (UsbUtils.isUsbConnected() || UsbUtils.isCalibrationActive()) {
                return;
            }
            mConnectUavFlt.setVisibility(View.VISIBLE);
            mConnectUavStatusDs.setVisibility(View.GONE);
            mListFlt.setVisibility(View.GONE);
            mRtkSettingFlt.setVisibility(View.GONE);
            mUavIdSettingFlt.setVisibility(View.GONE);
            mUavFcuVersionFlt.setVisibility(View.GONE);
            mConnectUavTv.setVisibility(View.VISIBLE);
            // Both polling jobs stop here so they no longer send to an aircraft that has gone, and
            // any open progress dialog is closed.
            TaskScheduler.cancel("searchRtk");
            TaskScheduler.cancel("searchFcuVersion");
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onUavChanged() {
        if (params.isEmpty()) {
            return;
        }
        progressDialog.show();
        // Switching aircraft restarts the read at the first parameter, so every displayed value
        // comes from the new selection.
        currentIndex = 0;
        progressDialog.setProgress((int) ((float) currentIndex / params.size() * 100));
        sendCalibrationQuery(params.get(currentIndex).getId());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(Msg_param_value pValue) {
        LogUtils.c(pValue.toString());
        // Replies for any other parameter are dropped, so a late or repeated answer cannot shift
        // the sequence.
        if (pValue.param_index != params.get(currentIndex).getId()) {
            return;
        }
        // A matching reply cancels the pending task named calibration47 before anything else
        // happens.
        TaskScheduler.cancel("calibration47");
        // For the last entry the value is stored, the index resets to 0 and the list is redrawn
        // once. Earlier entries only store their value, without a redraw.
        if (currentIndex == params.size() - 1) {
            progressDialog.setProgress(100);
            progressDialog.dismiss();
            params.get(currentIndex).setValue(pValue.param_value);
            currentIndex = 0;
            adapter.notifyDataSetChanged();

            mConnectUavFlt.setVisibility(View.GONE);
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mCustomRefreshLayout.completeLoadMore();
            return;
        } else {
            params.get(currentIndex).setValue(pValue.param_value);
        }
        // The index advances before the next query and progress update, e.g. after entry 0 of 40
        // the dialog shows (int)(1 / 40 * 100) = 2.
        currentIndex++;
        sendCalibrationQuery(params.get(currentIndex).getId());
        progressDialog.setProgress((int) ((float) currentIndex / params.size() * 100));

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(Msg_command_ack pValue) {
        LogUtils.c("应答消息：" + pValue.command + "  " + (int) pValue.result);
        // Only an acknowledgement for command 245 is acted on: it ends the loading state and
        // re-reads every parameter from index 0.
        if (pValue.command == 245) {

            ToastUtils.showToast(activity, R.string.set_success);
            hideLoading();
            currentIndex = 0;
            sendCalibrationQuery(params.get(currentIndex).getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MsgAck pValue) {
        LogUtils.c("应答消息：" + (int) pValue.getAck() + "  " + (int) pValue.getMsg_id());
        // Acks for message id 210 carry the RTK setting result. On ack 1 the label shows
        // lastMessage, the id last stored by the MsgDigitalTransmission handler.
        if (pValue.getMsg_id() == 210) {
            if (pValue.getAck() == 1) {
                ToastUtils.showToast(activity, R.string.set_success);
                mRtkSettingTv.setText(lastMessage);
            } else {
                ToastUtils.showToast(activity, R.string.set_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(Msg_uavId_settings pValue) {
        LogUtils.c("应答消息：" + pValue);
        ToastUtils.showToast(getActivity(), "无人机id为：" + pValue.getUavid());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MsgDigitalTransmission pValue) {
        // Each reply stores the id in lastMessage, shows it and stops the searchRtk poll.
        lastMessage = pValue.getU840_id();
        mRtkSettingTv.setText(lastMessage);
        TaskScheduler.cancel("searchRtk");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(EventMsg msg) {
        super.receiveData(msg);
        // On UPDATE_UAV_ID a ready USB link takes precedence. Otherwise, if selectedUav is no
        // longer registered but another connection is, the first registered connection is treated
        // as connected.
        if (msg.getType() == EventMsg.UPDATE_UAV_ID) {
            if (UsbUtils.isUsbReady()) {
                onConnectUav(UsbMessageDispatcher.connectedId, true);
            } else if (!ConnectionRegistry.getKeys().contains(selectedUav) && ConnectionRegistry.getKeys().size() > 0) {
                onConnectUav(ConnectionRegistry.getKeys().get(0), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MarkMessage pValue) {
        // Only message 186 from the selected aircraft is used. Its payload is cast to MsgUavInfo,
        // and a non-empty getIpAddress value is shown in the version field and ends the
        // searchFcuVersion poll.
        if (pValue.getMsgId() == 186 && pValue.getUavId().equals(selectedUav)) {
            MsgUavInfo info = (MsgUavInfo) pValue.getMsg();
            if (!TextUtils.isEmpty(info.getIpAddress())) {
                TaskScheduler.cancel("searchFcuVersion");
                mTvUavFcuVersion.setText(info.getIpAddress());
            }
        }
    }

    public void startRtkSearch() {
        // Nothing is scheduled when there is neither a registered connection nor a USB connection.
        if (ConnectionRegistry.getKeys().size() == 0 && !UsbUtils.isUsbConnected()) {
            return;
        }
        // Cancelling first keeps a single searchRtk job when this runs again on reconnect. Each
        // expiry sends a digital transmission packet to selectedUav until the
        // MsgDigitalTransmission handler cancels the job.
        TaskScheduler.cancel("searchRtk");
        TaskScheduler.scheduleRepeating("searchRtk", 0, 1000, new TaskScheduler.TaskCallback() {
            @Override
            public void onTaskExpired(String taskId) {
                byte[] data = CommandPackets.buildDigitalTransmission();
                UsbUtils.sendData(selectedUav, data);
            }
        });
    }

    public void startFcuVersionSearch() {
        if (ConnectionRegistry.getKeys().size() == 0 && !UsbUtils.isUsbConnected()) {
            return;
        }
        // Same pattern as the RTK poll: each expiry sends a UAV info packet, and the job runs
        // until a message 186 with a non-empty value cancels it.
        TaskScheduler.cancel("searchFcuVersion");
        TaskScheduler.scheduleRepeating("searchFcuVersion", 0, 1000, new TaskScheduler.TaskCallback() {
            @Override
            public void onTaskExpired(String taskId) {
                byte[] data = CommandPackets.buildUavInfoPacket();
                UsbUtils.sendData(selectedUav, data);
            }
        });
    }

    @OnClick({R.id.connect_uav_tv, R.id.m_rtk_setting_flt, R.id.m_uav_id_setting_flt})
    public void onViewClicked(View view) {
        // Each of the three bound views maps to one action: the connect prompt opens the
        // connection dialog, and the RTK and id rows open their own screens.
        if (view.getId() == R.id.connect_uav_tv) {
            showConnectWayDialog();
        } else if (view.getId() == R.id.m_rtk_setting_flt) {
            Navigator.startActivity(activity, UavRTKSwitchActivity.class);
        } else if (view.getId() == R.id.m_uav_id_setting_flt) {
            Navigator.startActivity(activity, UavIdSwitchActivity.class);
        }
    }

    private void fetchParams() {
        // Requests the parameter list on the io scheduler and delivers it on the main thread.
        // EmptyFallbackDataFunction is applied to the wrapper before its list is taken out.
        RetrofitClient.getInstance().getUrl47Service(FlightControlService.class)
                .getCheckParams()
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<MsgValue>>())
                .map(new Function<DataWrapperEntity<MsgValue>, List<MsgValue>>() {
                    @Override
                    public List<MsgValue> apply(DataWrapperEntity<MsgValue> entity) throws Exception {
                        return entity.getList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MsgValue>>() {
                    @Override
                    public void accept(List<MsgValue> msgValues) throws Exception {
                        // A fresh list is shown first, then stored as JSON under keyParamData so
                        // the error path below can reuse it.
                        showParams(msgValues);

                        PrefsUtils.putString(PrefsUtils.keyParamData, GsonUtils.toJson2(msgValues));
                        // If a connection thread is running, the first registered connection
                        // starts the read; with none registered yet, a waiting message is shown
                        // instead.
                        if (connectThread != null && connectThread.isRunning()) {
                            if (ConnectionRegistry.getKeys().size() > 0) {
                                onConnectUav(ConnectionRegistry.getKeys().get(0), true);
                            } else {
                                showLoadingWithMessage("等待无人机连接...");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // fall back to the cached copy, then to the bundled asset
                        String data = PrefsUtils.getString2(PrefsUtils.keyParamData);
                        // A null or empty cached string sends control to loadParamsFromAsset;
                        // otherwise the cached JSON is parsed back into a list through a
                        // TypeToken.
                        if (!TextUtils.isEmpty(data)) {
                            List<MsgValue> list = (List<MsgValue>) GsonUtils.fromJson2(data, new TypeToken<List<MsgValue>>() {
                            }.getType());
                            showParams(list);
                            if (connectThread != null && connectThread.isRunning()) {
                                if (ConnectionRegistry.getKeys().size() > 0) {
                                    onConnectUav(ConnectionRegistry.getKeys().get(0), true);
                                } else {
                                    showLoadingWithMessage("等待无人机连接...");
                                }
                            }
                        } else {
                            loadParamsFromAsset();
                        }
                        LogUtils.c(throwable.getMessage());
                    }
                });
    }

    //加载参数
    private void loadParamsFromAsset() {
        // Reads the uav_params.txt asset line by line through ReadUtils.getDatas on the io
        // scheduler and builds one MsgValue per usable line.
        Observable.just("uav_params.txt")
                .map(new Function<String, List<MsgValue>>() {
                    @Override
                    public List<MsgValue> apply(String s) throws Exception {
                        List<String> params = ReadUtils.getDatas(activity, s);
                        List<MsgValue> msgValues = new ArrayList<>();
                        MsgValue msgValue;
                        for (int i = 0; i < params.size(); i++) {
                            // Lines are split on single spaces and used only when they yield
                            // exactly 10 tokens; all other lines are skipped.
                            String[] tokens = params.get(i).split(" ");
                            if (tokens.length == 10) {
                                msgValue = MsgValue.getMsgValue(tokens);
                                // After MsgValue.getMsgValue builds the object from all tokens,
                                // these fields are set from tokens 0, 1, 3, 6, 7, 8 and 9. A
                                // non-numeric token 0, 3 or 8 makes parsing throw, which ends the
                                // whole read in the error consumer.
                                msgValue.setId(Short.parseShort(tokens[0]));
                                msgValue.setName(tokens[1]);
                                msgValue.setType(Integer.parseInt(tokens[3]));
                                msgValue.setNameCN(tokens[6]);
                                msgValue.setDescription(tokens[7]);
                                msgValue.setIsEnum(Integer.parseInt(tokens[8]));
                                msgValue.setEnumType(tokens[9]);
                                msgValues.add(msgValue);
                                LogUtils.c(msgValue.toString());
                            }
                        }
                        return msgValues;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MsgValue>>() {
                    @Override
                    public void accept(List<MsgValue> msgValues) throws Exception {
                        LogUtils.b("读取完成");
                        showParams(msgValues);
                        // After loading, a ready USB link is used first, then the first registered
                        // connection of a running thread. The loading indicator stays up only
                        // while waiting for a connection.
                        if (UsbUtils.isUsbReady()) {
                            hideLoading();
                            onConnectUav(UsbMessageDispatcher.connectedId, true);
                        } else if (connectThread != null && connectThread.isRunning()) {
                            if (ConnectionRegistry.getKeys().size() > 0) {
                                onConnectUav(ConnectionRegistry.getKeys().get(0), true);
                                hideLoading();
                            } else {
                                showLoadingWithMessage("等待无人机连接...");
                            }
                        } else {
                            hideLoading();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any read failure the loading indicator is hidden and params keeps
                        // whatever it held before.
                        hideLoading();
                        LogUtils.c("读取失败");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both polling jobs are cancelled so they stop sending once the screen is destroyed.
        TaskScheduler.cancel("searchRtk");
        TaskScheduler.cancel("searchFcuVersion");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 208 that carries extras is considered.
        if (resultCode == Activity.RESULT_OK && requestCode == 208 && data != null && data.getExtras() != null) {
            MsgValue result = data.getExtras().getParcelable("param_data");
            // The value is written back only if the row at selectedIndex still has the returned
            // parameter's id, so a list replaced in the meantime is left untouched.
            if (adapter != null && result != null && params.get(selectedIndex).getId() == result.getId()) {
                params.get(selectedIndex).setValue(result.getValue());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A pull asks for the awaited parameter again, as onLoadMore does.
     */
    @Override
    public void onRefresh() {
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Re-sends the query for the parameter still awaited at currentIndex, letting a stalled
        // read sequence continue through the reply handler; with no parameters it does nothing.
        if (params.isEmpty()) {
            return;
        }
        sendCalibrationQuery(params.get(currentIndex).getId());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the drop-down's status icon with false whenever a dialog reports its dismissal to
        // this listener.
        mConnectUavStatusDs.updateStatusIcon(false);
    }

    @OnClick
    public void onViewClicked() {
    }

    @Override
    public void onLoadComplete() {

    }

}
