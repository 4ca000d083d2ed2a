/*
 * ButterKnife binding for UavIdSwitchActivity. The constructor looks up each bound view in the
 * source view by id, stores it in the activity's field, and attaches debounced listeners that
 * forward taps on the connect entry and on the setting row to onViewClicked. unbind reverses this
 * by clearing the fields and listeners, and it may run only once.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

public class UavIdSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private UavIdSwitchActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View connectUavTvView;

  private View rtkSettingView;

  public UavIdSwitchActivity_ViewBinding(UavIdSwitchActivity target, View source) {
    this.target = target;

    View view;
    // The message names the field and method that require this view, and ButterKnife reports it if
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavTv' and method 'onViewClicked'");
    target.mConnectUavTv = Utils.castView(view, R.id.connect_uav_tv, "field 'mConnectUavTv'", TextView.class);
    connectUavTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mConnectUavFlt = Utils.findRequiredViewAsType(source, R.id.connect_uav_flt, "field 'mConnectUavFlt'", FrameLayout.class);
    target.mConnectUavStatusDs = Utils.findRequiredViewAsType(source, R.id.connect_uav_status, "field 'mConnectUavStatusDs'", DropDownSpinner.class);
    target.mHeaderFlt = Utils.findRequiredViewAsType(source, R.id.m_header_flt, "field 'mHeaderFlt'", LinearLayout.class);
    target.mRtkSettingTv = Utils.findRequiredViewAsType(source, R.id.m_rtk_setting_tv, "field 'mRtkSettingTv'", TextView.class);
    target.mTvUavId = Utils.findRequiredViewAsType(source, R.id.m_tv_uav, "field 'mTvUavId'", TextView.class);
    // The setting row has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.m_rtk_setting_flt, "method 'onViewClicked'");
    rtkSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UavIdSwitchActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectUavTv = null;
    target.mConnectUavFlt = null;
    target.mConnectUavStatusDs = null;
    target.mHeaderFlt = null;
    target.mRtkSettingTv = null;
    target.mTvUavId = null;

    // Listeners are removed so that the views no longer hold a reference to the activity.
    connectUavTvView.setOnClickListener(null);
    connectUavTvView = null;
    rtkSettingView.setOnClickListener(null);
    rtkSettingView = null;
  }
}
