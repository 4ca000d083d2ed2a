/*
 * Drives the magnetometer calibration screen. Once a UAV link is found over USB or in the
 * connection registry, the buttons send command codes through sendCalibrationCommand, and EventBus
 * progress and report messages update the sample readout, the 3D sample view and the button set.
 * The mCalibrating flag splits the flow into two phases: a sampling phase, in which progress
 * messages are shown and counted, and a computing phase that starts on accept and ends with the
 * next report. Accept is refused until at least 150 samples have been reported.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Progress;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Report;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.widge.MagneticSampleView;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MagCaliActivity extends UavCalibrationBase {

    @BindView(R.id.magcali_start_tv)
    TextView mStartTv;
    @BindView(R.id.connect_uav_tv)
    TextView mConnectUavTv;
    @BindView(R.id.magcali_accept_tv)
    TextView mAcceptTv;
    @BindView(R.id.magcali_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.magcali_complete_tv)
    TextView mFinishRlt;
    @BindView(R.id.magcali_mag1_tv)
    TextView mSampleTv;
    @BindView(R.id.mag_cali_description)
    TextView mDescriptionTv;
    @BindView(R.id.calibration_data)
    TextView mCalibrationDataTv;
    @BindView(R.id.connect_status_tv)
    DropDownSpinner mConnectStatusDs;
    @BindView(R.id.coordinator_3d)
    LinearLayout mCoordinator3dLlt;
    /**
     * Built in initViews rather than bound, so it is null until initViews runs; onClick and
     * onMagCalProgress rely on it being set.
     */
    MagneticSampleView mCoordinatorView;

    // 起始状态. 已开始采集. 开始计算
    private int mState = 0;

    // 是否已提交计算
    private boolean mCalibrating = false;
    // 采样点数量
    private int mSampleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mag_calibration);
        // Binding must follow setContentView and come before initViews, because initViews writes
        // to the bound mSampleTv and mCoordinator3dLlt.
        ButterKnife.bind(this);
        initViews();
        navBar.setTitle(R.string.mag_calibration);

        // 初始化,可能已经有无人机连接了.
        if (UsbUtils.isUsbReady()) {
            onConnectUav(UsbMessageDispatcher.connectedId, true);
        } else if (connectThread != null && connectThread.isRunning()) {
            // With no USB link but a running connect thread, the first registered key is taken as
            // the UAV, and an empty registry shows a waiting message instead. If USB is not ready
            // and the thread is not running, nothing is done and the layout's own visibility
            // stays.
            if (ConnectionRegistry.getKeys().size() > 0) {
                onConnectUav(ConnectionRegistry.getKeys().get(0), true);
            } else {
                showLoadingWithMessage("等待无人机连接...");
            }
        }

        // Tapping the connection label opens the UAV selector anchored to it; onDismiss puts its
        // status icon back when a dialog closes.
        mConnectStatusDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUavSelector(mConnectStatusDs);
            }
        });
    }

    @Override
    protected void onUavChanged() {
    }

    @Override
    protected void onConnectUav(String accessPoint, boolean connected) {
        // A connection shows the calibration buttons, names the access point in the status label
        // and stores it in selectedUav for later use.
        if (connected) {
            mStartTv.setVisibility(View.VISIBLE);
            mAcceptTv.setVisibility(View.VISIBLE);
            mCancelTv.setVisibility(View.VISIBLE);
            mConnectUavTv.setVisibility(View.GONE);
            mConnectStatusDs.setVisibility(View.VISIBLE);
            mConnectStatusDs.setText(activity.getString(R.string._connected_uav, accessPoint));
            selectedUav = accessPoint;
        } else {
            // 说明不在上一个UAV ,也不在当前通讯界面, 那就是断开了连接
            mConnectStatusDs.setVisibility(View.GONE);
            // The status label is hidden on any disconnect, but the calibration buttons are
            // swapped for the connect button only when USB is neither connected nor ready, so a
            // live USB link keeps them usable.
            if (!UsbUtils.isUsbConnected() && !UsbUtils.isUsbReady()) {
                mStartTv.setVisibility(View.GONE);
                mAcceptTv.setVisibility(View.GONE);
                mCancelTv.setVisibility(View.GONE);
                mConnectUavTv.setVisibility(View.VISIBLE);
                mConnectStatusDs.setVisibility(View.GONE);
            }
        }
    }


    public void initViews() {
        // Zeroed direction values stay until the first progress message replaces them.
        mSampleTv.setText(activity.getString(R.string.mag_calibration_clp1, 0.00f, 0.00f,
                0.00f));


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mCoordinatorView = MagneticSampleView.create(activity, metrics.density);
        mCoordinator3dLlt.addView(mCoordinatorView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mConnectStatusDs.updateStatusIcon(false);
    }

    @OnClick({R.id.magcali_start_tv, R.id.magcali_accept_tv, R.id.connect_uav_tv, R.id.magcali_cancel_tv, R.id
            .magcali_complete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Start clears the sample view, the count and the data label, and resets mCalibrating
            // so that progress messages are drawn again even after an earlier accept.
            case R.id.magcali_start_tv:
                mState = 1;
                mCoordinatorView.reset();
                sendCalibrationCommand(44);
                mSampleCount = 0;
                mCalibrationDataTv.setText(activity.getString(R.string.calibration_data, 0));
                mCalibrating = false;
                break;
            // Cancel has no break, so after sending code 46 it falls through into the complete
            // case and also restores the start button set.
            case R.id.magcali_cancel_tv:
                mState = 3;
                mCoordinatorView.reset();
                sendCalibrationCommand(46);
                mCalibrationDataTv.setText(activity.getString(R.string.calibration_data, 0));
            case R.id.magcali_complete_tv:
                // 一切回归start状态
                mStartTv.setVisibility(View.VISIBLE);
                mAcceptTv.setVisibility(View.VISIBLE);
                mCancelTv.setVisibility(View.VISIBLE);
                mFinishRlt.setVisibility(View.GONE);
                mDescriptionTv.setVisibility(View.INVISIBLE);
                break;
            case R.id.magcali_accept_tv:
                // 要先判断数量是否满足条件,不满足不能计算
                if (mSampleCount < 150) {
                    // For example, 149 samples shows a toast and returns before mState, the
                    // command or mCalibrating change; 150 passes.
                    Toast.makeText(activity, R.string.can_not_calculate, Toast.LENGTH_SHORT).show();
                    return;
                }
                mState = 2;
                sendCalibrationCommand(45);
                mDescriptionTv.setText(R.string.mag_calibration_description2);
                mDescriptionTv.setVisibility(View.VISIBLE);

                // From here on, progress messages are ignored and the next report is read as the
                // result of this computation.
                mCalibrating = true;
                break;
            case R.id.connect_uav_tv:
                showConnectWayDialog();
                break;
        }
    }

    // 磁力计校准进度
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMagCalProgress(Msg_Mag_Cal_Progress msg) {
        LogUtils.d("js", "Msg_Mag_Cal_Progress:" + msg);
        // Progress is applied only during sampling; the count shown comes from getSampleNum, and
        // each message adds one point to the 3D view.
        if (!mCalibrating) {
            mSampleTv.setText(activity.getString(R.string.mag_calibration_clp1, msg.direction_x, msg
                    .direction_y, msg.direction_z));
            mSampleCount = msg.getSampleNum();
            mDescriptionTv.setText(R.string.mag_calibration_description1);
            mDescriptionTv.setVisibility(View.VISIBLE);
            mAcceptTv.setVisibility(View.VISIBLE);
            mCancelTv.setVisibility(View.VISIBLE);
            mCalibrationDataTv.setText(activity.getString(R.string.calibration_data, msg.getSampleNum()));
            mCoordinatorView.addSample(msg.direction_x, msg.direction_y, msg.direction_z);
        }
    }

    // 磁力计校准完成报告
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMagCalReport(Msg_Mag_Cal_Report msg) {
        // TODO: 此处没有区分有哪个磁力计校准成功就会显示校准成功.

        LogUtils.d("js", "Msg_Mag_Cal_Report:" + msg);
        if (!mCalibrating) { // 非计算时默认是采集失败
            mStartTv.setVisibility(View.VISIBLE);
            mAcceptTv.setVisibility(View.VISIBLE);
            mCancelTv.setVisibility(View.VISIBLE);
            mDescriptionTv.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, R.string.sample_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is cleared before the status checks, so any report ends the computing phase; a
        // status other than 4 or 5 changes no views.
        mCalibrating = false;
        // 校准成功
        if (msg.cal_status == 4) {
            mDescriptionTv.setText(R.string.calibration_success);
            mFinishRlt.setVisibility(View.VISIBLE);
            //关闭校准按钮
            mStartTv.setVisibility(View.GONE);
            mAcceptTv.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.GONE);
        }
        // 校准失败
        if (msg.cal_status == 5) {
            mDescriptionTv.setText(R.string.calibration_fail);
            mStartTv.setVisibility(View.VISIBLE);
            mAcceptTv.setVisibility(View.VISIBLE);
            mCancelTv.setVisibility(View.VISIBLE);
            mFinishRlt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
