/*
 * Connects MagCaliActivity's fields to the views of the inflated layout and routes clicks on five
 * of them to the activity's onClick; unbind undoes both. The five clickable views are also kept in
 * this object's own fields, so unbind can still detach their listeners after the activity's fields
 * are cleared. mCoordinatorView is not set here, because the activity builds it itself.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

public class MagCaliActivity_ViewBinding implements Unbinder {
    private MagCaliActivity mTarget;

    private View mStartView;
    private View mConnectView;
    private View mAcceptView;
    private View mCancelView;
    private View mCompleteView;

    /**
     * ButterKnife.bind on an activity finds this class by the activity's name plus _ViewBinding
     * and calls this constructor with the window's decor view as source.
     */
    public MagCaliActivity_ViewBinding(final MagCaliActivity target, View source) {
        this.mTarget = target;
        //这里和目标绑定，UI交互和事件响应等处理，在这里
        View magCaliText1View = Utils.findRequiredView(source,R.id.magcali_start_tv, "field 'mStartTv' and method 'onClick'");
        target.mStartTv = Utils.castView(magCaliText1View, R.id.magcali_start_tv, "field 'mStartTv'", TextView.class);
        mStartView = magCaliText1View;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handed back to the main loop. Its gate is shared by all instances, so tapping two of
        // these buttons together runs onClick once.
        magCaliText1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the single onClick, which switches on the view id.
                target.onClick(p0);
            }
        });
        View magCaliText3View = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavTv' and method 'onClick'");
        target.mConnectUavTv = Utils.castView(magCaliText3View, R.id.connect_uav_tv, "field 'mConnectUavTv'", TextView.class);
        mConnectView = magCaliText3View;
        magCaliText3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View magCaliText4View = Utils.findRequiredView(source, R.id.magcali_accept_tv, "field 'mAcceptTv' and method 'onClick'");
        target.mAcceptTv = Utils.castView(magCaliText4View, R.id.magcali_accept_tv, "field 'mAcceptTv'", TextView.class);
        mAcceptView = magCaliText4View;
        magCaliText4View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View magCaliText5View = Utils.findRequiredView(source, R.id.magcali_cancel_tv, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(magCaliText5View, R.id.magcali_cancel_tv, "field 'mCancelTv'", TextView.class);
        mCancelView = magCaliText5View;
        magCaliText5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View magCaliText6View = Utils.findRequiredView(source, R.id.magcali_complete_tv, "field 'mFinishRlt' and method 'onClick'");
        target.mFinishRlt = Utils.castView(magCaliText6View, R.id.magcali_complete_tv, "field 'mFinishRlt'", TextView.class);
        mCompleteView = magCaliText6View;
        magCaliText6View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views have no click handler, so they are found and cast in one call and no
        // reference is kept here.
        target.mSampleTv = Utils.findRequiredViewAsType(source, R.id.magcali_mag1_tv, "field 'mSampleTv'", TextView.class);
        target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.mag_cali_description, "field 'mDescriptionTv'", TextView.class);
        target.mCalibrationDataTv = Utils.findRequiredViewAsType(source, R.id.calibration_data, "field 'mCalibrationDataTv'", TextView.class);
        target.mConnectStatusDs = Utils.findRequiredViewAsType(source, R.id.connect_status_tv,"field 'mConnectStatusDs'", DropDownSpinner.class);
        target.mCoordinator3dLlt = Utils.findRequiredViewAsType(source, R.id.coordinator_3d, "field 'mCoordinator3dLlt'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        MagCaliActivity target = this.mTarget;
        // Calling unbind twice throws, since mTarget is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget =  null;

        //这里做一些与资源释放的内容
        target.mStartTv =  null;
        target.mConnectUavTv =  null;
        target.mAcceptTv =  null;
        target.mCancelTv =  null;
        target.mFinishRlt =  null;
        target.mSampleTv =  null;
        target.mDescriptionTv =  null;
        target.mCalibrationDataTv =  null;
        target.mConnectStatusDs =  null;
        target.mCoordinator3dLlt =  null;

        //一些事件监听的解除
        mStartView.setOnClickListener(null);
        mStartView = null;

        mConnectView.setOnClickListener(null);
        mConnectView = null;

        mAcceptView.setOnClickListener(null);
        mAcceptView = null;

        mCancelView.setOnClickListener(null);
        mCancelView = null;

        mCompleteView.setOnClickListener(null);
        mCompleteView = null;
    }
}
