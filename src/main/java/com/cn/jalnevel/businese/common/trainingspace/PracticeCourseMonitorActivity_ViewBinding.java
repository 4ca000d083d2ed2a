/*
 * Connects PracticeCourseMonitorActivity's annotated fields and click handlers to the views in its
 * layout. The constructor looks up each required view by id, casts it, and stores it in the
 * activity's field. It then attaches debouncing click listeners that forward to the activity,
 * keeping each clicked view so unbind can detach its listener. unbind clears the target first,
 * then every view field and listener, and a second call throws.
 */
package com.cn.jalnevel.businese.common.trainingspace;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class PracticeCourseMonitorActivity_ViewBinding implements Unbinder {

    /**
     * Set to null at the start of unbind, which is how a repeated unbind is detected.
     */
    private PracticeCourseMonitorActivity target;
    /**
     * These five views are kept only so unbind can remove their click listeners.
     */
    private View leftButton;
    private View backButton;
    private View setToRightButton;
    private View moreButton;
    private View infoButton;

    /**
     * Every lookup is required, so a layout missing any of these ids, or with one of the wrong
     * type, fails here with an exception naming the field.
     */
    public PracticeCourseMonitorActivity_ViewBinding(PracticeCourseMonitorActivity target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.mTvFiled = Utils.findRequiredViewAsType(source, R.id.m_tv_filed, "field 'mTvFiled'", TextView.class);
        target.mCourseName = Utils.findRequiredViewAsType(source, R.id.practice_name, "field 'mCourseName'", TextView.class);
        target.mDriverTypeName = Utils.findRequiredViewAsType(source, R.id.drive_type, "field 'mDriverTypeName'", TextView.class);
        target.mTvPlaneHeightOffset = Utils.findRequiredViewAsType(source, R.id.drone_height_tv, "field 'mTvPlaneHeightOffset'", TextView.class);
        target.mTvPlaneRotationAngel = Utils.findRequiredViewAsType(source, R.id.drone_rotate_angle_tv, "field 'mTvPlaneRotationAngel'", TextView.class);
        target.mTvDistanceTo3 = Utils.findRequiredViewAsType(source, R.id.m_tv_drone_to_3_distance, "field 'mTvDistanceTo3'", TextView.class);
        target.mTvPlaneLocationOffset = Utils.findRequiredViewAsType(source, R.id.drone_location_tv, "field 'mTvPlaneLocationOffset'", TextView.class);
        target.mTvPlaneAngelOffset = Utils.findRequiredViewAsType(source, R.id.drone_angle_tv, "field 'mTvPlaneAngelOffset'", TextView.class);
        target.mTestMsg1 = Utils.findRequiredViewAsType(source, R.id.m_test_msg_1, "field 'mTestMsg1'", TextView.class);
        target.mTestMsg2 = Utils.findRequiredViewAsType(source, R.id.m_test_msg_2, "field 'mTestMsg2'", TextView.class);
        target.mErrorMsg = Utils.findRequiredViewAsType(source, R.id.m_error_msg, "field 'mErrorMsg'", TextView.class);
        target.mTestMsg = Utils.findRequiredViewAsType(source, R.id.m_test_msg, "field 'mTestMsg'", TextView.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.mtv_result_tv, "field 'mTvResult'", TextView.class);
        target.mTvPlaneHeight = Utils.findRequiredViewAsType(source, R.id.m_tv_plane_height, "field 'mTvPlaneHeight'", TextView.class);
        target.mTvPlaneSpeed = Utils.findRequiredViewAsType(source, R.id.m_tv_plane_speed, "field 'mTvPlaneSpeed'", TextView.class);
        target.mTvPlaneAngle = Utils.findRequiredViewAsType(source, R.id.m_tv_plane_angle, "field 'mTvPlaneAngle'", TextView.class);
        target.mTvCurrentPostion = Utils.findRequiredViewAsType(source, R.id.m_test_location, "field 'mTvCurrentPostion'", TextView.class);
        target.mTvPlaneBattery = Utils.findRequiredViewAsType(source, R.id.m_tv_plane_battery, "field 'mTvPlaneBattery'", TextView.class);
        target.mTvPlaneGpsCount = Utils.findRequiredViewAsType(source, R.id.m_tv_plane_gps_count, "field 'mTvPlaneGpsCount'", TextView.class);
        target.mTvDroneLocationType = Utils.findRequiredViewAsType(source, R.id.m_tv_drone_location_type, "field 'mTvDroneLocationType'", TextView.class);
        // One local is reused for each clickable view before it is copied into its own field.
        View view;
        view = Utils.findRequiredView(source, R.id.left_button_layout, "method 'onViewClicked'");
        leftButton = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // runs, so a fast double tap fires the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_iv_back, "method 'onViewClicked'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // m_iv_set_to_right shares the View-argument overload, and the activity switches on the
        // view id to recenter the map.
        view = Utils.findRequiredView(source, R.id.m_iv_set_to_right, "method 'onViewClicked'");
        setToRightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The more button calls the no-argument onMoreMenuClicked, which builds its popup lazily.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreMenuClicked'");
        moreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreMenuClicked();
            }
        });
        // The info button calls the no-argument onViewClicked overload, unlike the three buttons
        // above, which pass the clicked view.
        view = Utils.findRequiredView(source, R.id.m_iv_info, "method 'onViewClicked'");
        infoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Must run at most once. Clearing the fields releases view references that would otherwise
     * outlive the activity's layout.
     */
    @Override
    public void unbind() {
        PracticeCourseMonitorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.mTvFiled = null;
        target.mCourseName = null;
        target.mDriverTypeName = null;
        target.mTvPlaneHeightOffset = null;
        target.mTvPlaneRotationAngel = null;
        target.mTvDistanceTo3 = null;
        target.mTvPlaneLocationOffset = null;
        target.mTvPlaneAngelOffset = null;
        target.mTestMsg1 = null;
        target.mTestMsg2 = null;
        target.mErrorMsg = null;
        target.mTestMsg = null;
        target.mTvResult = null;
        target.mTvPlaneHeight = null;
        target.mTvPlaneSpeed = null;
        target.mTvPlaneAngle = null;
        target.mTvCurrentPostion = null;
        target.mTvPlaneBattery = null;
        target.mTvPlaneGpsCount = null;
        target.mTvDroneLocationType = null;

        // Removing each listener breaks the link from the view back to this binding and its
        // target.
        leftButton.setOnClickListener(null);
        leftButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        setToRightButton.setOnClickListener(null);
        setToRightButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
        infoButton.setOnClickListener(null);
        infoButton = null;
    }
}
