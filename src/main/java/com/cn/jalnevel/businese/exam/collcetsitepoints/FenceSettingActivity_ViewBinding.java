/*
 * Binds FenceSettingActivity's map view, title and location text by id. It sends clicks on the
 * back-button layout to onViewClicked and clicks on the more icon to onMoreMenuClicked, both
 * through debounced listeners. Each lookup throws if its id is missing or the view has the wrong
 * type. unbind clears the activity fields and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class FenceSettingActivity_ViewBinding implements Unbinder {
  private FenceSettingActivity target;

  private View viewLeftButton;

  private View viewMore;

  public FenceSettingActivity_ViewBinding(final FenceSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_filed, "field 'mTvTitle'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.m_tv_location, "field 'mTvLocation'", TextView.class);
    // Bound for its click only; the activity keeps no field for the back layout, and the clicked
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.left_button_layout, "method 'onViewClicked'");
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreMenuClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FenceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTvTitle = null;
    target.mTvLocation = null;

    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
