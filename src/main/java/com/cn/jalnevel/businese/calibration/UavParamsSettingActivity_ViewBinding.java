/*
 * Binds the views of UavParamsSettingActivity by id, wires its click handlers, and releases them
 * again in unbind. The constructor looks up each required view in the source view, casts it to its
 * field type and assigns it to the target. The connect prompt, the RTK row and the id row each get
 * a debouncing listener that calls onViewClicked(View); the source view gets one that calls the
 * no-argument onViewClicked. unbind may run once: it clears the target, nulls every bound field
 * and removes each listener it set.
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
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

public class UavParamsSettingActivity_ViewBinding implements Unbinder {
  private UavParamsSettingActivity target;

  /**
   * Views that received click listeners are kept so unbind can remove those listeners later.
   */
  private View viewConnectUavTv;

  private View viewRtkSettingFlt;

  private View viewUavIdSettingFlt;

  private View viewSource;

  public UavParamsSettingActivity_ViewBinding(final UavParamsSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // every listed view must exist.
    view = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavTv' and method 'onViewClicked'");
    target.mConnectUavTv = Utils.castView(view, R.id.connect_uav_tv, "field 'mConnectUavTv'", TextView.class);
    viewConnectUavTv = view;
    // DebouncingOnClickListener forwards a click to doClick and ignores further clicks until the
    // main thread has re-enabled it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mConnectUavFlt = Utils.findRequiredViewAsType(source, R.id.connect_uav_flt, "field 'mConnectUavFlt'", FrameLayout.class);
    target.mConnectUavStatusDs = Utils.findRequiredViewAsType(source, R.id.connect_uav_status, "field 'mConnectUavStatusDs'", DropDownSpinner.class);
    target.mHeaderFlt = Utils.findRequiredViewAsType(source, R.id.m_header_flt, "field 'mHeaderFlt'", LinearLayout.class);
    target.mCustomRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_custom_refresh_layout, "field 'mCustomRefreshLayout'", CustomRefreshView.class);
    target.mListFlt = Utils.findRequiredViewAsType(source, R.id.m_list_flt, "field 'mListFlt'", FrameLayout.class);
    target.mRtkSettingTv = Utils.findRequiredViewAsType(source, R.id.m_rtk_setting_tv, "field 'mRtkSettingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_rtk_setting_flt, "field 'mRtkSettingFlt' and method 'onViewClicked'");
    target.mRtkSettingFlt = Utils.castView(view, R.id.m_rtk_setting_flt, "field 'mRtkSettingFlt'", FrameLayout.class);
    viewRtkSettingFlt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_uav_id_setting_flt, "field 'mUavIdSettingFlt' and method 'onViewClicked'");
    target.mUavIdSettingFlt = Utils.castView(view, R.id.m_uav_id_setting_flt, "field 'mUavIdSettingFlt'", FrameLayout.class);
    viewUavIdSettingFlt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvUavFcuVersion = Utils.findRequiredViewAsType(source, R.id.m_tv_uav_fcu_version, "field 'mTvUavFcuVersion'", TextView.class);
    target.mUavFcuVersionFlt = Utils.findRequiredViewAsType(source, R.id.m_uav_fcu_version_flt, "field 'mUavFcuVersionFlt'", FrameLayout.class);
    viewSource = source;
    // The source view gets a listener for the parameterless onViewClicked.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UavParamsSettingActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectUavTv = null;
    target.mConnectUavFlt = null;
    target.mConnectUavStatusDs = null;
    target.mHeaderFlt = null;
    target.mCustomRefreshLayout = null;
    target.mListFlt = null;
    target.mRtkSettingTv = null;
    target.mRtkSettingFlt = null;
    target.mUavIdSettingFlt = null;
    target.mTvUavFcuVersion = null;
    target.mUavFcuVersionFlt = null;

    // Listeners are removed from the kept views before their references are cleared.
    viewConnectUavTv.setOnClickListener(null);
    viewConnectUavTv = null;
    viewRtkSettingFlt.setOnClickListener(null);
    viewRtkSettingFlt = null;
    viewUavIdSettingFlt.setOnClickListener(null);
    viewUavIdSettingFlt = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
