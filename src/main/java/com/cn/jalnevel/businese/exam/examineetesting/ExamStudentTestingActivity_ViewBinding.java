/*
 * Connects an ExamStudentTestingActivity to its inflated layout. The constructor looks up eighteen
 * required views and stores them in the activity's fields, then attaches debounced click handlers
 * to three more views; those handlers call the activity's handler methods. unbind reverses this by
 * nulling every bound field and removing the three listeners, and it may run only once per
 * binding.
 */
package com.cn.jalnevel.businese.exam.examineetesting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class ExamStudentTestingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value here marks the binding as already released.
     */
    private ExamStudentTestingActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners, since the
     * activity holds no field for them.
     */
    private View viewLeftIconImg;
    private View viewIvRight;
    private View viewIvMore;

    public ExamStudentTestingActivity_ViewBinding(ExamStudentTestingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // absent or the view has another type, so a layout mismatch fails at binding time rather
        // than as a later null.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
        target.mTestStatus = Utils.findRequiredViewAsType(source, R.id.m_test_status, "field 'mTestStatus'", TextView.class);
        target.mTestMsg1 = Utils.findRequiredViewAsType(source, R.id.m_test_msg_1, "field 'mTestMsg1'", TextView.class);
        target.mTestMsg2 = Utils.findRequiredViewAsType(source, R.id.m_test_msg_2, "field 'mTestMsg2'", TextView.class);
        target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.m_test_location_tv, "field 'mLocationTv'", TextView.class);
        target.mExamResultTv = Utils.findRequiredViewAsType(source, R.id.exam_result_tv, "field 'mExamResultTv'", TextView.class);
        target.mErrorMsg = Utils.findRequiredViewAsType(source, R.id.m_error_msg, "field 'mErrorMsg'", TextView.class);
        target.mTestMsg = Utils.findRequiredViewAsType(source, R.id.m_test_msg, "field 'mTestMsg'", TextView.class);
        target.mDroneHeight = Utils.findRequiredViewAsType(source, R.id.m_drone_height, "field 'mDroneHeight'", TextView.class);
        target.mDroneSpeed = Utils.findRequiredViewAsType(source, R.id.m_drone_speed, "field 'mDroneSpeed'", TextView.class);
        target.mDroneAngle = Utils.findRequiredViewAsType(source, R.id.m_drone_angle, "field 'mDroneAngle'", TextView.class);
        target.mDroneHeightDeviationTv = Utils.findRequiredViewAsType(source, R.id.drone_height_tv, "field 'mDroneHeightDeviationTv'", TextView.class);
        target.mDroneLocationDeviationTv = Utils.findRequiredViewAsType(source, R.id.drone_location_tv, "field 'mDroneLocationDeviationTv'", TextView.class);
        target.mDroneAngleDeviationTv = Utils.findRequiredViewAsType(source, R.id.drone_angle_tv, "field 'mDroneAngleDeviationTv'", TextView.class);
        target.mTestLocation = Utils.findRequiredViewAsType(source, R.id.m_test_location, "field 'mTestLocation'", TextView.class);
        target.mDroneAnd3Distance = Utils.findRequiredViewAsType(source, R.id.m_drone_and_3_distance, "field 'mDroneAnd3Distance'", TextView.class);
        target.mDroneRotateAngleTv = Utils.findRequiredViewAsType(source, R.id.drone_rotate_angle_tv, "field 'mDroneRotateAngleTv'",
                TextView.class);
        target.mDriveTypeTv = Utils.findRequiredViewAsType(source, R.id.drive_type, "field 'mDriveTypeTv'", TextView.class);
        // Click targets are looked up without a cast because only setOnClickListener is needed;
        // the quoted text names the handler method in the missing-view error.
        view = Utils.findRequiredView(source, R.id.left_icon_img, "method 'onViewClicked'");
        viewLeftIconImg = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread after a handled click, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.m_iv_right, "method 'onBackRightViewClicked'");
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackRightViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreMenuClicked'");
        viewIvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreMenuClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ExamStudentTestingActivity target = this.target;
        // Guards against a second call: target is nulled right after this check, so repeating
        // unbind throws instead of touching released views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references once it is torn down.
        target.mMapView = null;
        target.mTestStatus = null;
        target.mTestMsg1 = null;
        target.mTestMsg2 = null;
        target.mLocationTv = null;
        target.mExamResultTv = null;
        target.mErrorMsg = null;
        target.mTestMsg = null;
        target.mDroneHeight = null;
        target.mDroneSpeed = null;
        target.mDroneAngle = null;
        target.mDroneHeightDeviationTv = null;
        target.mDroneLocationDeviationTv = null;
        target.mDroneAngleDeviationTv = null;
        target.mTestLocation = null;
        target.mDroneAnd3Distance = null;
        target.mDroneRotateAngleTv = null;
        target.mDriveTypeTv = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        viewLeftIconImg.setOnClickListener(null);
        viewLeftIconImg = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
    }
}
