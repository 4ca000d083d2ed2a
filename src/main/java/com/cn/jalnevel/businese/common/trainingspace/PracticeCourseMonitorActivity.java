/*
 * Shows a drone practice session on a map, in one of two modes chosen in onCreate from the
 * student's practice status. In review mode (status 2) it draws a finished record's track, field
 * route and score, then drops the socket link and returns. In live mode it applies any cached
 * practice choice, has the presenter load the field, connect, and start the status timer, and
 * registers on EventBus. The three receiveData handlers pass events to the presenter, which drives
 * the screen back through the TrainingSpaceView callbacks. The studentEntity, mapHelper,
 * currentPoint and chosenPoints fields are shared between these callbacks and the field-point
 * dialog.
 */
package com.cn.jalnevel.businese.common.trainingspace;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.examineetesting.ExamSpeechActivity;
import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.functionblocks.socket.IntAsyncEvent;
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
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

import java.util.List;

/**
 * Implements TrainingSpaceView so that PracticeCoursePresenter can update the map and text views
 * without holding view references itself.
 */
public class PracticeCourseMonitorActivity extends ExamSpeechActivity
        implements TrainingSpaceView {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.m_tv_filed)
    TextView mTvFiled;
    @BindView(R.id.practice_name)
    TextView mCourseName;
    @BindView(R.id.drive_type)
    TextView mDriverTypeName;
    @BindView(R.id.drone_height_tv)
    TextView mTvPlaneHeightOffset;
    @BindView(R.id.drone_rotate_angle_tv)
    TextView mTvPlaneRotationAngel;
    @BindView(R.id.m_tv_drone_to_3_distance)
    TextView mTvDistanceTo3;
    @BindView(R.id.drone_location_tv)
    TextView mTvPlaneLocationOffset;
    @BindView(R.id.drone_angle_tv)
    TextView mTvPlaneAngelOffset;
    @BindView(R.id.m_test_msg_1)
    TextView mTestMsg1;
    @BindView(R.id.m_test_msg_2)
    TextView mTestMsg2;
    @BindView(R.id.m_error_msg)
    TextView mErrorMsg;
    @BindView(R.id.m_test_msg)
    TextView mTestMsg;
    @BindView(R.id.mtv_result_tv)
    TextView mTvResult;
    @BindView(R.id.m_tv_plane_height)
    TextView mTvPlaneHeight;
    @BindView(R.id.m_tv_plane_speed)
    TextView mTvPlaneSpeed;
    @BindView(R.id.m_tv_plane_angle)
    TextView mTvPlaneAngle;
    @BindView(R.id.m_test_location)
    TextView mTvCurrentPostion;
    @BindView(R.id.m_tv_plane_battery)
    TextView mTvPlaneBattery;
    @BindView(R.id.m_tv_plane_gps_count)
    TextView mTvPlaneGpsCount;
    @BindView(R.id.m_tv_drone_location_type)
    TextView mTvDroneLocationType;
    /**
     * Created in onCreate with this view and the student, and detached in onDestroy.
     */
    private PracticeCoursePresenter presenter;

    /**
     * The Mapbox MapView needs each Activity lifecycle callback forwarded to it, which is why
     * onStart, onResume, onPause, onStop, onSaveInstanceState and onDestroy all call the matching
     * mapView method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fly_training);
        // Fills every @BindView field and @OnClick handler through the generated binding, so no
        // bound view may be touched before this call.
        ButterKnife.bind(this);
        // The launching intent must carry extras with a StudentEntity under "bundle_data"; both
        // are dereferenced with no null check.
        Bundle bundle = getIntent().getExtras();
        studentEntity = bundle.getParcelable("bundle_data");
        presenter = new PracticeCoursePresenter(this, studentEntity);
        // The map helper is bound before the mode branch because both review and live mode draw on
        // it.
        mapHelper = new DroneFlightMap();
        mapHelper.bindMap(this, mapView);
        mCourseName.setVisibility(View.VISIBLE);
        // Review mode hides the live step text and the position readout. A missing RecordEntity
        // returns early, which leaves the labels unset and the socket untouched.
        if (studentEntity.getPracticeStatus() == 2) {//已经完成考试
            mTestMsg.setVisibility(View.GONE);
            mTvCurrentPostion.setVisibility(View.GONE);
            RecordEntity recordEntity = bundle.getParcelable("bundle_extra");
            if (recordEntity == null) {
                return;
            }
            presenter.loadTrajectory(recordEntity.getTrackId()); //加载历史轨迹
            mDriverTypeName.setText(
                    recordEntity.getLicense() == null ? "暂无证件类型" : recordEntity.getLicense()
                            .getName());
            mCourseName.setText(
                    recordEntity.getPractice() == null ? "暂无实操类型" : recordEntity.getPractice()
                            .getName());
            LocationEntity locationEntity = recordEntity.getField();
            if (locationEntity != null) {
                // The field label is the name, then the number, then a fixed suffix; name "A" and
                // number "3" give "A3" followed by the suffix.
                mTvFiled.setText(locationEntity.getName() + locationEntity.getNumber() + "号场地");
                mapHelper.setRoute(locationEntity.getList());
            }
            // Defaults to the not-passed text and switches to the passed text only when the record
            // status is exactly 1; both strings are formatted with the system score.
            String resultContent = getString(R.string.practice_result_not_passed,
                    recordEntity.getSystemScore());
            if (recordEntity.getStatus() == 1) {
                resultContent = getActivity().getString(R.string.practice_result_passed,
                        recordEntity.getSystemScore());
            }
            // Html.fromHtml treats newlines as plain whitespace, so each "\n" becomes "<br />" to
            // keep the result's line breaks.
            resultContent = resultContent.replace("\n", "<br />");
            Spanned spanned = Html.fromHtml(resultContent);
            mTvResult.setVisibility(View.VISIBLE);
            mTvResult.setText(spanned);
            // A finished record needs no live link, so an open socket is closed; the return also
            // skips the status timer and EventBus registration.
            if (NettyClient.getInstance().getConnectStatus()) {
                NettyClient.getInstance().disconnect();
            }
            return;
        }
        // The cached practice is JSON stored under the user id plus a fixed key. When it is
        // present it overrides the student's practice id, name, code and description. When it is
        // empty the student's own values stay.
        String cachePractice = PrefsUtils.getString2(
                UserSessionHelper.getUserId() + PrefsUtils.openedClassListAltKey);
        if (!TextUtils.isEmpty(cachePractice)) {
            Gson gson = new Gson();
            BasePracticeEntity cachePracticeEntity = gson.fromJson(cachePractice,
                    BasePracticeEntity.class); //缓存的实操
            if (cachePracticeEntity != null) {
                studentEntity.setPracticeId(cachePracticeEntity.getId());
                studentEntity.setPracticeName(cachePracticeEntity.getName());
                studentEntity.setPracticeCode(cachePracticeEntity.getPracticeCode());
                studentEntity.setPracticeDes(cachePracticeEntity.getPracticeDes());
            }
        }
        mDriverTypeName.setText(studentEntity.getLicenseTypeName());
        mCourseName.setText(studentEntity.getPracticeName());
        // Order matters: the field is loaded first, then the drone connection and status timer
        // start. Events posted before register at 168 never reach receiveData.
        presenter.showFieldInfo();
        presenter.connectDrone();
        presenter.startStatusTimer(); //执行无人机状态数据定时器
        EventBus.getDefault().register(this);
        // Uses the description after the cache override, so the intro describes the cached
        // practice when there is one.
        presenter.showIntroDialog(studentEntity.getPracticeDes());//显示简介

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Unregistering from EventBus stops events from reaching a destroyed activity, and detaching
     * the presenter stops its callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        mapHelper.clearDroneLayers();
    }

    /**
     * left_button_layout always finishes. m_iv_back asks for confirmation only while practice
     * status is 1 and finishes directly in every other case, including a null student.
     */
    @OnClick({R.id.left_button_layout, R.id.m_iv_back, R.id.m_iv_set_to_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button_layout:
                finish();
                break;
            case R.id.m_iv_back:
                if (studentEntity != null
                        && studentEntity.getPracticeStatus() == 1) {
                    presenter.showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.m_iv_set_to_right:
                mapHelper.moveToHeading();
                break;
        }
    }

    /**
     * Besides drawing the field route, it shows a connecting progress dialog whenever the socket
     * is not yet connected.
     */
    @Override
    public void showFieldPoints(String locationName, String locationNumber,
            List<LatLng> list) {
        mTvFiled.setText(locationName + locationNumber + "号场地");
        mapHelper.setRoute(list);
        if (!NettyClient.getInstance().getConnectStatus()) { //未建立连接
            showLoadingWithProgress(R.string.try_to_connect);
        }
    }

    @Override
    public void drawTrajectory(List<Position> points) {
        mapHelper.drawTrack(points, R.color.font_color_green1);
    }

    /**
     * runOnUiThread lets the presenter call this from any thread; it writes the same view that
     * showStep uses.
     */
    @Override
    public void showResultTip(String res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTestMsg.setText(res);
            }
        });
    }

    @Override
    public void showScoreDialog(BottomDialogFragment practiceResultFragment) {
        practiceResultFragment.show(getDialogFragmentManager(), "intro");
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    /**
     * The latest trail point from addTrailPoint. It stays null until the first point arrives, and
     * the c1/c2 buttons in initTts copy it.
     */
    public LatLng currentPoint;

    /**
     * Values are turned into text by concatenation, so a height of 12.5 appears as "12.5" with no
     * rounding.
     */
    @Override
    public void showFlightState(double h, double v, double heading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("MonitorLog", "高度：   " + h);
                mTvPlaneHeight.setText(
                        getString(R.string.drone_status_height, h + ""));
                mTvPlaneSpeed.setText(getString(R.string.drone_status_speed, v + ""));
                mTvPlaneAngle.setText(getString(R.string.drone_status_angle, heading + ""));
            }
        });
    }

    /**
     * Unlike most callbacks here it writes the views directly, so it must be called on the main
     * thread. A battery of 11.1 shows as the label followed by "11.1v".
     */
    @Override
    public void showGpsState(double battery, int gpsNum, String locationType) {
        mTvPlaneBattery.setText("电压：" + battery + "v");
        mTvPlaneGpsCount.setText("星数：" + gpsNum);
        mTvDroneLocationType.setText("GPS：" + locationType);
    }

    /**
     * The two short deviations are converted by concatenation, and the other three values arrive
     * already formatted as strings.
     */
    @Override
    public void showPracticeInfo(String altitudeDeviation, String horizontalDistance,
            short headingDeviation, short yawDeviation, String distanceToFilePoint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvPlaneHeightOffset.setText(
                        getString(R.string.drone_status_height_deviation, altitudeDeviation));
                mTvPlaneLocationOffset.setText(getString(R.string.drone_status_location_deviation,
                        horizontalDistance));
                mTvPlaneAngelOffset.setText(
                        getString(R.string.drone_status_angle_deviation, headingDeviation + ""));
                mTvPlaneRotationAngel.setText(
                        getString(R.string.drone_status_rotate_angle_deviation, yawDeviation + ""));
                mTvDistanceTo3.setText(getString(R.string.drone_status_distance, distanceToFilePoint));
            }
        });
    }

    /**
     * Returns the map helper's result unchanged, so the presenter sees whether the marker was
     * placed.
     */
    @Override
    public boolean updateDronePosition(LatLng newLocation) {
        return mapHelper.setDronePosition(newLocation);
    }

    /**
     * Adds the current track point in the given color resource on the main thread.
     */
    @Override
    public void setLineColor(final int colorRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapHelper.addCurrentTrackPoint(colorRes);
            }
        });
    }

    @Override
    public void rotateMap(float bearing) {
        mapHelper.setDroneBearing(bearing);
    }

    @Override
    public void showErrorMessage(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorMsg.setText(errorMsg);
            }
        });
    }

    @Override
    public void showStep(final String step, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTestMsg.setText(step);
            }
        });
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so a null result hides the view instead of
     * showing blank text.
     */
    @Override
    public void showResult(Spanned resContent) {
        if (TextUtils.isEmpty(resContent)) {
            mTvResult.setVisibility(View.GONE);
        } else {
            mTvResult.setVisibility(View.VISIBLE);
            mTvResult.setText(resContent);
        }
    }

    @Override
    public void showAlertDialog(BaseAlertDialogFragment alertDialog) {
        alertDialog.showInManager(getDialogFragmentManager());
    }

    /**
     * Called directly, not through runOnUiThread. It shows "lat|lng" and records the point for
     * field collection.
     */
    @Override
    public void addTrailPoint(LatLng latLng) {
        mTvCurrentPostion.setText(latLng.getLatitude() + "|" + latLng.getLongitude());
        this.currentPoint = latLng; //记录
    }

    @Override
    public void close() {
        finish();
    }

    private DroneFlightMap mapHelper;

    //接收服务器参数以及消息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntEvent intEvent) {
        presenter.handleIntEvent(intEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntAsyncEvent intEvent) {
        presenter.handleIntAsyncEvent(intEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MsgUavState msgUavState) {
        presenter.updateUavState(msgUavState);
    }

    @Override
    public void showFieldEmpty() {
        ToastUtils.showToast(getActivity(), "您还未给场地采点，请完成采点后退出重试");
    }

    /**
     * Popup and dialog are built lazily once and then reused. chosenPoints holds c1 in slot 0 and
     * c2 in slot 1, and keeps its values between openings of the dialog.
     */
    private MoreMenuPopup moreMenuPopup;
    private StudentEntity studentEntity;
    private BottomDialogFragment positionDialog;
    private LatLng[] chosenPoints = new LatLng[2];

    /**
     * The popup's add-position entry opens the field-point dialog and then dismisses the popup.
     */
    @OnClick(R.id.iv_more)
    public void onMoreMenuClicked() {
        if (moreMenuPopup == null) {
            moreMenuPopup = new MoreMenuPopup(getActivity());
            moreMenuPopup.setAddPositionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTts();
                    moreMenuPopup.dismiss();
                }
            });
        }
        moreMenuPopup.showAtBottom(findViewById(R.id.iv_more));
    }

    /**
     * Builds the field-point dialog only once. The view callback wires the close, c1, c2 and
     * confirm buttons after the layout inflates, and later calls just reshow the same fragment.
     */
    public void initTts() {
        if (positionDialog == null) {
            positionDialog = BottomDialogFragment.newInstance(R.layout.dialog_field_null_alert, 6);
            positionDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View view) {
                    TextView c1 = (TextView) view.findViewById(R.id.m_tv_c1);
                    TextView c2 = (TextView) view.findViewById(R.id.m_tv_c2);
                    final TextView confirm = (TextView) view.findViewById(R.id.m_tv_confirm);
                    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positionDialog.dismiss();
                        }
                    });
                    c1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentPoint == null) {
                                ToastUtils.showToast(getActivity(), "还未获取到点，请确认右上方有点消息后再点击c1");
                            } else {
                                chosenPoints[0] = currentPoint;
                                c1.setText("c1:\n纬度:"
                                        + chosenPoints[0].getLatitude()
                                        + "\n经度:"
                                        + chosenPoints[0].getLongitude());
                                // Confirm is enabled only while the other slot holds a non-null
                                // point and neither point is (0,0).
                                confirm.setEnabled(chosenPoints[1] != null
                                        && !ExamHelper.isZeroLatLng(chosenPoints[0])
                                        && !ExamHelper.isZeroLatLng(chosenPoints[1]));
                            }
                        }
                    });
                    // Mirrors c1 for slot 1, with the same rule for enabling confirm.
                    c2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentPoint == null) {
                                ToastUtils.showToast(getActivity(), "还未获取到点，请确认右上方有点消息后再点击c2");
                            } else {
                                chosenPoints[1] = currentPoint;
                                c2.setText("c2:\n纬度:"
                                        + chosenPoints[1].getLatitude()
                                        + "\n经度:"
                                        + chosenPoints[1].getLongitude());
                                confirm.setEnabled(chosenPoints[0] != null
                                        && !ExamHelper.isZeroLatLng(chosenPoints[0])
                                        && !ExamHelper.isZeroLatLng(chosenPoints[1]));
                            }
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If c1 and c2 are tapped with no new point arriving in between, both
                            // slots hold the same currentPoint, so equals is true and the user
                            // must collect again.
                            if (chosenPoints[0].equals(chosenPoints[1])) {
                                ToastUtils.showToast(getActivity(), "您采的c1点与c2点相等，请重新采点");
                                return;
                            }
                            // Sends the session location and both points to the presenter for the
                            // field update.
                            presenter.updateField(UserSessionHelper.getLocation(), chosenPoints);
                        }
                    });
                }
            });
        }
        positionDialog.show(getDialogFragmentManager(), "updatePosition");
    }

    @Override
    public void clearHistoryLine() {
        mapHelper.clearDroneLayers();
    }

    @OnClick(R.id.m_iv_info)
    public void onViewClicked() {
        presenter.showIntroDialog(studentEntity.getPracticeDes());
    }

    /**
     * Showing a fragment that is already added throws IllegalStateException, so a second tap while
     * the intro is open does nothing.
     */
    @Override
    public void showIntroDialog(BottomDialogFragment brandIntroFragment) {
        if (!brandIntroFragment.isAdded()) {
            brandIntroFragment.show(getDialogFragmentManager(), "courseIntro");
        }
    }

    /**
     * Reuses the position view, so attempt 3 reads "正在进行第3次重连......" until the next addTrailPoint
     * overwrites it.
     */
    @Override
    public void showCountDown(int currentReconnectTime) {
        mTvCurrentPostion.setText("正在进行第" + currentReconnectTime + "次重连......");
    }
}
