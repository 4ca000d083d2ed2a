/*
 * Runs the screen for one examinee's exam, reading the examinee from the intent extras and the
 * field outline through ExamTestingPresenter, then either showing a stored result or connecting
 * the socket client and starting the exam. Socket traffic arrives over EventBus. Connection events
 * are handled on the main thread and drone states on an async thread, which also reposts each
 * MsgUavState so the main-thread handler can fill the text panels. Each state's JSON addition is
 * parsed into an OperatingDroneMsg. The lastDroneResult and resultReady pair decides when the
 * result is spoken, and result code 1 or 2 stops the exam. Registration on the bus lives between
 * onStart and onStop, and a menu dialog captures two live drone positions as field points and
 * submits them.
 */
package com.cn.jalnevel.businese.exam.examineetesting;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.exam.OperatingDroneMsg;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.socket.IntAsyncEvent;
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.functionblocks.socket.MobileClient;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.functionblocks.socket.URLUtils;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.date.DateUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.geo.DroneFlightMap;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.MoreMenuPopup;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.services.commons.models.Position;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

/**
 * 考试中界面
 */

public class ExamStudentTestingActivity extends ExamSpeechActivity
    implements ExamTestingView {

    @BindView(R.id.m_test_msg)
    TextView mTestMsg;
    @BindView(R.id.m_test_status)
    TextView mTestStatus;
    @BindView(R.id.m_test_msg_1)
    TextView mTestMsg1;
    @BindView(R.id.m_test_msg_2)
    TextView mTestMsg2;
    @BindView(R.id.m_test_location)
    TextView mTestLocation;
    @BindView(R.id.m_drone_height)
    TextView mDroneHeight;
    @BindView(R.id.m_drone_speed)
    TextView mDroneSpeed;
    @BindView(R.id.m_drone_angle)
    TextView mDroneAngle;
    @BindView(R.id.m_drone_and_3_distance)
    TextView mDroneAnd3Distance;
    @BindView(R.id.drone_angle_tv)
    TextView mDroneAngleDeviationTv;
    @BindView(R.id.drone_height_tv)
    TextView mDroneHeightDeviationTv;
    @BindView(R.id.drone_location_tv)
    TextView mDroneLocationDeviationTv;
    @BindView(R.id.drone_rotate_angle_tv)
    TextView mDroneRotateAngleTv;
    @BindView(R.id.exam_result_tv)
    TextView mExamResultTv;
    @BindView(R.id.m_error_msg)
    TextView mErrorMsg;
    @BindView(R.id.m_test_location_tv)
    TextView mLocationTv;
    @BindView(R.id.m_map_view)
    MapView mMapView;
    @BindView(R.id.drive_type)
    TextView mDriveTypeTv;
    /**
     * Latest drone position, set by the async state handler on the main thread. It is null until
     * the first state arrives, which is why the c1 and c2 buttons refuse to sample before then.
     */
    public LatLng currentPoint;
    private DroneFlightMap mapDrawer;
    private ExamTestingPresenter presenter;

    private Context context;
    private StudentEntity student;
    private UserInfoEntity userInfo;
    private MoreMenuPopup moreMenu;
    BottomDialogFragment positionDialog;
    private BaseAlertDialogFragment exitDialog;
    /**
     * Result text last announced. Each incoming drone result is compared against it, so voice
     * normally plays only when the result text changes.
     */
    private String lastDroneResult = "";
    /**
     * Cleared when the drone drops its link and set again after the next drone state. While it is
     * false, a repeated unchanged result is spoken again once.
     */
    private boolean resultReady = true;

    /**
     * Slots for the two sampled field points: index 0 is filled by c1 and index 1 by c2. Both must
     * be set before confirm is enabled.
     */
    private LatLng[] testPoints = new LatLng[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and the MapView must be bound by
        // ButterKnife before its onCreate. initData runs last because it needs both the bound
        // views and the map.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exam_student_testing);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Without extras the screen closes at once, because every later step needs the examinee. An
     * examinee whose status is 1 has not been examined, so the socket is connected and the exam
     * started. Any other status loads the saved record, shows pass or fail (status 2 gives
     * no_pass, anything else gives pass) and drops an open socket connection.
     */
    private void initData() {
        context = this;
        mapDrawer = new DroneFlightMap();
        // The map drawer is bound before the location request so that showLocation can draw the
        // route as soon as it arrives.
        mapDrawer.bindMap(this, mMapView);
        //获取用户信息
        userInfo = UserSessionHelper.getUserInfo();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        student = bundle.getParcelable("examinee_info");
        mTestMsg1.setText(getString(R.string.subject, student.getSubjectList()));
        mDriveTypeTv.setText(getString(R.string.exam_drive_type,
            student.getLicenseTypeName()));
        presenter = new ExamTestingPresenter(this);
        presenter.fetchLocation(student.getFieldId(), false);
        if (student.getExamStatus() != 1) {//1=未考试，非 1 的值都是已经考试并出结果了
            presenter.loadRecord(student.getId());
            String tempExamResult =
                (student.getExamStatus() == 2) ? context.getString(R.string.no_pass)
                    : context.getString(R.string.pass);
            mExamResultTv.setVisibility(View.VISIBLE);
            mExamResultTv.setText(Html
                .fromHtml(context.getString(R.string.exam_result, tempExamResult)));
            if (NettyClient.getInstance().getConnectStatus()) {
                NettyClient.getInstance().disconnect();
            }
        } else {
            mExamResultTv.setVisibility(View.GONE);
            connectAndStartExam();
        }
    }

    /**
     * When the socket is down, this only starts a connection. startEXAM is then sent from the
     * CONNECT_SUCCESS branch of receiveData, so the start message is never sent on a closed link.
     */
    private void connectAndStartExam() {
        if (!NettyClient.getInstance().getConnectStatus()) {
            // Sets the reconnect number to 5 before the first connect. The CONNECT_FAIL handler
            // later raises it to 1000.
            NettyClient.getInstance().setReconnectNum(5);
            NettyClient.getInstance()
                .connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
        } else {
            MobileClient
                .startEXAM(student.getId(), userInfo.getId(), student.getFieldId(),
                    student.getLicenseId(), userInfo.getPlaneInfo());
        }
    }

    /**
     * Called by the presenter with the field name and outline. If the position dialog is showing,
     * the call is taken as the answer to a submitted new position, so the exam is reset and the
     * screen closed.
     */
    @Override
    public void showLocation(String locationName, List<LatLng> points) {
        if (positionDialog != null && positionDialog.isAdded()) {
            positionDialog.dismiss();
            ToastUtils.showToast(getActivity(), "场地已更新，请重新点击考生进入考试");
            resetExam();
            finish();
        }
        mLocationTv.setText(locationName);
        // A null list, or one whose text form contains NaN anywhere, counts as a field without
        // sampled points, so no route is drawn.
        if (points == null || (points != null && points.toString().contains("NaN"))) {
            ToastUtils.showToast(getActivity(), "您还未给场地采点，请采点后退出重试");
        } else {
            mapDrawer.setRoute(points);
        }
        // Shows the waiting overlay while the socket is still down. CONNECT_SUCCESS or NOT_CONNECT
        // in receiveData hides it.
        if (!NettyClient.getInstance().getConnectStatus()) {
            showLoadingWithMessage("正在尝试连接");
        }
    }

    @Override
    public void showUavPositions(List<Position> droneTracks) {
        mapDrawer.drawTrack(droneTracks, R.color.font_color_green1);
    }

    @Override
    public void showRecord(RecordEntity recordEntity) {
        mTestMsg.setText("考试耗时：" + DateUtils.formatDuration(recordEntity.getTime()));
    }

    /**
     * Handles socket and drone-link events on the main thread, where it can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntEvent event) {
        switch (event.getEvent()) {
            case IntEvent.CONNECT_FAIL:
                // On a failed connect, the client is marked disconnected and the reconnect number
                // raised to 1000 before retrying. The overlay stays up until a success or
                // NOT_CONNECT event.
                NettyClient.getInstance().setConnectStatus(false);
                NettyClient.getInstance().setReconnectNum(1000);
                NettyClient.getInstance()
                    .connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
                showLoadingWithMessage("正在尝试连接");
                break;
            // Starting the exam here covers the connect that connectAndStartExam began when the
            // socket was down.
            case IntEvent.CONNECT_SUCCESS:
                hideLoading();
                MobileClient
                    .startEXAM(student.getId(), userInfo.getId(), student.getFieldId(),
                        student.getLicenseId(), userInfo.getPlaneInfo());
                ToastUtils.showToast(context, "连接成功");
                break;
            case IntEvent.NOT_CONNECT:
                hideLoading();
                ToastUtils.showToast(context, "无法连接");
                break;
            case IntEvent.DRONE_CONNECT:
                MsgConnectState msgConnectState = (MsgConnectState) event.getData();
                if (msgConnectState.getState() == 0) {//当无人机掉线时，该值会变成0
                    showLoadingWithProgress(R.string.not_connect_drone);
                    speakResult(context.getString(R.string.not_connect_drone));
                    ToastUtils.showToast(context, "无人机掉线");
                    // Locked on the activity because the async drone-state handler reads and
                    // writes resultReady from another thread.
                    synchronized (this) {
                        resultReady = false;
                    }
                } else {
                    hideLoading();
                    ToastUtils.showToast(context, "无人机连接上");
                }
                break;
        }
    }

    /**
     * Runs on an EventBus background thread for each drone state (event code 1). It decides on
     * voice under the activity lock, reposts the state to the main-thread handler, and moves map
     * work onto the main thread through Rx.
     */
    @Subscribe(threadMode = ThreadMode.Async)
    public void receiveData(IntAsyncEvent event) {
        switch (event.getEvent()) {
            case 1:
                final MsgUavState uavState = (MsgUavState) event.getData();
                LogUtils.info("js", uavState.toString());
                // Reposting lets receiveData(MsgUavState) update the text views on the main thread
                // from the same state.
                EventBus.getDefault().post(uavState);
                final OperatingDroneMsg droneMsg = parseDroneMsg(uavState.getAddition());
                // Example: the last result is "A" and the drone drops, so resultReady becomes
                // false. The next state with result "A" skips the first branch, is spoken again by
                // the second, and resultReady returns to true. A result "B" is spoken by the first
                // branch and stored.
                synchronized (this) {
                    if (droneMsg != null && !lastDroneResult
                        .equals(droneMsg.getResult())) {//所有的状态由这个判断
                        // The second argument is the negation of the message's isPlayVoiceComplete
                        // flag.
                        showResultVoice(droneMsg.getResult(), !droneMsg.isPlayVoiceComplete());
                        lastDroneResult = droneMsg.getResult();
                        resultReady = true;
                    }

                    if (!resultReady && droneMsg != null && lastDroneResult
                        .equals(droneMsg.getResult())) {
                        showResultVoice(droneMsg.getResult(), !droneMsg.isPlayVoiceComplete());
                    }
                    // Reset after every state, including ones without a parsable message, so that
                    // only the first state after a drone drop can replay the result.
                    resultReady = true;
                }
                // States without an addition payload stop here, so they neither move the map nor
                // add track points.
                if (droneMsg == null) {
                    return;
                }

                LogUtils.log("jss",
                    "controlCode:  " + droneMsg.getControlCode() + "\nisPlayVoiceComplete"
                        + droneMsg.isPlayVoiceComplete() + "\nisDrawLine" + droneMsg.isDrawLine()
                        + "\nmsg" + droneMsg.getResult());
                // Both subscribeOn and observeOn use the Android main thread, because the map step
                // and the consumer touch views while this handler runs on a background thread.
                Observable.just(uavState)
                    // 计算是否在测试区域
                    .map(new Function<MsgUavState, Boolean>() {
                        @Override
                        public Boolean apply(MsgUavState uavState) throws Exception {
                            // Hiding the loader on every state clears the drone-disconnected
                            // progress shown by the DRONE_CONNECT branch once positions flow
                            // again.
                            hideLoading();
                            // setDronePosition moves the marker and returns whether the position
                            // lies inside the test area. That result is passed on to the consumer.
                            final boolean inArea = mapDrawer
                                .setDronePosition(new LatLng(uavState.getLat(), uavState.getLon()));
                            mTestLocation.setText(uavState.getLat() + "|" + uavState.getLon());
                            currentPoint = new LatLng(uavState.getLat(), uavState.getLon());
                            mapDrawer.setDroneBearing(uavState.getHeading());
                            return inArea;
                        }
                    })
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(Boolean inArea)
                                       throws Exception {
                                       // Points that do not move the drone draw nothing. Otherwise the
                                       // line is green when isDrawLine is true and transparent
                                       // otherwise.
                                       if (inArea) {
                                           LogUtils
                                               .debug("jss", "droneMsg.isDrawLine() "
                                                   + droneMsg.isDrawLine());
                                           if (droneMsg.isDrawLine()) {
                                               mapDrawer.addCurrentTrackPoint(R.color
                                                   .font_color_green1);
                                           } else {
                                               mapDrawer.addCurrentTrackPoint(R.color
                                                   .transparent);
                                           }
                                       }
                                   }
                               },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable)
                                throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                break;
        }
    }

    //中间位置的数据显示在EventBus的另一个回调中，转换为同步的
    public void showDroneStatus(MsgUavState uavState) {
        // Height and speed are joined to an empty string before formatting, and heading is cast to
        // int, so 87.9 is shown as 87.
        mDroneHeight.setText(context.getString(R.string.drone_status_height, "" + uavState.getHeight()));
        mDroneSpeed.setText(context.getString(R.string.drone_status_speed, "" + uavState.getGroundSpeed()));
        mDroneAngle.setText(context.getString(R.string.drone_status_angle, "" + (int) uavState.getHeading()));
    }

    /**
     * Main-thread half of each drone state, reached through the repost in the async handler. It
     * fills the result, step, distance and deviation panels, and ends the exam on result code 1 or
     * 2.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MsgUavState uavState) {
        final OperatingDroneMsg droneMsg = parseDroneMsg(uavState.getAddition());
        if (droneMsg == null) {
            return;
        }
        LogUtils.info("jss", droneMsg.getResult());
        // A failure result carries its reason after a hyphen. For "A-B", the text "B" is shown as
        // the last error; a result without a hyphen is shown whole.
        if (droneMsg.getResult().contains("操作失败")) {
            String[] split = droneMsg.getResult().split("-");
            mErrorMsg.setText(context.getString(R.string.test_last_error_msg, split.length > 1 ? split[1] : droneMsg.getResult()));
        }
        // When the result contains the escaped two-character sequence, its first character is
        // replaced by the other escaped character before display. Any other result is shown
        // unchanged.
        if (droneMsg.getResult().contains("\u5d07\u8003")) {
            String continueMsg = droneMsg.getResult().replace("\u5d07", "\u91cd");
            mTestMsg.setText(continueMsg);
        } else {
            mTestMsg.setText(droneMsg.getResult());
        }
        mTestStatus.setText(droneMsg.getStep());
        // An empty distance leaves 0. Anything above 500 is shown as ">500", and smaller values go
        // through the float_0_0 format, so 12.34 is formatted and 612 becomes ">500".
        double distance = 0;
        if (!TextUtils.isEmpty(droneMsg.getDistanceToPoint3())) {
            distance = Double.parseDouble(droneMsg.getDistanceToPoint3());

        }
        //判断是是否大于测试最大值
        String distanceFloat = (distance > 500) ? ">500"
            : context.getString(R.string.float_0_0, distance);
        mDroneAnd3Distance.setText(context.getString(R.string.drone_status_distance, distanceFloat));

        mDroneHeightDeviationTv.setText(context.getResources()
            .getString(R.string.drone_status_height_deviation, "" + droneMsg.getHeightDeviation()));
        mDroneLocationDeviationTv.setText(context.getResources()
            .getString(R.string.drone_status_location_deviation,
                "" + droneMsg.getDistanceDeviation()));
        // The heading deviation and rotate angle are truncated to int before display, so -3.7 is
        // shown as -3.
        mDroneAngleDeviationTv.setText(context.getResources()
            .getString(R.string.drone_status_angle_deviation,
                "" + (int) droneMsg.getHeadingDeviation()));


        mDroneRotateAngleTv.setText(context.getResources()
            .getString(R.string.drone_status_rotate_angle_deviation,
                "" + (int) droneMsg.getRotateAngle()));

        LogUtils.log("FYL",
            "event.getResultCode:" + droneMsg.getResultCode() + " uavState.toString():"
                + uavState.toString());
        // Result code 1 marks the examinee failed (status 2) and code 2 passed (status 3). Either
        // code sends the stop message and shows the result. Other codes only refresh the height,
        // speed and heading panels.
        if (droneMsg.getResultCode() == 1 || droneMsg.getResultCode() == 2) {
            String tempExamResult = null;
            if (droneMsg.getResultCode() == 1) {
                // Updating the status here makes the back button close the screen directly instead
                // of offering the exit dialog, because that dialog appears only for status 1.
                student.setExamStatus(2);
                tempExamResult = context.getString(R.string.no_pass);
            } else if (droneMsg.getResultCode() == 2) {
                tempExamResult = context.getString(R.string.pass);
                student.setExamStatus(3);
            }
            mExamResultTv.setVisibility(View.VISIBLE);
            stopExam();
            mExamResultTv.setText(
                Html.fromHtml(context.getString(R.string.exam_result, tempExamResult)));
        } else {
            showDroneStatus(uavState);
        }
    }

    /**
     * Returns null for a null or empty addition, so callers treat states without a payload as
     * carrying no exam message. A new Gson instance is built on each call.
     */
    private OperatingDroneMsg parseDroneMsg(String additionStr) {
        if (TextUtils.isEmpty(additionStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(additionStr, OperatingDroneMsg.class);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means socket and drone events are not delivered while the screen is
        // stopped. onStart registers again, guarded against a double registration.
        EventBus.getDefault().unregister(this);
        mMapView.onStop();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each MapView lifecycle call is forwarded from the matching activity callback, as the
        // Mapbox MapView requires.
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Drone layers are cleared after the map's own destroy so that no marker or track is left
        // on the drawer.
        mapDrawer.clearDroneLayers();
    }

    /**
     * While the exam is still running (status 1), the back icon asks whether to end the exam or
     * only leave. Otherwise it closes the screen.
     */
    @OnClick(R.id.left_icon_img)
    public void onViewClicked() {
        if (student != null && student.getExamStatus() == 1) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Needs both the examinee and the user, and does nothing without either. After the stop
     * message it posts a refresh-examinee message on the bus.
     */
    private void stopExam() {
        if (student == null || userInfo == null) {
            return;
        }
        MobileClient
            .stopEXAM(student.getId(), userInfo.getId(), student.getFieldId(), student.getLicenseId(),
                userInfo.getPlaneInfo());
        EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESH_EXAMINEE));
    }

    /**
     * Sends the reset message for this examinee and then submits the exam through the presenter.
     * It is used by the exit dialog and after a field position update.
     */
    private void resetExam() {
        if (student == null || userInfo == null) {
            return;
        }
        MobileClient
            .resetExam(student.getId(), userInfo.getId(), student.getFieldId(), student.getLicenseId(),
                userInfo.getPlaneInfo());
        presenter.submitExam(student.getId());

    }

    @OnClick(R.id.m_iv_right)
    public void onBackRightViewClicked() {
        mapDrawer.moveToHeading();
    }

    /**
     * The popup is built once and reused. Its add-position entry closes the popup and opens the
     * position dialog.
     */
    @OnClick(R.id.iv_more)
    public void onMoreMenuClicked() {
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(getActivity());
            moreMenu.setAddPositionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPositionDialog();
                    moreMenu.dismiss();
                }
            });
        }
        moreMenu.showAtBottom(findViewById(R.id.iv_more));
    }

    /**
     * The dialog is built once and kept. "结束考试" resets the exam before closing, while "退出当前界面"
     * closes without sending a reset.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = BaseAlertDialogFragment.newInstance();
            exitDialog.setPositiveButton("结束考试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    resetExam();
                    finish();
                }
            });
            exitDialog.setNegativeButton("退出当前界面", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });
            exitDialog.setMessage("确定退出考试还是退出当前界面？");
            exitDialog.setTitle("确认消息");
        }
        exitDialog.showInManager(getSupportFragmentManager());
    }

    /**
     * Built once and reused, so the sampled points in testPoints survive between openings. Views
     * are wired only when the layout is inflated. A successful submit comes back through
     * showLocation, which sees this dialog still added and resets and closes the screen.
     */
    public void showPositionDialog() {
        if (positionDialog == null) {
            positionDialog = BottomDialogFragment
                .newInstance(R.layout.dialog_field_null_alert, 6);
            positionDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View rootView) {

                    final TextView c1 = (TextView) rootView.findViewById(R.id.m_tv_c1);
                    final TextView c2 = (TextView) rootView.findViewById(R.id.m_tv_c2);
                    final TextView confirm = (TextView) rootView.findViewById(R.id.m_tv_confirm);
                    View close = rootView.findViewById(R.id.iv_close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positionDialog.dismiss();
                        }
                    });
                    c1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentPoint == null) {
                                ToastUtils.showToast(context, "还未获取到点，请确认右上方有点消息后再点击c1");
                                return;
                            }
                            // Stores the current drone position as c1 and shows its latitude and
                            // longitude on the button.
                            testPoints[0] = currentPoint;
                            c1.setText("c1:\n" + "纬度:" + testPoints[0].getLatitude() + "\n"
                                + "经度:" + testPoints[0].getLongitude());
                            // confirm is enabled only while both points are set and neither is
                            // (0,0).
                            confirm.setEnabled(testPoints[1] != null
                                && !ExamHelper.isZeroLatLng(testPoints[0])
                                && !ExamHelper.isZeroLatLng(testPoints[1]));
                        }
                    });
                    c2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentPoint == null) {
                                ToastUtils.showToast(context, "还未获取到点，请确认右上方有点消息后再点击c2");
                                return;
                            } else {
                                // Stores the current drone position as c2. The confirm rule below
                                // matches the c1 rule, with the roles of the two slots swapped.
                                testPoints[1] = currentPoint;
                            }
                            c2.setText("c2:\n" + "纬度:" + testPoints[1].getLatitude() + "\n"
                                + "经度:" + testPoints[1].getLongitude());
                            confirm.setEnabled(testPoints[0] != null
                                && !ExamHelper.isZeroLatLng(testPoints[0])
                                && !ExamHelper.isZeroLatLng(testPoints[1]));
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two identical samples are rejected before anything is sent. Distinct
                            // points are submitted for the field of the logged-in user, not the
                            // examinee's field.
                            if (testPoints[0].equals(testPoints[1])) {
                                ToastUtils.showToast(getActivity(), "您采的c1点与c2点相等，请重新采点");
                            } else {
                                presenter.submitLocation(userInfo.getField().getId(), testPoints);
                            }
                        }
                    });
                }

            });
        }
        positionDialog.show(getSupportFragmentManager(), "updatePosition");
    }


    /**
     * Presenter messages are shown as a toast with the activity context.
     */
    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(context, msg);
    }
}
