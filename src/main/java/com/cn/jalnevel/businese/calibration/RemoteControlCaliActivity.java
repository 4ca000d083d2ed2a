/*
 * Drives a remote-control calibration screen: it shows eight channel bars, records the lowest,
 * highest and latest raw value of each channel from incoming Msg_rc_channels_raw events, and sends
 * calibration commands built by CommandPackets.buildCommand241Param2 to the selected UAV through
 * UsbUtils.sendData. onCreate binds the views, fills the progressBars array and picks a connected
 * station, either from the USB link or from ConnectionRegistry. onConnectUav then stores that
 * station in selectedUav and reveals the control rows. The start, cancel, clear and result-OK
 * actions send parameters 1, 2, 4 and 3, and start is gated behind two confirmation dialogs. The
 * min, max and current arrays are shared by the event handler, the recorder and the result list.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.calibration.AisleRemoteControlEntity;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.lib_netty.common.Msg_rc_channels_raw;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.RemoteControlTipDialog;
import com.cn.jalnevel.widge.RodHoriztalProgressBar;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class RemoteControlCaliActivity extends UavCalibrationBase
{

    @BindView(R.id.progressbar_1)
    RodHoriztalProgressBar mProgressbar1;
    @BindView(R.id.progressbar_2)
    RodHoriztalProgressBar mProgressbar2;
    @BindView(R.id.progressbar_3)
    RodHoriztalProgressBar mProgressbar3;
    @BindView(R.id.progressbar_4)
    RodHoriztalProgressBar mProgressbar4;
    @BindView(R.id.progressbar_5)
    RodHoriztalProgressBar mProgressbar5;
    @BindView(R.id.progressbar_6)
    RodHoriztalProgressBar mProgressbar6;
    @BindView(R.id.progressbar_7)
    RodHoriztalProgressBar mProgressbar7;
    @BindView(R.id.progressbar_8)
    RodHoriztalProgressBar mProgressbar8;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_clear)
    TextView mTvClear;
    @BindView(R.id.tv_connect_uav)
    TextView mTvConnectUav;
    @BindView(R.id.llt_control_1)
    LinearLayout mLltControl1;
    @BindView(R.id.llt_control_2)
    LinearLayout mLltControl2;
    @BindView(R.id.connect_uav_status)
    DropDownSpinner mConnectUavStatusDs;

    /**
     * Index-aligned with the three channel arrays, so element i displays channel i+1. It is filled
     * by initProgressBars after view binding, so it is null until onCreate reaches that call.
     */
    RodHoriztalProgressBar[] progressBars;
    /**
     * Lowest value seen per channel, indexed 0-7 like maxValues and currentValues. It starts at 0,
     * which recordChannelValue treats as nothing recorded yet.
     */
    private int[] minValues = new int[8];// 最小值
    private int[] maxValues = new int[8];// 最大值
    private int[] currentValues = new int[8];//当前值
    /**
     * Reused by both the start and the confirm buttons, and created lazily on the first click of
     * either. Each click rebinds the buttons, message and title before showing the dialog again.
     */
    private BaseAlertDialogFragment confirmDialog;
    private BaseAlertDialogFragment startDialog;
    /**
     * Cleared and refilled on each showResultDialog call, one entry per channel.
     */
    List<AisleRemoteControlEntity> entities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_calibration);
        // Binding must happen before initProgressBars, which copies the bound progress bar fields
        // into the array; run in the other order, the array would hold nulls.
        ButterKnife.bind(this);
        initProgressBars();
        navBar.setTitle(R.string.remote_control_calibration);

        // Chooses the initial station. A ready USB link wins; otherwise, while the connection
        // thread runs, the first registered key is used, or a waiting message is shown if none is
        // registered yet. If neither condition holds, the controls keep their layout state until
        // onConnectUav is called later.
        if (UsbUtils.isUsbReady())
        {
            onConnectUav(UsbMessageDispatcher.connectedId, true);
        }
        else if (connectThread != null && connectThread.isRunning())
        {
            if (ConnectionRegistry.getKeys().size() > 0)
            {
                onConnectUav(ConnectionRegistry.getKeys().get(0), true);

            }
            else
            {
                showLoadingWithMessage("等待无人机连接...");
            }

        }

        // Tapping the status spinner opens showUavSelector, anchored to the spinner, so the user
        // can pick another UAV.
        mConnectUavStatusDs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showUavSelector(mConnectUavStatusDs);
            }
        });
    }

    private void initProgressBars()
    {
        progressBars = new RodHoriztalProgressBar[8];
        progressBars[0] = mProgressbar1;
        progressBars[1] = mProgressbar2;
        progressBars[2] = mProgressbar3;
        progressBars[3] = mProgressbar4;
        progressBars[4] = mProgressbar5;
        progressBars[5] = mProgressbar6;
        progressBars[6] = mProgressbar7;
        progressBars[7] = mProgressbar8;
    }

    @Override
    protected void onUavChanged()
    {

    }

    /**
     * Toggles the status spinner, both control rows and the connect button as a group. On connect
     * it also stores stationId in selectedUav, the target of every command this screen sends. On
     * disconnect selectedUav keeps its previous value.
     */
    @Override
    protected void onConnectUav(String stationId, boolean isConnected)
    {
        if (isConnected)
        {
            mConnectUavStatusDs.setVisibility(View.VISIBLE);
            mConnectUavStatusDs.setText(activity.getString(R.string._connected_uav, stationId));
            mLltControl1.setVisibility(View.VISIBLE);
            mLltControl2.setVisibility(View.VISIBLE);
            mTvConnectUav.setVisibility(View.GONE);
            this.selectedUav = stationId;
        }
        else
        {
            mConnectUavStatusDs.setVisibility(View.GONE);
            mLltControl1.setVisibility(View.GONE);
            mLltControl2.setVisibility(View.GONE);
            mTvConnectUav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single handler for all five buttons, dispatched by view id.
     */
    @OnClick({R.id.tv_start, R.id.tv_confirm, R.id.tv_cancel, R.id.tv_clear,
              R.id.tv_connect_uav})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_start:
                // Start is a two-step confirmation. The first dialog shows a safety prompt; its
                // confirm opens a second dialog, and only that dialog's confirm sends parameter 1
                // and then closes both dialogs.
                if (confirmDialog == null)
                {
                    confirmDialog = BaseAlertDialogFragment.newInstance();
                }
                confirmDialog.setPositiveButton(getActivity().getResources().getString(R.string.confirm), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (startDialog == null)
                        {
                            startDialog = BaseAlertDialogFragment.newInstance();
                        }
                        startDialog.setPositiveButton(getActivity().getResources().getString(R.string.confirm), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                UsbUtils.sendData(selectedUav,CommandPackets.buildCommand241Param2(1));
                                startDialog.dismiss();
                                confirmDialog.dismiss();
                            }
                        });
                        startDialog.setMessage("点击确定后，将所有通道移动到其极端位置，观察最大值和最小值，以获得所有通道的最大范围。");
                        startDialog.setTitle(getResources().getString(R.string.tip));
                        startDialog.showInManager(getSupportFragmentManager());
                        startDialog.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                startDialog.dismiss();
                            }
                        });
                    }
                });
                confirmDialog.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("安全起见，校准前请移除螺旋浆，同时确保遥控器和接收器通信正常。");
                confirmDialog.setTitle(getResources().getString(R.string.tip));
                confirmDialog.showInManager(getSupportFragmentManager());
                break;
            // Confirm asks for all sticks to be centred, then builds the result list. The
            // currentValues held at that moment become each channel's middle value.
            case R.id.tv_confirm:
                if (confirmDialog == null)
                {
                    confirmDialog = BaseAlertDialogFragment.newInstance();
                }
                confirmDialog.setPositiveButton(getActivity().getResources().getString(R.string.confirm), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        confirmDialog.dismiss();
                        showResultDialog();
                    }
                });
                confirmDialog.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("将所有遥杆置于中位，点击确定继续。");
                confirmDialog.setTitle(getResources().getString(R.string.tip));
                confirmDialog.showInManager(getSupportFragmentManager());
                break;
            case R.id.tv_cancel:
                // Cancel and clear send their parameters (2 and 4) at once, with no confirmation
                // dialog.
                UsbUtils.sendData(selectedUav,CommandPackets.buildCommand241Param2(2));
                break;
            case R.id.tv_clear:
                UsbUtils.sendData(selectedUav,CommandPackets.buildCommand241Param2(4));
                break;
            case R.id.tv_connect_uav:
                connectUav();
                break;
        }
    }

    /**
     * Delivered on the main thread, so it can touch the bars directly. All eight channels are
     * recorded first, then every bar is redrawn from the arrays, with max and min set before
     * progress.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMagCalProgress(Msg_rc_channels_raw msg)
    {
        LogUtils.log("Msg_rc_channels_raw:" + msg.toString());
        recordChannelValue(0, msg.chan1_raw);
        recordChannelValue(1, msg.chan2_raw);
        recordChannelValue(2, msg.chan3_raw);
        recordChannelValue(3, msg.chan4_raw);
        recordChannelValue(4, msg.chan5_raw);
        recordChannelValue(5, msg.chan6_raw);
        recordChannelValue(6, msg.chan7_raw);
        recordChannelValue(7, msg.chan8_raw);
        for (int i = 0; i < 8; i++)
        {
            progressBars[i].setMaxValue(maxValues[i]);
            progressBars[i].setMinValue(minValues[i]);
            progressBars[i].setProgress(currentValues[i]);
        }
    }

    /**
     * Keeps a running range per channel. Example: a first reading of 1500 sets max, min and
     * current to 1500; a reading of 1100 lowers min to 1100; a reading of 1900 raises max to 1900,
     * leaving a range of 1100-1900 with current at 1900. Because 0 marks an empty slot, a min or
     * max that equals 0 is replaced by the next reading.
     */
    private void recordChannelValue(int channelNo, int currentData)
    {
        // 0 means no value has been recorded for this channel yet
        if (maxValues[channelNo] == 0)
        {
            maxValues[channelNo] = currentData;
        }
        if (minValues[channelNo] == 0)
        {
            minValues[channelNo] = currentData;
        }
        if (maxValues[channelNo] < currentData)
        {
            maxValues[channelNo] = currentData;
        }
        if (minValues[channelNo] > currentData)
        {
            minValues[channelNo] = currentData;
        }
        currentValues[channelNo] = currentData;
    }

    /**
     * Snapshots each channel's max, current (stored as the middle value) and min into entities, in
     * channel order, and passes them to a RemoteControlTipDialog that also carries a message
     * stating the expected ranges.
     */
    private void showResultDialog()
    {
        entities.clear();
        for (int i = 0; i < 8; i++)
        {
            AisleRemoteControlEntity entity = new AisleRemoteControlEntity();
            entity.setMaxValue(maxValues[i]);
            entity.setMediaValue(currentValues[i]);
            entity.setMinValue(minValues[i]);
            entities.add(entity);
        }
        RemoteControlTipDialog tipDialog = new RemoteControlTipDialog(activity);
        tipDialog.setMessage("遥控器校准数据正常范围为800-2200， 中间值正常范围1400-1600.");
        tipDialog.setTitleRes(R.string.cali_result);
        tipDialog.setData(entities);
        tipDialog.hideButtons();
        // Confirming the result sends parameter 3 to selectedUav and then closes the dialog.
        tipDialog.setOkListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UsbUtils.sendData(selectedUav,CommandPackets.buildCommand241Param2(3));
                tipDialog.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {

    }
}
