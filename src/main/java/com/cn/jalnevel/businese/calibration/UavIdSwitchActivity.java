/*
 * Screen that reads and changes a UAV's ID over the existing link. If a USB or network connection
 * already exists at creation, it hides the connect entry, starts a repeating "searchRtk" query and
 * marks that connection's key as selectedUav through onConnectUav. The first
 * MsgDigitalTransmission reply is shown and stops the query. Tapping the setting row opens a
 * bottom dialog whose confirm button sends the typed ID once through the "rtk_settings" task. An
 * UPDATE_UAV_ID event that leaves selectedUav missing from ConnectionRegistry counts as success
 * and selects the first registered key.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.lib_netty.common.MsgDigitalTransmission;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UavIdSwitchActivity extends UavCalibrationBase {

    /**
     * Connect entry; a tap goes to connectUav(), and it is hidden once a connection is present at
     * creation.
     */
    @BindView(R.id.connect_uav_tv)
    TextView mConnectUavTv;
    /** 连接无人机 */
    @BindView(R.id.connect_uav_flt)
    FrameLayout mConnectUavFlt;
    /**
     * Shows the connected key after onConnectUav; a tap opens the UAV selector, and onDismiss
     * resets its arrow icon.
     */
    @BindView(R.id.connect_uav_status)
    DropDownSpinner mConnectUavStatusDs;

    @BindView(R.id.m_header_flt)
    LinearLayout mHeaderFlt;
    @BindView(R.id.m_rtk_setting_tv)
    TextView mRtkSettingTv;
    /**
     * Holds a fixed prompt set in initViews.
     */
    @BindView(R.id.m_tv_uav)
    TextView mTvUavId;
    /**
     * Built on the first tap of the setting row and reused for every later tap, so its listeners
     * are attached only once.
     */
    private BottomDialogFragment rtkSettingDialog;
    /**
     * Last non-empty text confirmed in the dialog.
     */
    private String inputUavId;
    private int connectRetries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uav_rtk_settings);
        ButterKnife.bind(this);
        initViews();
        // Already connected over USB or a network link: hide the connect entry and start querying
        if (UsbUtils.isUsbConnected()) {
            mConnectUavTv.setVisibility(View.GONE);
            mConnectUavFlt.setVisibility(View.GONE);
            startRtkSearch();
            // The USB path takes its key from UsbMessageDispatcher.connectedId, while the network
            // path below takes the first key in ConnectionRegistry.
            onConnectUav(UsbMessageDispatcher.connectedId, true);
        } else if (connectThread != null && connectThread.isRunning()
                && ConnectionRegistry.getKeys().size() > 0) {
            mConnectUavTv.setVisibility(View.GONE);
            mConnectUavFlt.setVisibility(View.GONE);
            startRtkSearch();
            onConnectUav(ConnectionRegistry.getKeys().get(0), true);
        }
    }

    public void startRtkSearch() {
        // Does nothing while no connection is registered, so the query never runs without a
        // target.
        if (ConnectionRegistry.getKeys().size() == 0) {
            return;
        }
        // Cancelling the same id first means that repeated calls never leave two pollers sending
        // at once.
        TaskScheduler.cancel("searchRtk");
        TaskScheduler
                .scheduleRepeating("searchRtk", 0, 1000, new TaskScheduler
                .TaskCallback() {
            @Override
            public void onTaskExpired(String id) {
                byte[] rtkData = CommandPackets.buildDigitalTransmission();
                // selectedUav is read each time the task fires, not when it is scheduled, so a
                // later onConnectUav redirects the query.
                UsbUtils.sendData(selectedUav, rtkData);
            }
        });
    }

    private void initViews() {
        navBar.setTitle(R.string.uav_id_change);
        mConnectUavStatusDs.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUavSelector(mConnectUavStatusDs);
                    }
                });
        mTvUavId.setText("点击修改无人机ID");
    }

    /**
     * Only the connect case is handled here, and a disconnect leaves the view as it is;
     * selectedUav set here is the target of both scheduled tasks.
     */
    @Override
    protected void onConnectUav(String key, boolean isConnect) {
        if (isConnect) {
            mConnectUavFlt.setVisibility(View.GONE);
            mConnectUavStatusDs.setVisibility(View.VISIBLE);
            mConnectUavStatusDs.setText(activity.getString(R.string._connected_uav, key));
            selectedUav = key;
        }
    }

    /**
     * Any digital-transmission reply counts as the answer: its id goes into the inherited
     * lastMessage and the row, and the poll stops.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MsgDigitalTransmission msgDigitalTransmission) {
        lastMessage = msgDigitalTransmission.getU840_id();
        mRtkSettingTv.setText(lastMessage);
        TaskScheduler.cancel("searchRtk");
    }

    @OnClick({
             R.id.connect_uav_tv, R.id.m_rtk_setting_flt
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_uav_tv:
                connectUav();
                break;
            case R.id.m_rtk_setting_flt:
                // The layout is inflated only when the dialog is shown, so its views are looked up
                // in the inflate callback rather than here.
                if (rtkSettingDialog == null) {
                    rtkSettingDialog = BottomDialogFragment
                            .newInstance(R.layout.dialog_rtk_setting, 4);
                    rtkSettingDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                        @Override
                        public void onViewInflated(View view) {
                            final EditText inputEt =
                                    (EditText) view.findViewById(R.id.m_rtk_id_tv);
                            TextView negativeBt =
                                    (TextView) view.findViewById(R.id.negative_button);
                            TextView tvContent = (TextView) view.findViewById(R.id.m_tv_uav_id);
                            tvContent.setText("请输入修改的无人机Id");
                            TextView positiveBt =
                                    (TextView) view.findViewById(R.id.positive_button);
                            negativeBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rtkSettingDialog.dismiss();
                                }
                            });
                            positiveBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    inputUavId = inputEt.getText().toString();
                                    // Empty input shows a toast and leaves the dialog open, so
                                    // nothing is sent.
                                    if (TextUtils.isEmpty(inputUavId)) {
                                        ToastUtils.showToast(activity, R.string.error_input_not_empty);
                                        return;
                                    }
                                    // The dialog is dismissed right after scheduling the send; the
                                    // send's outcome arrives later as an UPDATE_UAV_ID event.
                                    sendRtkSettings(inputUavId);
                                    rtkSettingDialog.dismiss();
                                }
                            });
                        }
                    });
                }
                rtkSettingDialog.show(getSupportFragmentManager(), "rtk");
                break;
        }
    }

    /**
     * The base class handles the event first. Success is inferred when the old selectedUav is no
     * longer a registered key but some key is. For example, selected "12" with registry keys
     * ["34"] shows the toast and selects "34".
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(EventMsg event) {
        super.receiveData(event);
        if (event.getType() == EventMsg.UPDATE_UAV_ID
                && !ConnectionRegistry.getKeys().contains(selectedUav)
                && ConnectionRegistry.getKeys().size() > 0) {
            ToastUtils.showToast(getActivity(), "修改成功");
            onConnectUav(ConnectionRegistry.getKeys().get(0), true);
        }
    }

    private void sendRtkSettings(String rtkId) {
        if (ConnectionRegistry.getKeys().size() == 0) {
            return;
        }
        // Any pending send is cancelled first, so two quick confirms send only the later ID.
        TaskScheduler.cancel("rtk_settings");
        // A one-shot task with zero delay that sends the packet built from the typed ID to
        // selectedUav.
        TaskScheduler.scheduleOnce("rtk_settings", 0, new TaskScheduler
                .TaskCallback() {
            @Override
            public void onTaskExpired(String id) {
                byte[] rtkSets = CommandPackets.buildDigitalTransmissionWithId(rtkId);
                UsbUtils.sendData(selectedUav, rtkSets);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the spinner's arrow icon whenever a dialog on this screen closes.
        mConnectUavStatusDs.updateStatusIcon(false);
    }

    @Override
    protected void onUavChanged() {

    }

    @Override
    protected void onDestroy() {
        // Stops the repeating query so it does not keep sending after the screen is gone.
        TaskScheduler.cancel("searchRtk");
        super.onDestroy();
    }
}
