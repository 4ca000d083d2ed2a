/*
 * Runs a motor test screen. Checking one of six motor radio buttons sends a single test command,
 * built by CommandPackets.buildCommand209 from the motor number, control type, output value and
 * timeout, to the selected vehicle. Two seek bars supply the output value and the timeout in
 * seconds. Three type buttons change how the value bar's progress maps to the output value. A
 * caveat dialog is shown on every creation, and connection state is found from USB first and then
 * from the connection registry, then reported through onConnectUav.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.utils.VibratorUtils;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import java.util.List;

public class DoMotorCaliActivity extends UavCalibrationBase implements
    DropDownSpinner.OnSpinnerSelectListener {
  /**
   * value depends on controlType. Type 0 uses progress 0 to 100 as a percentage. Type 1 adds 800
   * to progress 0 to 1400, giving 800 to 2200. Type 2 fixes value at 0 with the bar disabled.
   * timeOut is the time bar's progress, 0 to 40.
   */
  private int value, timeOut, controlType;
  @BindView(R.id.connect_uav_status)
  DropDownSpinner mConnectUavStatusDs;
  @BindView(R.id.tv_connect_uav)
  TextView mTvConnectUav;
  @BindView(R.id.tv_value)
  TextView mTvValue;
  @BindView(R.id.value_seek_bar)
  SeekBar mValueSeekBar;
  @BindView(R.id.tv_time_out)
  TextView mTvTimeOut;
  @BindView(R.id.time_out_seek_bar)
  SeekBar mTimeOutSeekBar;
  @BindView(R.id.dds_uav_type)
  DropDownSpinner mDdsUavType;
  @BindView(R.id.motor_1)
  RadioButton mMotor1;
  @BindView(R.id.motor_2)
  RadioButton mMotor2;
  @BindView(R.id.motor_3)
  RadioButton mMotor3;
  @BindView(R.id.motor_4)
  RadioButton mMotor4;
  @BindView(R.id.motor_5)
  RadioButton mMotor5;
  @BindView(R.id.motor_6)
  RadioButton mMotor6;
  private BaseAlertDialogFragment dialog;
  List<String> uavTypes;
  /**
   * The motor number, 1 to 6, sent in the command; set by whichever radio button was checked last.
   */
  private int motorIndex = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_do_motor_calibration);
    ButterKnife.bind(this);
    // Runs before any connection or motor selection can send a command, so value and timeOut
    // already hold their starting values of 10 and 1.
    initSeekBars();
    navBar.setTitle(R.string.motor_calibration);
    if (UsbUtils.isUsbReady()) {
      onConnectUav(UsbMessageDispatcher.connectedId, true);
    } else {
      if (connectThread != null && connectThread.isRunning()) {
        if (ConnectionRegistry.getKeys().size() > 0) {
          onConnectUav(ConnectionRegistry.getKeys().get(0), true);
        } else {
          showLoadingWithMessage("等待无人机连接...");
        }
      }
    }
    /**
     *选择无人机
     */
    mConnectUavStatusDs.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        showUavSelector(mConnectUavStatusDs);
      }
    });

    // The uav_type array must have at least one entry, because its first item is read without a
    // check and used as the default text.
    uavTypes = ExamHelper.getStringList(getActivity(), R.array.uav_type);
    mDdsUavType.setText(uavTypes.get(0));
    mDdsUavType.setData(uavTypes);
    mDdsUavType.setListener(this);
    mDdsUavType.setContextBackground(R.color.white);
    mDdsUavType.updateTextSize();

    if (dialog == null) {
      dialog = BaseAlertDialogFragment.newInstance();
    }
    // The confirm button only dismisses the caveat; nothing else waits on it.
    dialog.setPositiveButton(getActivity().getResources().getString(R.string.confirm),
        new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            dialog.dismiss();
          }
        });
    dialog.setMessage("安全起见，测试前请移除螺旋浆！并请选择需要测试的无人机编号！");
    dialog.setTitle(getResources().getString(R.string.caveat));
    dialog.showInManager(getSupportFragmentManager());
  }

  private void initSeekBars() {
    mValueSeekBar.setMax(100);
    // Progress is set before the listener is attached, so the listener does not run and value is
    // set by hand to match.
    mValueSeekBar.setProgress(10);
    value = 10;
    mValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // There is no branch for type 2, because that type disables the bar and keeps value at 0.
        if (controlType == 0) {
          value = progress;
          mTvValue.setText(progress + "%");
        } else if (controlType == 1) {
          // the bar starts at a value of 800 in this mode
          value = progress + 800;
          mTvValue.setText(progress + 800 + "");
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    mTimeOutSeekBar.setMax(40);
    // The bar starts at 1 s but allows 0, which is then sent as a timeout of 0.
    mTimeOutSeekBar.setProgress(1);
    timeOut = 1;
    mTimeOutSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        timeOut = progress;
        mTvTimeOut.setText(progress + "s");
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  @Override
  protected void onConnectUav(String currentUav, boolean connected) {
    if (connected) {
      selectedUav = currentUav;
      mConnectUavStatusDs.setVisibility(View.VISIBLE);
      mConnectUavStatusDs.setText(activity.getString(R.string._connected_uav, currentUav));
      mTvConnectUav.setVisibility(View.GONE);
    } else {
      // INVISIBLE keeps the spinner's layout space, unlike GONE; selectedUav keeps its last value.
      mConnectUavStatusDs.setVisibility(View.INVISIBLE);
      mTvConnectUav.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onUavChanged() {
  }

  @OnCheckedChanged({R.id.motor_1, R.id.motor_2, R.id.motor_3, R.id.motor_4, R.id.motor_5,
      R.id.motor_6})
  public void selectMotor(CompoundButton buttonView, boolean isChecked) {
    // Unchecking the other buttons below calls this method again with isChecked false, and this
    // guard makes those calls do nothing, so only the newly checked motor sends a command.
    if (isChecked) {
      switch (buttonView.getId()) {
        case R.id.motor_1:
          motorIndex = 1;
          mMotor2.setChecked(false);
          mMotor3.setChecked(false);
          mMotor4.setChecked(false);
          mMotor5.setChecked(false);
          mMotor6.setChecked(false);
          break;
        case R.id.motor_2:
          motorIndex = 2;
          mMotor1.setChecked(false);
          mMotor3.setChecked(false);
          mMotor4.setChecked(false);
          mMotor5.setChecked(false);
          mMotor6.setChecked(false);
          break;
        case R.id.motor_3:
          motorIndex = 3;
          mMotor2.setChecked(false);
          mMotor1.setChecked(false);
          mMotor4.setChecked(false);
          mMotor5.setChecked(false);
          mMotor6.setChecked(false);
          break;
        case R.id.motor_4:
          motorIndex = 4;
          mMotor2.setChecked(false);
          mMotor3.setChecked(false);
          mMotor1.setChecked(false);
          mMotor5.setChecked(false);
          mMotor6.setChecked(false);
          break;
        case R.id.motor_5:
          motorIndex = 5;
          mMotor2.setChecked(false);
          mMotor3.setChecked(false);
          mMotor4.setChecked(false);
          mMotor1.setChecked(false);
          mMotor6.setChecked(false);
          break;
        case R.id.motor_6:
          motorIndex = 6;
          mMotor2.setChecked(false);
          mMotor3.setChecked(false);
          mMotor4.setChecked(false);
          mMotor5.setChecked(false);
          mMotor1.setChecked(false);
          break;
      }
      VibratorUtils.vibrate2(activity, 500L);
      // clear the motor selection shortly after the test command is sent
      TaskScheduler.cancel("restore");
      // The reset changes views, so it is posted to the UI thread. Clearing every button also lets
      // the same motor be checked again, because tapping a radio button that is already checked
      // fires no change.
      TaskScheduler.scheduleOnce("restore", 200L, new TaskScheduler.TaskCallback() {
        @Override
        public void onTaskExpired(final String identifier) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mMotor2.setChecked(false);
              mMotor3.setChecked(false);
              mMotor4.setChecked(false);
              mMotor5.setChecked(false);
              mMotor1.setChecked(false);
              mMotor6.setChecked(false);
            }
          });
        }
      });
      // Sends the value, control type and timeout as they stand at the moment of the tap; moving
      // the bars afterwards has no effect until a motor is checked again.
      UsbUtils.sendData(selectedUav,
          CommandPackets.buildCommand209(motorIndex, controlType, value, timeOut));
    }
  }

  @OnCheckedChanged({R.id.tv_type_1, R.id.tv_type_2, R.id.tv_type_3})
  public void selectControlType(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      switch (buttonView.getId()) {
        case R.id.tv_type_1:
          // Switching modes rescales the bar. Because controlType is set before setProgress, the
          // listener already uses the new mapping whenever it fires.
          controlType = 0;
          mValueSeekBar.setMax(100);
          mValueSeekBar.setProgress(10);
          // Set explicitly because setProgress does not call the listener when progress is already
          // 10.
          value = 10;
          mValueSeekBar.setEnabled(true);
          break;
        case R.id.tv_type_2:
          controlType = 1;
          mValueSeekBar.setMax(1400);
          mValueSeekBar.setProgress(380);
          // Progress 380 plus the 800 offset gives 1180, the same value the listener would
          // compute. It is assigned directly for the case where progress was already 380 and the
          // listener does not fire.
          value = 1180;
          mValueSeekBar.setEnabled(true);
          break;
        case R.id.tv_type_3:
          controlType = 2;
          // Type 2 sends a value of 0; the bar keeps its last position but no longer changes
          // value.
          mValueSeekBar.setEnabled(false);
          value = 0;
          break;
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  }

  @Override
  public void onSpinnerSelected(View view, int selected, Object item) {
  }

  /**
   * onConnectUav shows the connect prompt only while no vehicle is connected.
   */
  @OnClick(R.id.tv_connect_uav)
  public void onViewClicked() {
    connectUav();
  }
}
