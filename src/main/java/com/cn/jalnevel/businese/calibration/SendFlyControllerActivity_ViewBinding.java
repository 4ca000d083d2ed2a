/*
 * Binds SendFlyControllerActivity's views for ButterKnife.bind: it looks up each required view by
 * id, casts it to TextView and assigns it to the activity field. The four clickable views also get
 * a debouncing listener that routes clicks to onViewClicked, where the activity tells them apart
 * by view id. unbind reverses this, and a second call throws.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SendFlyControllerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses null as the marker that the bindings are gone.
     */
    private SendFlyControllerActivity target;
    /**
     * Click views are kept apart from the target fields so that unbind can remove their listeners
     * after the fields are nulled.
     */
    private View viewConnectUav;
    private View viewSend;
    private View viewCheck;
    private View viewCheckVersion;

    public SendFlyControllerActivity_ViewBinding(final SendFlyControllerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavTv' and method 'onViewClicked'");
        target.mConnectUavTv = Utils.castView(view, R.id.connect_uav_tv, "field 'mConnectUavTv'", TextView.class);
        viewConnectUav = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap does not start two sends or two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are looked up and cast in one call and get no listener.
        target.mTvFilePath = Utils.findRequiredViewAsType(source, R.id.m_tv_file_path, "field 'mTvFilePath'", TextView.class);
        target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.m_tv_file_size, "field 'mTvFileSize'", TextView.class);
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.m_tv_percent, "field 'mTvPercent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.connect_uav_connect_fly_controller, "field 'mTvCheck' and method 'onViewClicked'");
        target.mTvCheck = Utils.castView(view, R.id.connect_uav_connect_fly_controller, "field 'mTvCheck'", TextView.class);
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvUavId = Utils.findRequiredViewAsType(source, R.id.tv_uav_id, "field 'mTvUavId'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_uav_version, "field 'mTvVersion'", TextView.class);
        target.mTvVersionID = Utils.findRequiredViewAsType(source, R.id.tv_uav_version_id, "field 'mTvVersionID'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_check_version, "field 'mTvGetVersion' and method 'onViewClicked'");
        target.mTvGetVersion = Utils.castView(view, R.id.tv_check_version, "field 'mTvGetVersion'", TextView.class);
        viewCheckVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SendFlyControllerActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference the already cleared
        // click views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConnectUavTv = null;
        target.mTvFilePath = null;
        target.mTvFileSize = null;
        target.mTvPercent = null;
        target.tvSend = null;
        target.mTvCheck = null;
        target.mTvUavId = null;
        target.mTvVersion = null;
        target.mTvVersionID = null;
        target.mTvGetVersion = null;

        // Removing each listener drops its reference to the activity, so the view no longer keeps
        // the activity alive.
        viewConnectUav.setOnClickListener(null);
        viewConnectUav = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewCheck.setOnClickListener(null);
        viewCheck = null;
        viewCheckVersion.setOnClickListener(null);
        viewCheckVersion = null;
    }
}
