/*
 * Shows the examinee passed in the launching Intent and lets the user confirm the start of the
 * exam, binding a drone first if the session user has none. initData fills the labels and picks
 * which status views are visible. The start button opens a confirmation dialog whose positive
 * action either opens the QR scanner or calls submitExamStatus(1). A scan result comes back
 * through onActivityResult to bindDrone, which stores the drone in the session and clicks start
 * again so the dialog reappears in its bound form. The userInfo, student and confirmDialog fields
 * carry state across these steps.
 */
package com.cn.jalnevel.businese.exam.examineeinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.date.DateUtils;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 考生信息确认界面
 */
public class ExamStudentInfoActivity extends NavBarActivity {
    @BindView(R.id.m_tv_exam_student_name)
    TextView mExamStudentName;
    @BindView(R.id.m_tv_exam_student_id)
    TextView mExamStudentId;
    @BindView(R.id.m_tv_exam_student_time)
    TextView mExamStudentTime;
    @BindView(R.id.m_tv_exam_student_type)
    TextView mExamStudentType;
    @BindView(R.id.m_tv_exam_student_subject)
    TextView mExamStudentSubject;
    @BindView(R.id.m_return_tv)
    TextView mReturnBtn;
    @BindView(R.id.m_start_exam_tv)
    TextView mStartExamBtn;
    @BindView(R.id.m_no_check_llt)
    LinearLayout mNoCheckLlt;
    @BindView(R.id.m_exam_status)
    TextView mExamStatusTv;
    @BindView(R.id.m_check_msg_tv)
    TextView mCheckMsgTv;
    @BindView(R.id.m_tv_exam_student_sex)
    TextView mExamStudentSex;
    @BindView(R.id.m_tv_exam_location)
    TextView mTvExamLocation;
    /**
     * Set to this in initData; the toasts in the network callbacks use it.
     */
    private Context context;

    /**
     * Assigned in initData, and again when bindDrone succeeds, so the start button sees the bound
     * drone.
     */
    private UserInfoEntity userInfo;
    /**
     * Parcelable read from the "examinee_info" extra. Its id is sent to the server, and its status
     * is set to 1 just before the exam screen is started.
     */
    private StudentEntity student;
    /**
     * Built on the first start click and reused afterwards. Its buttons and message are replaced
     * on every click, so they always reflect the current userInfo.
     */
    private BaseAlertDialogFragment confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info_confirm);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        context = this;
        navBar.setTitle(R.string.exam_student_data);

        userInfo = UserSessionHelper.getUserInfo();
        // The launching Intent has to carry extras holding "examinee_info"; every label below
        // reads from this object.
        student = getIntent().getExtras().getParcelable("examinee_info");

        mExamStudentName.setText(getString(R.string.student_name, student.getName()));
        // The sex code goes through getSexText, which uses it as an index into the sex string
        // array.
        mExamStudentSex.setText(getString(R.string.student_sex, getSexText(student.getSex())));
        mExamStudentId.setText(getString(R.string.student_ID_number, student.getIdentity()));
        mExamStudentTime.setText(getString(R.string.exam_time, DateUtils.formatTime(student.getExamTime())));
        mExamStudentType.setText(getString(R.string.exam_type, student.getLicenseTypeName()));
        mExamStudentSubject.setText(getString(R.string.exam_subject, student.getSubjectList()));
        mTvExamLocation.setText(getString(R.string.exam_field_name, student.getFieldName()));

        // The status codes follow submitExamStatus: 0 initial, 1 in exam, 2 failed, 3 passed.
        // Codes 2 and 3 hide the check views and retitle the screen as a result page.
        switch (student.getExamStatus()) {
        case 0:
            mNoCheckLlt.setVisibility(View.VISIBLE);
            mCheckMsgTv.setVisibility(View.VISIBLE);
            mExamStatusTv.setVisibility(View.GONE);
            // For status 0, the check views stay up only once the exam time has been reached.
            // Before that, only the status text is shown, with the not-reached message.
            if (!DateUtils.isTimeReached(student.getExamTime())) {
                mExamStatusTv.setVisibility(View.VISIBLE);
                mCheckMsgTv.setVisibility(View.GONE);
                mNoCheckLlt.setVisibility(View.GONE);
                mExamStatusTv.setText(R.string.not_reach_examination_time);
            }
            break;
        // Status 1 leaves the views as the layout defines them.
        case 1:
            break;
        case 2:
            mNoCheckLlt.setVisibility(View.GONE);
            mCheckMsgTv.setVisibility(View.GONE);
            mExamStatusTv.setText(R.string.exam_fail);
            mExamStatusTv.setTextColor(getResources().getColor(R.color.font_color_red));
            mExamStatusTv.setVisibility(View.VISIBLE);
            navBar.setTitle(R.string.exam_student_test_result);
            break;
        case 3:
            mNoCheckLlt.setVisibility(View.GONE);
            mCheckMsgTv.setVisibility(View.GONE);
            mExamStatusTv.setText(R.string.exam_ok);
            mExamStatusTv.setVisibility(View.VISIBLE);
            navBar.setTitle(R.string.exam_student_test_result);
            mExamStatusTv.setTextColor(getResources().getColor(R.color.font_color_green));
            break;
        }
    }

    @OnClick({R.id.m_return_tv, R.id.m_start_exam_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.m_return_tv:
            finish();

            break;
        case R.id.m_start_exam_tv:
            if (confirmDialog == null) {
                confirmDialog = BaseAlertDialogFragment.newInstance();
                // The title is set only once, when the dialog is created; later clicks change only
                // the message and the buttons.
                confirmDialog.setTitle(getString(R.string.system_tip));
            }

            // Re-checked on every click. After bindDrone replaces the field, the same button gives
            // the exam confirmation instead of the bind prompt.
            if (userInfo.getPlaneInfo() == null) {// 无人机未绑定,弹绑定框,PlaneInfo为空,就是没有无人机
                confirmDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Navigator.startQrcodeScan(getActivity());
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage(getString(R.string.bind_drone_msg));
            } else {//无人机已绑定
                confirmDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Marks the examinee as in exam; on success, submitExamStatus opens the
                        // exam and closes this screen.
                        submitExamStatus(1);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage(getString(R.string.exam_confirm));
            }
            confirmDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.showInManager(getSupportFragmentManager());
            break;
        }
    }

    /**
     * 提交考生考试状态
     * 
     * @param status 0 初始状态 1 考试中 2 未通过 3通过
     */
    public void submitExamStatus(final int status) {
        // Both the success and the error callbacks call hideLoading, so the loader never outlives
        // the request.
        showLoadingWithMessage("正在请求服务器");
        // The user id comes fresh from the session, not from the userInfo field.
        String userId = UserSessionHelper.getUserInfo().getId();
        ExamService service = RetrofitClient.getInstance().getService(ExamService.class);
        // The request runs on the io scheduler, and both callbacks run on the main thread, so they
        // can touch views and show toasts.
        service.updateExamineeStatus(userId, student.getId(), status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseEntity>() {

            @Override
            public void accept(BaseResponseEntity msg) throws Exception {
                hideLoading();
                if (msg.isSuccess()) {
                    // Only status 1 opens the exam. Example: status 1 succeeds, student's status
                    // becomes 1, the exam activity starts with it, and then this screen finishes.
                    // Any other successful status just finishes.
                    if (status == 1) {
                        student.setExamStatus(1);
                        ExamHelper.startExamActivity(getActivity(), student);
                    }
                    finish();
                } else {
                    // When the server rejects the update, the screen stays open and shows the
                    // server's message.
                    ToastUtils.showToast(context, msg.getMessage());
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoading();
                ToastUtils.showToast(context, "无法连接网络,请检查设备！");
            }
        });
    }

    /**
     * 接收查找无人机的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Only request code 1001 with RESULT_OK leads to binding; a cancelled or failed scan is
        // ignored.
        case 1001:
            if (resultCode == RESULT_OK) {
                // The scanned string from the "result" extra is sent to updateDrone as the drone
                // identifier.
                bindDrone(data.getExtras().getString("result"));
            }
            break;
        }
    }

    /**
     * 绑定无人机
     */
    public void bindDrone(String result) {
        // This local shadows the field and is read fresh from the session. With no session user,
        // the method returns before any loader is shown.
        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();
        if (userInfo == null) {
            return;
        }
        showLoadingWithMessage("正在绑定");

        String userId = userInfo.getId();

        ExamService service = RetrofitClient.getInstance().getService(ExamService.class);
        // The response goes through EmptyFallbackDataFunction before it reaches the DroneEntity
        // consumer.
        service.updateDrone(result, userId).map(new EmptyFallbackDataFunction())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DroneEntity>() {

                @Override
                public void accept(DroneEntity msg) throws Exception {
                    hideLoading();
                    ToastUtils.showToast(getActivity(), "无人机绑定成功");
                    // The bound drone goes into the session, which the start button and the exam
                    // read.
                    userInfo.setPlaneInfo(msg);
                    UserSessionHelper.saveUserInfo(userInfo);
                    ExamStudentInfoActivity.this.userInfo = userInfo;
                    // Runs the start branch of onViewClicked again. Since plane info is now set,
                    // the dialog opens with the exam confirmation, and confirming submits status
                    // 1.
                    mStartExamBtn.performClick();
                }
            }, new Consumer<Throwable>() {

                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideLoading();
                    // ApiException messages are shown to the user. Other errors show the connection
                    // message. When the message ends with the drone-missing text, the scanner is
                    // opened again so another code can be scanned.
                    if (throwable instanceof ApiException) {
                        ToastUtils.showToast(getActivity(), throwable.getMessage());
                        if (throwable.getMessage().endsWith("无人机不存在或者未入库，请重新添加")) {
                            Navigator.startQrcodeScan(getActivity());
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "无法连接网络,请检查设备！");
                    }
                    throwable.printStackTrace();
                }
            });
    }

    public String getSexText(int sex) {
        List<String> list = ExamHelper.getStringList(this, R.array.sex);

        // The sex code is used directly as a list index. For example, 0 gives the first entry of
        // the sex array, so the code must lie within the array's size.
        return list.get(sex);
    }
}
