/*
 * Edits one flight parameter that arrives in the intent as "param_data", for the UAV named by
 * "uav_select_id". Non-enum parameters use a number field and a seek bar that mirror each other,
 * with checks on range and integer input. Enum parameters use a label picker. Confirm checks the
 * text again and sends the value. An incoming Msg_param_value for the same parameter index is
 * compared with the working value, and on a match the updated parameter is set as the result. A
 * lost connection shows a toast and closes the screen.
 */
package com.cn.jalnevel.businese.calibration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.calibration.MsgValue;
import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.widge.NumberEditText;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UavParamsInfoActivity extends UavCalibrationBase {
    @BindView(R.id.m_params_name_cn)
    TextView mParamsNameCn;
    @BindView(R.id.m_params_name)
    TextView mParamsName;
    @BindView(R.id.m_params_description)
    TextView mParamsDescription;
    @BindView(R.id.m_params_max_value)
    TextView mParamsMaxValue;
    @BindView(R.id.m_params_min_value)
    TextView mParamsMinValue;
    @BindView(R.id.m_params_default_value)
    TextView mParamsDefaultValue;
    @BindView(R.id.m_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.m_value_et)
    NumberEditText mValueEt;
    @BindView(R.id.m_value_spiner)
    DropDownSpinner mValueSpiner;
    @BindView(R.id.m_input_error)
    TextView mInputError;
    /**
     * Working copy of the parameter; the text watcher, the seek bar and the enum picker all write
     * its value in place, and it is returned as the result on success.
     */
    private MsgValue paramInfo;
    /**
     * Seek-bar steps per unit of value: 10 for REAL32, which gives 0.1 steps, and 1 for every
     * other type.
     */
    private int seekScale = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_uav_param_info);
        ButterKnife.bind(this);
        initParamInfo();
    }

    @Override
    protected void onUavChanged() {
    }

    @Override
    protected void onConnectUav(String key, boolean isConnect) {
        // Leaving on disconnect means that a value is never confirmed without a link.
        if (!isConnect) {
            ToastUtils.showToast(activity, R.string.error_not_connect_uav);
            finish();
        }
    }

    private void initParamInfo() {
        navBar.setTitle(R.string.uav_param_modify);
        // Without extras the screen shows nothing and paramInfo is not set.
        if (getIntent() != null && getIntent().getExtras() != null) {
            paramInfo = getIntent().getExtras().getParcelable("param_data");
            selectedUav = getIntent().getExtras().getString("uav_select_id");
            mParamsName.setText(paramInfo.getName());
            mParamsNameCn.setText(paramInfo.getNameCN());
            mParamsDescription.setText(paramInfo.getDescription());
            mParamsMaxValue.setText(activity.getString(R.string._max_param, paramInfo.getMaxValue() + ""));
            mParamsMinValue.setText(activity.getString(R.string._min_param, paramInfo.getMinValue() + ""));
            mParamsDefaultValue.setText(activity.getString(R.string._default_param, paramInfo.getDefaultValue() + ""));
            // An isEnum of 0 marks a numeric parameter, and any other value selects the picker
            // path.
            if (paramInfo.getIsEnum() == 0) {
                mValueEt.setVisibility(View.VISIBLE);
                initValueInput();
                // types 9 and 10 take decimal input, all others integer input
                switch (paramInfo.getType()) {
                    case MsgValue.MAV_PARAM_TYPE_REAL32:
                    case MsgValue.MAV_PARAM_TYPE_REAL64:
                        mValueEt.setType(3);
                        break;
                    default:
                        mValueEt.setType(1);
                        break;
                }
            } else {
                mValueEt.setVisibility(View.GONE);
                mSeekBar.setVisibility(View.GONE);
                mParamsMaxValue.setVisibility(View.GONE);
                mParamsMinValue.setVisibility(View.GONE);
                mParamsDefaultValue.setVisibility(View.GONE);
                initEnumSpinner();
            }
            // The current value goes into the number field on both paths, although the field is
            // hidden in the enum branch.
            mValueEt.setValue(paramInfo.getValue() + "");
        }
    }

    private void initEnumSpinner() {
        mValueSpiner.setVisibility(View.VISIBLE);
        // The value, truncated to int, is an index into the enum labels, so it must lie within the
        // label array; for example, a value of 2.0 shows label 2.
        mValueSpiner.setText(paramInfo.getEnumType()[(int) paramInfo.getValue()]);
        mValueSpiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mValueSpiner.updateStatusIcon(true);
                showEnumPicker();
            }
        });
    }

    private void showEnumPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(paramInfo.getEnumType(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen position becomes the value itself, so an enum value is always a label
                // index.
                paramInfo.setValue(which);
                mValueSpiner.setText(paramInfo.getEnumType()[which]);
                dialog.dismiss();
                // Undoes the icon state set when the spinner was tapped.
                mValueSpiner.updateStatusIcon(false);
            }
        }).create();
        builder.show();
    }

    private void initValueInput() {
        // Example: REAL32 with min -1 and max 1 gives a seek max of (1 - -1) * 10 = 20, and a
        // value of 0.35 gives progress (int) 13.5 = 13.
        if (paramInfo.getType() == MsgValue.MAV_PARAM_TYPE_REAL32) {
            seekScale = 10;
        }
        mValueEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks run in this order: empty, not a number, out of range, and a decimal point
                // in an integer type. Each failure shows its message and leaves paramInfo
                // unchanged.
                if (!TextUtils.isEmpty(s)) {
                    double temp;
                    try {
                        temp = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        mInputError.setVisibility(View.VISIBLE);
                        mInputError.setText(R.string.error_input_not_satisfy);
                        return;
                    }
                    if (temp <= paramInfo.getMaxValue() && temp >= paramInfo.getMinValue()) {
                        switch (paramInfo.getType()) {
                            case MsgValue.MAV_PARAM_TYPE_REAL32:
                            case MsgValue.MAV_PARAM_TYPE_REAL64:
                                break;
                            default:
                                // Integer types reject any text that has a dot, even "5.0",
                                // although that text is in range.
                                if (s.toString().contains(".")) {
                                    mInputError.setVisibility(View.VISIBLE);
                                    mInputError.setText(R.string.error_input_not_int);
                                    return;
                                }
                                break;
                        }
                        // Only input that passes every check reaches paramInfo and moves the seek
                        // bar.
                        paramInfo.setValue(temp);
                        mSeekBar.setProgress((int) ((paramInfo.getValue() - paramInfo.getMinValue()) * seekScale));
                        mInputError.setVisibility(View.INVISIBLE);
                    } else {
                        mInputError.setVisibility(View.VISIBLE);
                        mInputError.setText(R.string.error_input_not_beyond);
                    }
                } else {
                    mInputError.setVisibility(View.VISIBLE);
                    mInputError.setText(R.string.error_input_not_empty);
                }
            }
        });
        // The max is set before the progress, since SeekBar clamps progress to the current max.
        mSeekBar.setMax((int) ((paramInfo.getMaxValue() - paramInfo.getMinValue()) * seekScale));
        mSeekBar.setProgress((int) ((paramInfo.getValue() - paramInfo.getMinValue()) * seekScale));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the mapping: with scale 1 and min 0, a progress of 5 gives 5.0, and
                // with scale 10 and min -1, a progress of 13 gives about 0.3.
                double temp = ((float) progress / seekScale) + paramInfo.getMinValue();
                double shown;
                try {
                    shown = Double.parseDouble(mValueEt.getText().toString());
                } catch (NumberFormatException e) {
                    // Empty text, or text such as "-" or ".", holds no number.
                    shown = Double.NaN;
                }
                // Text that already equals this number is left as typed, so "5" is not rewritten
                // to "5.0". Empty or invalid text parses to NaN, which never compares equal, so it
                // is always replaced.
                if (shown != temp) {
                    mValueEt.setValue(temp + "");
                    // paramInfo takes the number as parsed back from the field, not temp directly.
                    paramInfo.setValue(Double.parseDouble(mValueEt.getText().toString()));
                }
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
    public void onDismiss(DialogInterface dialog) {
    }


    @OnClick({
                     R.id.m_cancel_tv, R.id.m_confirm_tv
             })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_cancel_tv:
                finish();
                break;
            case R.id.m_confirm_tv:
                // The watcher does not block confirm, so the text is checked again here.
                if (!TextUtils.isEmpty(mValueEt.getText())) {
                    double temp;
                    try {
                        temp = Double.parseDouble(mValueEt.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(activity, R.string.error_input_not_satisfy);
                        break;
                    }
                    // The range check uses the text, while the value sent is paramInfo's, which
                    // the watcher and seek bar keep updated.
                    if (temp <= paramInfo.getMaxValue() && temp >= paramInfo.getMinValue()) {
                        switch (paramInfo.getType()) {
                            case MsgValue.MAV_PARAM_TYPE_REAL32:
                            case MsgValue.MAV_PARAM_TYPE_REAL64:
                                sendCalibrationValue(paramInfo.getId(), (short) paramInfo.getType(),
                                        (float) paramInfo.getValue());
                                break;
                            default:
                                sendCalibrationValue(paramInfo.getId(), (short) paramInfo.getType(),
                                        Float.intBitsToFloat((int) paramInfo.getValue()));
                                break;
                        }

                    } else {
                        ToastUtils.showToast(activity, R.string.error_input_not_satisfy);
                    }
                } else {
                    ToastUtils.showToast(activity, R.string.error_input_not_empty);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(Msg_param_value msg_param_value) {
        // Echoes for other parameter indexes are ignored.
        if (msg_param_value.param_index == paramInfo.getId()) {
            //回传数据相等，成功
            if (Math.abs(msg_param_value.param_value - (float) paramInfo.getValue()) < 1e-7) {
                ToastUtils.showToast(activity, R.string.set_success);
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("param_data", paramInfo);
                data.putExtras(bundle);
                // Sets the result only; the screen stays open until the user leaves it.
                setResult(Activity.RESULT_OK, data);
            } else {
                ToastUtils.showToast(activity, R.string.set_fail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
