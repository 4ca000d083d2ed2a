/*
 * Drives the accelerometer calibration screen. It shows which vehicle is connected, sends start,
 * next-step and cancel command codes through sendCalibrationCommand, and updates the prompt text,
 * the vehicle pose image and the button visibility from text events delivered on the event bus.
 * The start, next, cancel and complete views act as buttons, and their visibility marks the
 * current step. A click only sends a command; the screen moves to the next step when a reply
 * arrives in onCalculateResult. Connection state comes from USB first and then from the connection
 * registry, and onConnectUav switches between the connect prompt and the status spinner.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.eventbus.ReceiveTextEvent;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 加速度计校准页面
 */

public class AccelCaliActivity extends UavCalibrationBase {
  /**
   * These text views serve as buttons; the code shows and hides them to mark the calibration step
   * rather than enabling or disabling them.
   */
  @BindView(R.id.connect_uav_tv)
  TextView mConnectUavRlt;
  @BindView(R.id.accel_cali_start_tv)
  TextView mStartRlt;
  @BindView(R.id.accel_cali_next_tv)
  TextView mNextRlt;
  @BindView(R.id.accel_cali_complete_tv)
  TextView mFinishRlt;
  @BindView(R.id.accel_cali_cancel_tv)
  TextView mCancelRlt;
  @BindView(R.id.big_image)
  ImageView mShowImage;
  /**
   * The status spinner is shown only while a vehicle is connected, and tapping it opens the
   * vehicle selector.
   */
  @BindView(R.id.connect_status_tv)
  DropDownSpinner mConnectStatusds;
  @BindView(R.id.accel_cali_mag1_tv)
  TextView mShowText;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_accel_calibration);
    ButterKnife.bind(this);

    navBar.setTitle(R.string.accel_calibration);

    // A ready USB link takes priority and reports the USB-connected id as connected. Otherwise,
    // and only while the connect thread is running, the first registered connection key is shown,
    // or a loading message waits for one. If neither case holds, the layout's default visibility
    // stays.
    if (UsbUtils.isUsbReady()) {
      onConnectUav(UsbMessageDispatcher.connectedId, true);
    } else {
      if (connectThread != null && connectThread.isRunning()) {
        if (ConnectionRegistry.getKeys().size() > 0) {
          mStartRlt.setVisibility(View.VISIBLE);
          mConnectUavRlt.setVisibility(View.GONE);
          mConnectStatusds.setVisibility(View.VISIBLE);
          mConnectStatusds.setText(activity.getString(R.string._connected_uav,
              ConnectionRegistry.getKeys().get(0)));
        } else {
          showLoadingWithMessage("等待无人机连接...");
        }
      }
    }
    /**
     *选择无人机
     */
    mConnectStatusds.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        showUavSelector(mConnectStatusds);
        // The icon flag set here goes back to false in onDismiss when the selector closes.
        mConnectStatusds.updateStatusIcon(true);
      }
    });

  }

  @Override
  protected void onConnectUav(String currentUav, boolean connected) {
    // When connected, the start button and the status spinner with the vehicle id are shown, and
    // the id is kept as selectedUav for later commands. When disconnected, only the connect prompt
    // remains and selectedUav keeps its previous value.
    if (connected) {
      mStartRlt.setVisibility(View.VISIBLE);
      mConnectUavRlt.setVisibility(View.GONE);
      mConnectStatusds.setVisibility(View.VISIBLE);
      mConnectStatusds.setText(activity.getString(R.string._connected_uav, currentUav));
      selectedUav = currentUav;
    } else {
      mStartRlt.setVisibility(View.GONE);
      mConnectUavRlt.setVisibility(View.VISIBLE);
      mConnectStatusds.setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.connect_uav_tv, R.id.accel_cali_start_tv, R.id.accel_cali_next_tv,
      R.id.accel_cali_complete_tv, R.id.accel_cali_cancel_tv})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.connect_uav_tv: //连接无人机 or 重新连接无人机

        connectUav();
        break;
      case R.id.accel_cali_start_tv: //开始校准
        // Start and next only send a command code; the prompt and the buttons change when the
        // vehicle's reply reaches onCalculateResult.
        sendCalibrationCommand(41);
        break;
      case R.id.accel_cali_next_tv: //下一步
        sendCalibrationCommand(42);
        break;
      case R.id.accel_cali_complete_tv: //完成
        // Complete acts only on this screen: it sends nothing and returns the buttons to the idle
        // state, with just start visible.
        mStartRlt.setVisibility(View.VISIBLE);
        mNextRlt.setVisibility(View.GONE);
        mCancelRlt.setVisibility(View.GONE);
        mFinishRlt.setVisibility(View.GONE);
        break;
      case R.id.accel_cali_cancel_tv: //取消
        // Cancel resets the screen at once instead of waiting for the reply; a later text
        // containing "cancelled" applies the same idle state again.
        sendCalibrationCommand(43);
        mStartRlt.setVisibility(View.VISIBLE);
        mNextRlt.setVisibility(View.GONE);
        mCancelRlt.setVisibility(View.GONE);
        mFinishRlt.setVisibility(View.GONE);
        mShowImage.setImageResource(R.drawable.vehicle_down);
        mShowText.setText(activity.getString(R.string.accel_calibration_clp1));
        break;
      default:
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onCalculateResult(ReceiveTextEvent event) {
    LogUtils.log("js", "采样数据：" + event);
    String text = event.getText();
    // A text containing PreArm is ignored, and the current step stays on screen.
    if (text.contains("PreArm")) {
      return;
    }
    // Start, next and cancel are hidden first so each branch only turns on its own buttons. A text
    // that matches no branch leaves all three hidden, while the complete button keeps its state.
    mStartRlt.setVisibility(View.GONE);
    mNextRlt.setVisibility(View.GONE);
    mCancelRlt.setVisibility(View.GONE);
    // Each check is a case-sensitive substring match and the first branch that matches wins, so
    // the order of the checks decides the outcome; for example, a text containing both DOWN and UP
    // gets the DOWN prompt and the nose-down image.
    if (text.contains("level")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_level));
      mNextRlt.setVisibility(View.VISIBLE);
      mCancelRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_down);
    } else if (text.contains("LEFT")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_left));
      mNextRlt.setVisibility(View.VISIBLE);
      mCancelRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_left);
    } else if (text.contains("RIGHT")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_right));
      mNextRlt.setVisibility(View.VISIBLE);
      mCancelRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_right);
    } else if (text.contains("DOWN")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_down));
      mNextRlt.setVisibility(View.VISIBLE);
      mCancelRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_nose_down);
    } else if (text.contains("UP")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_up));
      mNextRlt.setVisibility(View.VISIBLE);
      mCancelRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_tail_down);
    } else if (text.contains("BACK")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_back));
      mNextRlt.setVisibility(View.VISIBLE);
      mCancelRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_upside_down);
    } else if (text.contains("Calibration successful")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_finish));
      mFinishRlt.setVisibility(View.VISIBLE);
      mShowImage.setImageResource(R.drawable.vehicle_down);
    } else if (text.contains("Calibration failed")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_failed));
      mStartRlt.setVisibility(View.VISIBLE);
      mNextRlt.setVisibility(View.GONE);
      mCancelRlt.setVisibility(View.GONE);
      mShowImage.setImageResource(R.drawable.vehicle_down);
    } else if (text.contains("cancelled")) {
      mShowText.setText(activity.getString(R.string.accel_calibration_clp1));
      mStartRlt.setVisibility(View.VISIBLE);
      mNextRlt.setVisibility(View.GONE);
      mCancelRlt.setVisibility(View.GONE);
      mShowImage.setImageResource(R.drawable.vehicle_down);
    }
  }

  @Override
  protected void onUavChanged() {
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Runs when the vehicle selector closes and undoes the icon flag set when the selector was
   * opened.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    mConnectStatusds.updateStatusIcon(false);
  }


}
