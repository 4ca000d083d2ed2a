/*
 * Connects UavRTKSwitchActivity's fields to views in its inflated layout and sends clicks on two
 * of those views to onViewClicked(View). The constructor looks up each view and throws if it is
 * missing. unbind later drops those references and listeners.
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

public class UavRTKSwitchActivity_ViewBinding implements Unbinder {
  private UavRTKSwitchActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View connectUavTvView;
  private View rtkSettingFltView;

  public UavRTKSwitchActivity_ViewBinding(final UavRTKSwitchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavTv' and method 'onViewClicked'");
    target.mConnectUavTv = Utils.castView(view, R.id.connect_uav_tv, "field 'mConnectUavTv'", TextView.class);
    connectUavTvView = view;
    // Debouncing drops rapid repeat taps, so the dialog or the connect flow is not triggered twice
    // by one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mConnectUavFlt =
        Utils.findRequiredViewAsType(source, R.id.connect_uav_flt, "field 'mConnectUavFlt'", FrameLayout.class);
    target.mConnectUavStatusDs =
        Utils.findRequiredViewAsType(source, R.id.connect_uav_status, "field 'mConnectUavStatusDs'", DropDownSpinner.class);
    target.mHeaderFlt = Utils.findRequiredViewAsType(source, R.id.m_header_flt, "field 'mHeaderFlt'", LinearLayout.class);
    target.mRtkSettingTv = Utils.findRequiredViewAsType(source, R.id.m_rtk_setting_tv, "field 'mRtkSettingTv'", TextView.class);
    // This view is bound for clicks only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.m_rtk_setting_flt, "method 'onViewClicked'");
    rtkSettingFltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UavRTKSwitchActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectUavTv = null;
    target.mConnectUavFlt = null;
    target.mConnectUavStatusDs = null;
    target.mHeaderFlt = null;
    target.mRtkSettingTv = null;

    connectUavTvView.setOnClickListener(null);
    connectUavTvView = null;
    rtkSettingFltView.setOnClickListener(null);
    rtkSettingFltView = null;
  }
}
