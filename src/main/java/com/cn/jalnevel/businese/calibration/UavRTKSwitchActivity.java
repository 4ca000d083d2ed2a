/*
 * Lets the user read and change a connected aircraft's RTK identifier over the USB or registry
 * link. Once an aircraft is connected, startSearchingRtk sends a query packet every second. The
 * first MsgDigitalTransmission reply fills the RTK field and stops the polling. Confirming a new
 * value in the bottom dialog queues a one-shot packet built from that value. The later MsgAck for
 * message id 210 reports success or failure and, on success, shows the value that was sent. Both
 * tasks live in the shared TaskScheduler under fixed string keys, so each start cancels the
 * previous task first.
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
import com.cn.jalnevel.lib_netty.common.MsgAck;
import com.cn.jalnevel.lib_netty.common.MsgDigitalTransmission;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UavRTKSwitchActivity extends UavCalibrationBase {

  @BindView(R.id.connect_uav_tv) TextView mConnectUavTv;
  @BindView(R.id.connect_uav_flt) FrameLayout mConnectUavFlt;
  @BindView(R.id.connect_uav_status) DropDownSpinner mConnectUavStatusDs;
  @BindView(R.id.m_header_flt) LinearLayout mHeaderFlt;
  @BindView(R.id.m_rtk_setting_tv) TextView mRtkSettingTv;
  /**
   * Holds the last value confirmed in the dialog; the ack handler displays it, so it must be set
   * before sendRtkSettings runs.
   */
  private String rtkId;
  /**
   * Created on first click and then reused, so the inflate callback and its listeners are attached
   * only once.
   */
  private BottomDialogFragment rtkDialog;
  private int retryCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_uav_rtk_settings);
    ButterKnife.bind(this);

    initViews();

    // A USB link takes priority; otherwise the first registry key is used, but only while the base
    // class's connect thread is running.
    if (UsbUtils.isUsbConnected()) {
      mConnectUavTv.setVisibility(View.GONE);
      mConnectUavFlt.setVisibility(View.GONE);
      // startSearchingRtk cancels any existing "searchRtk" task before scheduling, so the second
      // call made inside onConnectUav still leaves a single repeating query.
      startSearchingRtk();
      onConnectUav(UsbMessageDispatcher.connectedId, true);
    } else if (connectThread != null && connectThread.isRunning()) {
      if (ConnectionRegistry.getKeys().size() > 0) {
        mConnectUavTv.setVisibility(View.GONE);
        mConnectUavFlt.setVisibility(View.GONE);
        startSearchingRtk();
        // When the registry has no keys, the connect controls stay visible and no query starts.
        onConnectUav(ConnectionRegistry.getKeys().get(0), true);
      }
    }
  }

  private void initViews() {
    navBar.setTitle(R.string.base_setting_switch);

    mConnectUavStatusDs.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showUavSelector(mConnectUavStatusDs);
          }
        });
  }

  @Override
  protected void onUavChanged() {}

  @Override
  protected void onConnectUav(String uav, boolean connected) {
    if (connected) {
      mConnectUavFlt.setVisibility(View.GONE);
      mConnectUavStatusDs.setVisibility(View.VISIBLE);
      mConnectUavStatusDs.setText(activity.getString(R.string._connected_uav, uav));
      // selectedUav must be set here because the polling and send callbacks read it each time they
      // fire rather than capturing it.
      selectedUav = uav;
      startSearchingRtk();
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void receiveData(MsgAck msgAck) {
    LogUtils.log("应答消息：" + (int) msgAck.getAck() + "  " + (int) msgAck.getMsg_id());
    // Only acknowledgements with message id 210 are handled; all others are just logged. Any ack
    // value other than 1 counts as a failure.
    if (msgAck.getMsg_id() == 210) {
      if (msgAck.getAck() == 1) {
        ToastUtils.showToast(activity, R.string.set_success);
        mRtkSettingTv.setText(rtkId);
      } else ToastUtils.showToast(activity, R.string.set_fail);
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void receiveData(MsgDigitalTransmission transmission) {
    // One reply is enough: cancelling here stops the one-second polling, and a later
    // startSearchingRtk call is needed to query again.
    lastMessage = transmission.getU840_id();
    mRtkSettingTv.setText(lastMessage);
    TaskScheduler.cancel("searchRtk");
  }

  // Queries the aircraft every second until a digital transmission reply arrives.
  public void startSearchingRtk() {
    // With no registry key there is nothing to poll, so no task is scheduled, even on the USB
    // path.
    if (ConnectionRegistry.getKeys().size() == 0) {
      return;
    }
    TaskScheduler.cancel("searchRtk");
    // A delay of 0 sends the first query at once, and a 1000 ms period repeats it every second.
    TaskScheduler.scheduleRepeating(
        "searchRtk",
        0,
        1000,
        new TaskScheduler.TaskCallback() {
          @Override
          public void onTaskExpired(String taskId) {
            byte[] bytes = CommandPackets.buildDigitalTransmission();
            UsbUtils.sendData(selectedUav, bytes);
          }
        });
  }

  @OnClick
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.connect_uav_tv:
        connectUav();
        break;
      // Clicks on m_rtk_setting_flt reach this switch through the generated binding.
      case R.id.m_rtk_setting_flt:
        if (rtkDialog == null) {
          rtkDialog = BottomDialogFragment.newInstance(R.layout.dialog_rtk_setting, 4);
          rtkDialog.setViewCallback(
              new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View view) {
                  final EditText editText = (EditText) view.findViewById(R.id.m_rtk_id_tv);
                  TextView negative = (TextView) view.findViewById(R.id.negative_button);
                  TextView positive = (TextView) view.findViewById(R.id.positive_button);

                  negative.setOnClickListener(
                      new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          rtkDialog.dismiss();
                        }
                      });

                  positive.setOnClickListener(
                      new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          rtkId = editText.getText().toString();
                          // An empty entry keeps the dialog open and shows an error instead of
                          // sending.
                          if (TextUtils.isEmpty(rtkId)) {
                            ToastUtils.showToast(activity, R.string.error_input_not_empty);
                            return;
                          }

                          sendRtkSettings(rtkId);

                          rtkDialog.dismiss();
                        }
                      });
                }
              });
        }
        rtkDialog.show(getSupportFragmentManager(), "rtk");
        break;
    }
  }

  private void sendRtkSettings(final String rtkId) {
    // Cancelling the pending "rtk_settings" task means a quick second confirm replaces an unsent
    // packet instead of queueing two.
    TaskScheduler.cancel("rtk_settings");
    TaskScheduler.scheduleOnce(
        "rtk_settings",
        0,
        new TaskScheduler.TaskCallback() {
          @Override
          public void onTaskExpired(String taskId) {
            byte[] bytes = CommandPackets.buildDigitalTransmissionWithId(rtkId);
            UsbUtils.sendData(selectedUav, bytes);
          }
        });
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // Resets the spinner's arrow icon when the UAV selector dialog closes.
    mConnectUavStatusDs.updateStatusIcon(false);
  }

  @Override
  protected void onDestroy() {
    // Stops the repeating query so it does not keep sending to selectedUav after the activity is
    // destroyed.
    TaskScheduler.cancel("searchRtk");
    super.onDestroy();
  }
}
