/*
 * Shows the bound drone's name, serial number and live status (fix type, satellite count and
 * voltage), lets the user bind a drone by serial number, and turns a low-voltage warning on and
 * off. onCreate fills the threshold label and the switch, then loadPlaneInfo reads the drone from
 * the session. showPlaneInfo fills the name rows and starts queryPlaneStatus, whose result goes
 * through showPlaneStatus, as do status messages from the event bus. A serial number returned to
 * onActivityResult goes to bindPlane, which saves the new drone into the session and reruns
 * showPlaneInfo. The switch and the voltage dialog share the application's warningRunning flag and
 * the saved threshold preference.
 */
package com.cn.jalnevel.businese.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.calibration.CalibrationEntries;
import com.cn.jalnevel.entity.calibration.PlaneStatusInfoEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.SettingItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DroneManageActivity extends NavBarActivity {

    @BindView(R.id.m_si_location_type)
    SettingItem mSiLocationType;
    @BindView(R.id.m_si_gps_count)
    SettingItem mSiGpsCount;
    @BindView(R.id.m_si_voltage)
    SettingItem mSiVoltage;
    @BindView(R.id.m_si_plane_name)
    SettingItem mSiPlaneName;
    @BindView(R.id.m_si_plane_serial_number)
    SettingItem mSiPlaneSerialNumber;
    @BindView(R.id.switch_def)
    Switch mSwitch;
    @BindView(R.id.m_tv_default_value)
    TextView mTvDefaultVoltageValue;

    /**
     * Created on first use in showVoltageDialog and then kept, so each later toggle shows the same
     * fragment again with fresh button handlers.
     */
    private BottomDialogFragment voltageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_status_infor);
        ButterKnife.bind(this);
        CalibrationEntries.bind(this, (ViewGroup) findViewById(R.id.m_calibration_entries));
        // Registered so status messages posted on the bus refresh the status rows through
        // onPlaneInfoUpdate.
        EventBus.getDefault().register(this);
        // The threshold is saved as a string, and "45" is used when nothing is saved. Parsing it
        // to a double means "45" is shown as "45.0".
        // A saved value that does not parse is shown as saved.
        String savedVoltage = PrefsUtils.getStringOrDefault(PrefsUtils.minimumVoltageValueKey, "45");
        try {
            double voltage = Double.valueOf(savedVoltage);
            mTvDefaultVoltageValue.setText(String.valueOf(voltage));
        } catch (NumberFormatException e) {
            mTvDefaultVoltageValue.setText(savedVoltage);
        }
        // The switch is set before its listener is attached, so restoring a running warning here
        // does not reopen the dialog or restart the service.
        mSwitch.setChecked(TTAApplication.getInstance().warningRunning);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag follows every change, including the uncheck done by the dialog's cancel
                // button.
                TTAApplication.getInstance().warningRunning = isChecked;
                if (isChecked) {
                    showVoltageDialog();
                } else {
                    // Turning the warning off posts STOP_TIMER_SERVICE on the bus and then stops
                    // the application's warning service.
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.STOP_TIMER_SERVICE));
                    TTAApplication.getInstance().stopWarningService();
                }
            }
        });
        navBar.setTitle(R.string.student_device_control);
        loadPlaneInfo();
        navBar.setRightIcon(R.mipmap.icon_qr_scan);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startQrcodeScan(getActivity());
            }
        });
    }

    /**
     * Reads the bound drone from the saved session. A null drone, or one with an empty id, shows a
     * toast and leaves every status row untouched, so no status query is made.
     */
    private void loadPlaneInfo() {
        UserInfoEntity user = UserSessionHelper.getUserInfo();
        DroneEntity planeInfo = user.getPlaneInfo();
        if (planeInfo == null || TextUtils.isEmpty(planeInfo.getId())) {
            ToastUtils.showToast(getActivity(), "您还未绑定无人机，绑定无人机后才可以看到无人机状态信息");
            return;
        }
        showPlaneInfo(planeInfo);
    }

    private void showPlaneInfo(DroneEntity planeInfo) {
        mSiPlaneName.setContent(planeInfo.getName());
        // String.valueOf turns the serial into text for both the row and the query, so the row
        // shows the same string that is used as the query key.
        mSiPlaneSerialNumber.setContent(String.valueOf(planeInfo.getSerialNumber()));
        queryPlaneStatus(String.valueOf(planeInfo.getSerialNumber()));
    }

    /**
     * Fetches status for one serial number on an IO thread and hands it to showPlaneStatus on the
     * main thread. The response passes through EmptyFallbackDataFunction, and errors pass through
     * ApiErrorFunction before they reach the subscriber.
     */
    private void queryPlaneStatus(String serialId) {
        RetrofitClient.getInstance().getService(PracticeApi.class)
                .getPlaneState(serialId)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<>())
                .subscribe(new Consumer<PlaneStatusInfoEntity>() {
                    @Override
                    public void accept(PlaneStatusInfoEntity planeStatusInfoEntity) {
                        showPlaneStatus(planeStatusInfoEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only ApiException messages reach the user; any other error gives no
                        // feedback and leaves the previous row values.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Takes results from both the network query and the event bus; a null entity is ignored.
     */
    private void showPlaneStatus(PlaneStatusInfoEntity planeStatusInfoEntity) {
        if (planeStatusInfoEntity != null) {
            // A response can arrive after the user has left the screen, so a finishing activity
            // skips the view updates.
            if (isFinishing()) {
                return;
            }
            mSiLocationType.setContent(planeStatusInfoEntity.getGpsFixTypeStr());
            mSiGpsCount.setContent(((int) planeStatusInfoEntity.getGpsNumber()) + "");
            // The voltage gets a V suffix, so a value of 47.5 is shown as "47.5V".
            mSiVoltage.setContent(planeStatusInfoEntity.getVoltage() + "V");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled. A null intent or a result other than RESULT_OK ends
        // here without binding, and the serial number to bind comes from the "result" string
        // extra.
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bindPlane(bundle.getString("result"));
                }
            }
        }
    }

    /**
     * Binds the drone with the given serial number to the current session user's id on the server,
     * and the loading indicator stays up until either consumer runs.
     */
    public void bindPlane(String serialNumber) {
        showLoading();
        String studentId = UserSessionHelper.getUserInfo().getId();
        RetrofitClient.getInstance().getService(ExamService.class)
                .updateDrone(serialNumber, studentId)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DroneEntity>() {
                    @Override
                    public void accept(DroneEntity planeInfo) throws Exception {
                        hideLoading();
                        // The returned drone replaces the one in the saved session, so
                        // loadPlaneInfo on a later visit sees the new binding. showPlaneInfo then
                        // refreshes the rows and queries status for the new serial number.
                        UserInfoEntity userInfoEntity = UserSessionHelper.getUserInfo();
                        userInfoEntity.setPlaneInfo(planeInfo);
                        UserSessionHelper.saveUserInfo(userInfoEntity);
                        ToastUtils.showToast(getActivity(), "无人机绑定成功");
                        showPlaneInfo(planeInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if (throwable instanceof ApiException) {
                            // If the server message ends with the text saying the drone does not
                            // exist or is not registered, the QR scanner opens again so the user
                            // can rescan; the message is shown as a toast in both cases.
                            if (throwable.getMessage().endsWith("无人机不存在或者未入库，请重新添加")) {
                                Navigator.startQrcodeScan(getActivity());
                            }
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        // Errors that are not ApiException are only printed and give the user no
                        // message.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Each call sets the view callback again, so every time the dialog is shown its input is
     * prefilled from the current preference and its buttons get new handlers.
     */
    private void showVoltageDialog() {
        if (voltageDialog == null) {
            voltageDialog = BottomDialogFragment.newInstance(R.layout.dialog_voltage_warning_minimum, 4);
        }
        voltageDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
            @Override
            public void onViewInflated(View view) {
                final EditText voltageInput = (EditText) view.findViewById(R.id.et_voltage_value);
                TextView negativeButton = (TextView) view.findViewById(R.id.negative_button);
                TextView positiveButton = (TextView) view.findViewById(R.id.positive_button);
                // Prefills the input with the saved threshold, or "45" when none is saved, which
                // matches the label's default in onCreate.
                String defaultValue = PrefsUtils.getStringOrDefault(PrefsUtils.minimumVoltageValueKey, "45");
                if (!TextUtils.isEmpty(defaultValue)) {
                    voltageInput.setText(defaultValue);
                }
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voltageDialog.dismiss();
                        // Unchecking the switch fires its listener, which clears warningRunning,
                        // posts STOP_TIMER_SERVICE and stops the warning service, so cancelling
                        // undoes the toggle.
                        mSwitch.setChecked(false);
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = voltageInput.getText().toString();
                        // An empty input keeps the dialog open with a prompt and saves nothing.
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.showToast(getActivity(), "请输入电压值");
                            return;
                        }
                        // The text is stored and shown exactly as typed, without parsing, and the
                        // warning service starts only after a value has been saved.
                        PrefsUtils.putString(PrefsUtils.minimumVoltageValueKey, value);
                        voltageDialog.dismiss();
                        ToastUtils.showToast(getActivity(), "低电压提醒设置成功");
                        mTvDefaultVoltageValue.setText(value);
                        TTAApplication.getInstance().startWarningService();
                    }
                });
            }
        });
        voltageDialog.show(getSupportFragmentManager(), "editScore");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPlaneInfoUpdate(EventMsg msg) {
        // Only UPDATE_PLANE_INFO messages are handled, and their payload is cast to
        // PlaneStatusInfoEntity. Because delivery is on the main thread, showPlaneStatus can touch
        // the views directly.
        if (msg.getType() == EventMsg.UPDATE_PLANE_INFO) {
            PlaneStatusInfoEntity planeStatusInfoEntity = (PlaneStatusInfoEntity) msg.getMessage();
            showPlaneStatus(planeStatusInfoEntity);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super pairs with the register call in onCreate, so the bus stops
        // holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
