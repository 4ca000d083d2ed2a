/*
 * Binds UavStatusTextActivity's fields to views in its layout. A debounced click on connect_uav_tv
 * calls the activity's no-argument onViewClicked, which starts a connection. The constructor fails
 * on any missing view, and unbind clears the fields and the listener exactly once.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

public class UavStatusTextActivity_ViewBinding implements Unbinder {
  private UavStatusTextActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View connectUavTvView;

  public UavStatusTextActivity_ViewBinding(final UavStatusTextActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavTv' and method 'onViewClicked'");
    target.mConnectUavTv = Utils.castView(view, R.id.connect_uav_tv, "field 'mConnectUavTv'", TextView.class);
    connectUavTvView = view;
    // The debounced listener ignores rapid repeat taps, so a double tap does not start two
    // connection attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mConnectUavFlt =
        Utils.findRequiredViewAsType(source, R.id.connect_uav_flt, "field 'mConnectUavFlt'", FrameLayout.class);
    target.mConnectUavStatusDs =
        Utils.findRequiredViewAsType(source, R.id.connect_uav_status, "field 'mConnectUavStatusDs'", DropDownSpinner.class);
    // Each findRequiredViewAsType call throws if the layout lacks the id or the view has a
    // different type.
    target.mCustomRefreshLayout = Utils.findRequiredViewAsType(source,
        R.id.m_custom_refresh_layout, "field 'mCustomRefreshLayout'", CustomRefreshView.class);
    target.mListFlt = Utils.findRequiredViewAsType(source, R.id.m_list_flt, "field 'mListFlt'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UavStatusTextActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectUavTv = null;
    target.mConnectUavFlt = null;
    target.mConnectUavStatusDs = null;
    target.mCustomRefreshLayout = null;
    target.mListFlt = null;

    connectUavTvView.setOnClickListener(null);
    connectUavTvView = null;
  }
}
