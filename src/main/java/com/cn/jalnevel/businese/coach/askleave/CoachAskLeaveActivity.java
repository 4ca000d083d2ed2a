/*
 * Form where a coach enters a leave start time, end time and reason and submits them.
 * initTimePickers labels both pickers and presets the end to one hour after the default start,
 * then keeps the end one hour after any start the user picks. The nav bar submit button validates
 * the input, shows loading and calls submitLeave, which posts the request on an IO thread. On
 * success the activity finishes, and on failure loading is hidden and a toast explains the error.
 */
package com.cn.jalnevel.businese.coach.askleave;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DateObject;
import com.cn.jalnevel.entity.parameter.CoachAskLeaveParameter;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.CoachAskLeaveService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.view.ChooseTimeView;
import com.cn.jalnevel.view.SelectTimeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 教练请假
 */
public class CoachAskLeaveActivity extends NavBarActivity {
    @BindView(R.id.m_ct_leave_start_time)
    ChooseTimeView mCtLeaveStartTime;
    @BindView(R.id.m_ct_leave_end_time)
    ChooseTimeView mCtLeaveEndTime;
    @BindView(R.id.m_tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.m_et_leave_reason)
    EditText mEtLeaveReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_leave);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.ask_for_leave);
        navBar.setRightButtonEnable(true);
        navBar.setRightText(R.string.submit_apply);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. The end must be strictly after the start, so equal times
                // are rejected, and then the trimmed reason must be non-empty. Only input that
                // passes both checks shows loading and is sent.
                long startTime = mCtLeaveStartTime.getTime();
                long endTime = mCtLeaveEndTime.getTime();
                String text = mEtLeaveReason.getText().toString().trim();
                if (startTime >= endTime) {
                    ToastUtils.showToast(getActivity(), R.string.leave_time_error);
                } else if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(getActivity(), R.string.leave_content_error);
                } else {
                    showLoading();
                    submitLeave(startTime, endTime, text);
                }
            }
        });
        initTimePickers();
    }

    private void initTimePickers() {
        mCtLeaveStartTime.setLableString(getString(R.string.leave_start_time));
        mCtLeaveEndTime.setLableString(getString(R.string.leave_end_time));
        mCtLeaveStartTime.setCurrentDate(DateObject.getNewStartTime());
        // A second DateObject is taken because addHour is called for its effect on the object, and
        // reusing the instance given to the start picker would move the start as well.
        DateObject date = DateObject.getNewStartTime();
        date.addHour();
        mCtLeaveEndTime.setCurrentDate(date);
        // Keep the end time one hour after a start time chosen by the user
        mCtLeaveStartTime.setOnWheelStatusChangeListner(new SelectTimeView.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(View view, DateObject object, long sel) {
                // Wheel events reported while isClicked() is false are ignored, which leaves the
                // end time unchanged.
                if (!mCtLeaveStartTime.isClicked()) {
                    return;
                }
                // The DateObject from the event is advanced by one hour and given to the end
                // picker, so a start of 10:00 sets the end to 11:00.
                object.addHour();
                mCtLeaveEndTime.setCurrentDate(object);
            }
        });
    }

    /**
     * Sends the reason and the millisecond values from the two pickers in the parameter's
     * constructor order (reason, start, end). The request runs on Schedulers.io and results are
     * handled on the main thread.
     */
    private void submitLeave(long startTime, long endTime, String reason) {
        CoachAskLeaveParameter entity = new CoachAskLeaveParameter(reason, startTime, endTime);
        RetrofitClient.getInstance().getService(CoachAskLeaveService.class)
                .submitCoachAskLeave(entity)
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity entity) throws Exception {
                        // The loading shown before submitting is not hidden on this path, because
                        // finish closes the screen and the list screen reloads when it resumes.
                        ToastUtils.showToast(getActivity(), "申请提交成功");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Hiding loading first makes the form usable again for a retry. An
                        // ApiException shows the server's message, and any other error shows a
                        // generic network failure text.
                        hideLoading();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        } else {
                            ToastUtils.showToast(getActivity(), "申请提交失败，请检查网络后重试");
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
