/*
 * Screen contract that PracticeCoursePresenter calls to show telemetry, the drone on the map,
 * practice results, voice prompts and dialogs, and to close the screen.
 */
package com.cn.jalnevel.businese.common.trainingspace;

import android.text.Spanned;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;

import java.util.List;

public interface TrainingSpaceView extends MvpView<PracticeCoursePresenter> {
    void showGpsState(double voltage, int gpsNumber, String gpsFixTypeStr);

    void showFlightState(double height, double groundSpeed, double heading);

    void rotateMap(float heading);

    void showCountDown(int l);

    void showResult(Spanned msg);

    void showAlertDialog(BaseAlertDialogFragment resetExamDialog);

    void showScoreDialog(BottomDialogFragment mScoreLessDetailDialog);

    void showResultTip(String msg);

    void showStep(String msg1, String msg2);

    /**
     * The presenter passes the field name, the field number and the field's point list, in that
     * order.
     */
    void showFieldPoints(String absoluteAltitude, String relativeAltitude, List<LatLng> list1);

    /**
     * The presenter passes height, distance and heading deviation, rotate angle and a distance
     * text that is ">500" above 500.
     */
    void showPracticeInfo(String state, String heightSteerDis, short steerAngle, short angle, String disWarzone);

    void showResultVoice(String message, boolean forceSpeak);

    void drawTrajectory(List<Position> positions);

    /**
     * The returned boolean decides whether the presenter recolours the track line for this
     * position.
     */
    boolean updateDronePosition(LatLng latLng);

    void setLineColor(int colorRes);

    void addTrailPoint(LatLng latLng);

    void showMessage(String msg);

    void showIntroDialog(BottomDialogFragment mCourseIntroductionDialog);

    void clearHistoryLine();

    void showErrorMessage(String msg);

    void close();

    void showFieldEmpty();
}
