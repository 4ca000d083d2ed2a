/*
 * Drives a drone practice screen: it connects the shared NettyClient socket, starts the practice
 * class for the student, and turns each incoming drone state message into map, telemetry, score
 * and voice updates on the view. Socket events come in through handleIntEvent and
 * handleIntAsyncEvent, and the JSON "addition" field of each state message is parsed into an
 * OperatingDroneMsg that drives results, steps and score dialogs. startStatusTimer keeps calling
 * connectDrone every five seconds until the first drone position has been drawn, then stops
 * itself. detachView disconnects the socket and disposes both timers. It also loads historical
 * flight tracks and uploads edited field points through Retrofit.
 */
package com.cn.jalnevel.businese.common.trainingspace;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.OperatingDroneMsg;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.exam.UavStateWrapperEntity;
import com.cn.jalnevel.entity.parameter.FieldInfoParameter;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.FieldApi;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.functionblocks.socket.IntAsyncEvent;
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.functionblocks.socket.MobileClient;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.functionblocks.socket.URLUtils;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.geo.GsonUtils;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PracticeCoursePresenter extends BasePresenter<TrainingSpaceView> {

    /**
     * Supplies the field info shown by showFieldInfo and is the argument to the start and reset
     * practice class calls.
     */
    private StudentEntity student;

    /**
     * Last result text that was voiced; a message whose result equals it is not voiced again once
     * firstResultShown is true.
     */
    private String lastResult = "";
    /**
     * Set after the first state message of event 1, even one whose addition is empty, so that a
     * first result equal to lastResult (for example the initial empty string) is still voiced
     * once.
     */
    private boolean firstResultShown = false;
    /**
     * Last score tip that opened the score dialog; only a non-empty tip that differs, ignoring
     * case, reopens it.
     */
    private String lastScoreTip = "";
    /**
     * Set when a drone position has been drawn; from then on the status timer stops retrying
     * connectDrone and disposes itself on its next tick.
     */
    private boolean hasLocated = false;
    private BottomDialogFragment scoreLessDialog;
    private io.reactivex.disposables.Disposable statusSubscription;
    private io.reactivex.disposables.Disposable countDownSubscription;

    /**
     * Assigned when the score dialog's view is inflated; showCountDown writes to it, so it relies
     * on that callback having run.
     */
    private TextView countDownView;

    public PracticeCoursePresenter(TrainingSpaceView view, StudentEntity student) {
        super(view);
        this.student = student;
    }

    public void showFieldInfo() {
        LocationEntity fieldInfo = student.getFieldInfo();
        if (fieldInfo != null) {
            // Passes the field name, number and point list.
            view.showFieldPoints(fieldInfo.getName(), fieldInfo.getNumber(), fieldInfo.getList());
        } else {
            view.showFieldEmpty();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void detachView() {
        // Disconnects the shared socket and cancels both timers so that no tick reaches the view
        // after it is gone.
        NettyClient.getInstance().disconnect();
        if(statusSubscription != null) {
            statusSubscription.dispose();
        }
        if(countDownSubscription != null) {
            countDownSubscription.dispose();
        }
        // Clearing the dialog fields makes the next show call build fresh dialogs.
        scoreLessDialog = null;
        introDialog = null;
        exitDialog = null;
    }

    //连接无人机
    public void connectDrone() {
        // When the socket is down, connecting is started and the practice class is started later
        // by the CONNECT_SUCCESS event in handleIntEvent; when it is already connected, the class
        // starts at once.
        if (!NettyClient.getInstance().getConnectStatus()) {
            NettyClient.getInstance().setReconnectNum(5);
            NettyClient.getInstance().connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
        } else {
            MobileClient.startPracticeClass(student);
        }
    }

    /**
     * Keeps one dialog instance; if it is already showing, it is dismissed and its countdown
     * cancelled before being shown again with the new tip, so at most one countdown runs.
     */
    public void showScoreLessDialog(String tip) {
        if(scoreLessDialog == null) {
            LogUtils.debug("fyl","mScoreLessDetailDialog==null");
            scoreLessDialog = BottomDialogFragment.newInstance(R.layout.dialog_course_score_less_detail, 10);
        } else if(scoreLessDialog.isAdded()) {
            LogUtils.debug("fyl","mScoreLessDetailDialog.isAdded()");
            scoreLessDialog.dismiss();
            if(countDownSubscription != null) {
                countDownSubscription.dispose();
                countDownSubscription = null;
            }
        }
        // The inflate callback is replaced on every call so that the current tip is bound into the
        // freshly inflated view.
        scoreLessDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
            @Override
            public void onViewInflated(View view) {
                ImageView close = view.findViewById(R.id.m_iv_close);
                TextView tipView = view.findViewById(R.id.m_tv_course_tip);
                countDownView =  view.findViewById(R.id.tv_time_count);
                countDownView.setText("20");
                tipView.setText(tip);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing by hand also cancels the countdown so that it cannot dismiss the
                        // dialog later.
                        PracticeCoursePresenter.this.scoreLessDialog.dismiss();
                        if(countDownSubscription != null) {
                           countDownSubscription.dispose();
                        }
                    }
                });
            }
        });
        view.showScoreDialog(scoreLessDialog);
        // Emits 0, 1, 2… one second apart; takeWhile keeps 0 to 19, so there are 20 ticks. count =
        // 19 − tick shows 19 down to 1, and tick 19 gives 0 and dismisses, so the dialog closes
        // about 20 s after it is shown, starting from the "20" set on inflation.
        countDownSubscription = Observable.interval(1,TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {

                        return aLong <= 19;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int count = 19 - aLong.intValue();
                        if (count<=0){
                            // Dismisses only if the dialog still exists and is attached, since the
                            // user may have closed it or detachView may have cleared the field.
                            if ( PracticeCoursePresenter.this.scoreLessDialog != null &&  PracticeCoursePresenter.this.scoreLessDialog.isAdded()) {
                                PracticeCoursePresenter.this.scoreLessDialog.dismiss();
                            }
                        }else {
                            showCountDown(count);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        scoreLessDialog.setDismissCallback(new BottomDialogFragment.OnDismissCallback() {
            @Override
            public void onDismissed() {
            }
        });
    }

    public void startStatusTimer() {
        // First tick comes after 5 s and then every 5 s; tick n shows n + 1, so at 10 s the view
        // shows 2.
        statusSubscription = Observable.interval(5, 5, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int l = aLong.intValue() + 1;
                        LogUtils.debug("fyl", "l = " + l);
                        view.showCountDown(l);
                        // Until a position has been drawn, each tick retries connectDrone, which
                        // either connects or restarts the practice class.
                        if(!hasLocated) {
                            connectDrone();
                        } else if(statusSubscription != null){
                            statusSubscription.dispose();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void showCountDown(int count) {
        LogUtils.debug("fyl", "count..." + count);
        // Formats the remaining seconds through a string resource that takes the count as its
        // argument.
        countDownView.setText(TTAApplication.getInstance().getString(R.string.dialog_dismiss_count_down,count));
    }

    private BaseAlertDialogFragment exitDialog;
    private BottomDialogFragment introDialog;

    public void showExitDialog() {
        // Built once and reused; the positive button resets the practice before closing, while the
        // negative button only closes the screen.
        if (exitDialog == null) {
            exitDialog = BaseAlertDialogFragment.newInstance();
            exitDialog.setPositiveButton("结束训练", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    resetPractice();
                    view.close();
                }
            });
            exitDialog.setNegativeButton("退出当前界面", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    view.close();
                }
            });
            exitDialog.setMessage("确定退出考试还是退出当前界面？");
            exitDialog.setTitle("确认消息");
        }
        view.showAlertDialog(exitDialog);
    }

    public void handleIntEvent(IntEvent event) {
        LogUtils.debug("jss", "event.toString()： " + event.toString());
        switch (event.getEvent()) {
            case IntEvent.CONNECT_FAIL://连接失败
                // Marks the socket as disconnected and starts a new connection attempt with the
                // same reconnect count each time a failure event arrives.
                NettyClient.getInstance().setConnectStatus(false);
                NettyClient.getInstance().setReconnectNum(5);
                NettyClient.getInstance().connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
                LogUtils.info("jss", "-----------CONNECT_FAIL ");
                view.showMessage("连接失败");
                break;

            case IntEvent.CONNECT_SUCCESS://连接成功
                view.hideLoading();
                // Completes the connectDrone path: the practice class starts only after the socket
                // reports success.
                MobileClient.startPracticeClass(student);
                view.showMessage("连接成功");
                LogUtils.info("jss", "-----------CONNECT_FAILCONNECT_SUCCESS ");
                break;

            case IntEvent.NOT_CONNECT://无法连接
                view.hideLoading();
                view.showMessage("无法连接");
                LogUtils.info("jss", "-----------CONNECT_FAILNOT_CONNECT ");
                break;

            case IntEvent.DRONE_CONNECT://无人机连接状态变化
                MsgConnectState msgConnectState = (MsgConnectState) event.getData();
                // State 0 is treated as drone offline and shows the loading view; any other value
                // counts as connected.
                if (msgConnectState.getState() == 0) {
                    view.showLoading();
                    view.showResultVoice("无人机掉线，等待连接",true);
				    view.showMessage("无人机掉线");
                    LogUtils.info("jss", "-----------CONNECT_FAIL无人机掉线 ");
                } else {
					view.hideLoading();
					view.showMessage("无人机已连接");
                    LogUtils.info("jss", "-----------CONNECT_FAIL无人机已连接 ");
                }
                break;
        }
    }

    /**
     * 处理异步消息
     *
     * @param event 提交事件对象
     */
    public void handleIntAsyncEvent(IntAsyncEvent event) {
        LogUtils.info("jss", "-----------IntAsyncEvent event " + event.toString());
        LogUtils.info("jss", "**********IntAsyncEvent event " + event.getEvent());
        switch (event.getEvent()) {
            case 1://无人机状态
                // Event code 1 carries a MsgUavState; any other code is ignored.
                MsgUavState uavState  = (MsgUavState) event.getData();
                if (uavState == null) {
                    return;
                }

                view.showGpsState(uavState.getVoltage(),uavState.getGpsNumber(),uavState.getGpsFixTypeStr());
                view.showFlightState(uavState.getHeight(),uavState.getGroundSpeed(),uavState.getHeading());
                LogUtils.debug("jss", "uavState.toString()： " + uavState.toString());
                // updateUavState parses the addition JSON on its own, and it is parsed again on
                // the next line for the voice and line-colour logic.
                updateUavState(uavState);
                final OperatingDroneMsg droneMsg = parseDroneMsg(uavState.getAddition());
                if(droneMsg != null) {
                    LogUtils.info("jss", "droneMsg.toString()： " + (droneMsg == null ? "null" : droneMsg.toString()));
                    // A new result text is voiced and remembered; an unchanged one is voiced only
                    // for the first message. With lastResult "A", a result of "B" is spoken, and
                    // "B" again is not.
                    if(!lastResult.equals(droneMsg.getResult())) {
                        view.showResultVoice(droneMsg.getResult(),!droneMsg.isPlayVoiceComplete());
                        lastResult = droneMsg.getResult();
                    } else if(!firstResultShown) {
                        view.showResultVoice(droneMsg.getResult(),!droneMsg.isPlayVoiceComplete());
                    }
                }

                firstResultShown = true;
                // Runs on the main thread: it hides loading, moves the drone marker, adds a trail
                // point, marks hasLocated and rotates the map, and passes on the boolean from
                // updateDronePosition.
                Observable
                        .just(uavState)
                        .map(new Function<MsgUavState, Boolean>() {
                            @Override
                            public Boolean apply(MsgUavState msgUavState) throws Exception {
                                view.hideLoading();
                                 boolean result = view.updateDronePosition(new LatLng(msgUavState.getLat(),msgUavState.getLon()));
                                view.addTrailPoint(new LatLng(msgUavState.getLat(), msgUavState.getLon()));
                                hasLocated = true;
                                view.rotateMap(msgUavState.getHeading());
                                return result;
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The track colour changes only when the view accepted the
                                // position and a message was parsed: green when isDrawLine is set,
                                // transparent otherwise.
                                if(aBoolean && droneMsg != null) {
                                    LogUtils.warn("jss","droneMsg.isDrawLine() " + droneMsg.isDrawLine());
                                    if (droneMsg.isDrawLine()) {
                                        view.setLineColor(R.color.font_color_green1);
                                    } else {
                                        view.setLineColor(R.color.transparent);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });

                break;
            default:
                break;
        }
    }


    //更新无人机状态信息
    public void updateUavState(MsgUavState uavState) {
        LogUtils.debug("FYL", "高度 uavState.getHeight(): " + uavState.getHeight());

        OperatingDroneMsg droneMsg = parseDroneMsg(uavState.getAddition());
        if (droneMsg == null) {
            return;
        }

        LogUtils.info("jss", droneMsg.getResult());
        if (droneMsg.getResult().contains("操作失败")) {
            // A failure text of the form "操作失败-X" shows only X; without a hyphen the whole result
            // is shown.
            String[] failedTip = droneMsg.getResult().split("-");
           view.showErrorMessage(TTAApplication.getInstance().getString(R.string.test_last_error_msg,failedTip.length > 1 ? failedTip[1] : droneMsg.getResult()));
        }
        //提示中的“崇考”改为“重考”后显示
        if(droneMsg.getResult().contains("崇考")){
            String result = droneMsg.getResult();
            if(!TextUtils.isEmpty(result)) {
                String resources = result.replace("崇","重");
                view.showResultTip(resources);
            }
        }else {
            view.showResultTip(droneMsg.getResult());
        }

       view.showStep(droneMsg.getResult(), droneMsg.getStep());

        double distance = 0;
        // Distance stays 0 when the field is empty; non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(droneMsg.getDistanceToPoint3())) {
            distance = Double.parseDouble(droneMsg.getDistanceToPoint3());
        }

        // Values above 500 show as ">500". For example, 612.3 gives ">500", while 42.0 is
        // formatted through the float_0_0 resource.
        String distanceTip = (distance > 500.0d)? ">500" :TTAApplication.getInstance().getString(R.string.float_0_0, distance);

        view.showPracticeInfo(droneMsg.getHeightDeviation(),droneMsg.getDistanceDeviation(),droneMsg.getHeadingDeviation(),droneMsg.getRotateAngle(),distanceTip);

        // Clearing the trail also blanks the result line; otherwise only result codes 2 and 1
        // update it, and other codes leave it as it was.
        if (droneMsg.isClearHistoryLine()) {//清空地图轨迹
            view.clearHistoryLine();
            view.showResult(new SpannableString(""));
        } else {//显示当前的分数或成绩
            //根据不同的结果码显示不同的结果提示
            if (droneMsg.getResultCode() == 2) {//2 通过
                String conuresultMsg = TTAApplication.getInstance().getString(R.string.practice_result_passed, droneMsg.getScore());
                String scoreTip = droneMsg.getScoreTip();
                LogUtils.debug("fyl", "2  TextUtils.isEmpty(scoreTip)   "+TextUtils.isEmpty(scoreTip)+scoreTip);
                LogUtils.debug("fyl", "2  mScoreTip.equalsIgnoreCase(scoreTip)   "+lastScoreTip.equalsIgnoreCase(scoreTip));
                // A repeated tip arriving in later messages does not reopen the dialog; only a
                // non-empty tip that differs from the last one does.
                if(!TextUtils.isEmpty(scoreTip) && !lastScoreTip.equalsIgnoreCase(scoreTip)) {
                    lastScoreTip = scoreTip;
                    showScoreLessDialog(lastScoreTip);
                }
                if (!TextUtils.isEmpty(conuresultMsg)) {
                    // Newlines are turned into <br /> because Html.fromHtml collapses plain
                    // newlines into spaces.
                    Spanned resultMsg = Html.fromHtml(conuresultMsg.replace("\n", "<br />"));
                    view.showResult(resultMsg);
                }
            } else if (droneMsg.getResultCode() == 1) {//1 未通过
                Spanned resultMsg = Html.fromHtml(TTAApplication.getInstance().getString(R.string.practice_result_not_passed, droneMsg.getScore()).replace("\n", "<br />"));
                String scoreTip = droneMsg.getScoreTip();
                LogUtils.debug("fyl", "1  TextUtils.isEmpty(scoreTip)   "+TextUtils.isEmpty(scoreTip)+scoreTip);
                LogUtils.debug("fyl", "1  mScoreTip.equalsIgnoreCase(scoreTip)   "+lastScoreTip.equalsIgnoreCase(scoreTip));
                if(!TextUtils.isEmpty(scoreTip) && !lastScoreTip.equalsIgnoreCase(scoreTip)) {
                    lastScoreTip = scoreTip;
                    showScoreLessDialog(lastScoreTip);
                }
                view.showResult(resultMsg);
            }
        }

    }

    /**
     * 解析无人机信息
     *
     * @param addi 信息
     * @return 返回无人机信息对象
     */
    private OperatingDroneMsg parseDroneMsg(String addi) {
        if (TextUtils.isEmpty(addi)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(addi, OperatingDroneMsg.class);
    }

    private void resetPractice() {
        // Clears the stored opened-class list under the current user's key, then asks the server
        // through MobileClient to reset the student's practice class.
        PrefsUtils.putString(UserSessionHelper.getUserId() + PrefsUtils.openedClassListAltKey, "");
        MobileClient.resetPracticeClass(student);
    }

    /**
     * Maps each returned state to its Position in the server's order and hands the list to the
     * view to draw; a failure leads to no view update.
     */
    public void loadTrajectory(String id) {
        //加载历史轨迹
        RetrofitClient
                .getInstance()
                .getService(ExamService.class)
                .getFlightTracks(id)
                .map(new EmptyFallbackDataFunction<>())
                .map(new Function<UavStateWrapperEntity, List<Position>>() {
                    @Override
                    public List<Position> apply(UavStateWrapperEntity uavStateWrapperEntity) {
                        List<Position> positions = new ArrayList<>();
                        for (int i = 0; i < uavStateWrapperEntity.getUavStates().size(); i++) {
                            positions.add(uavStateWrapperEntity.getUavStates().get(i).getPosition());
                        }
                        return positions;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Position>>() {
                    @Override
                    public void accept(List<Position> positions) throws Exception {
                        view.drawTrajectory(positions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void updateField(LocationEntity locationEntity, LatLng[] points) {
        view.showLoading();
        List<LatLng> res = new ArrayList<>();
        // Builds a 9-entry point list in which index 7 is points[0], index 8 is points[1] and
        // indices 0–6 are (0, 0) placeholders, so points needs at least two entries.
        for (int i = 0; i < 9; i++) {
            if (i == 7) {
                res.add(new LatLng(points[0].getLatitude(), points[0].getLongitude()));
            } else if (i == 8) {
                res.add(new LatLng(points[1].getLatitude(), points[1].getLongitude()));
            } else {
                res.add(new LatLng(0d, 0d));
            }
        }
        // The placeholder list is sent as JSON alongside the field's existing name, location and
        // number.
        FieldInfoParameter parameter = new FieldInfoParameter(
                locationEntity.getName(),
                locationEntity.getLocation(),
                locationEntity.getNumber(),
                GsonUtils.getGson().toJson(res)
        );
        RetrofitClient
                .getInstance()
                .getService(FieldApi.class)
                .updateField(locationEntity.getId(), parameter)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity locationEntity) throws Exception {
                        view.showMessage("场地已更新，请重新点击考生进入考试");
                        view.close();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages are shown to the user, but loading is hidden
                        // on every failure; on success the screen closes instead.
                        if (throwable instanceof ApiException) {
                            view.showMessage(throwable.getMessage());
                        }
                        view.hideLoading();
                    }
                });
    }

    public void showIntroDialog(final String introduction) {
        // Built once and reused; the inflate callback is reset on each call so that it binds the
        // current text.
        if(introDialog == null) {
            introDialog = BottomDialogFragment.newInstance(R.layout.dialog_course_intro, 9);
        }
        introDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
            @Override
            public void onViewInflated(View view) {
                ImageView close = view.findViewById(R.id.m_iv_close);
                TextView intro = view.findViewById(R.id.m_tv_practice_introduction);
                if(!TextUtils.isEmpty(introduction)) {
                    // Turns literal backslash-n sequences in the text into real line breaks; an
                    // empty introduction leaves the layout's default text.
                    intro.setText(introduction.replace("\\n", "\n"));
                }
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introDialog.dismiss();
                    }
                });
            }
        });
        view.showIntroDialog(introDialog);
    }
}
