/*
 * Connects the annotated fields of AccelCaliActivity to the views of its layout and sends clicks
 * on its five button views to its onClick method. The constructor looks up each view by id and
 * keeps the clickable ones so that unbind can detach their listeners. unbind then nulls every
 * field and marks the binding as cleared, so it may be called only once.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

public class AccelCaliActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target is how a second unbind call is detected.
   */
  private AccelCaliActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View viewConnectUav;

  private View viewStart;

  private View viewNext;

  private View viewComplete;

  private View viewCancel;

  public AccelCaliActivity_ViewBinding(final AccelCaliActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent and puts the quoted description in
    // its message, so a layout missing any of these views fails at bind time instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.connect_uav_tv, "field 'mConnectUavRlt' and method 'onClick'");
    target.mConnectUavRlt = Utils.castView(view, R.id.connect_uav_tv, "field 'mConnectUavRlt'", TextView.class);
    viewConnectUav = view;
    // The debouncing listener drops further clicks until its pending reset runs. All five
    // listeners forward to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accel_cali_start_tv, "field 'mStartRlt' and method 'onClick'");
    target.mStartRlt = Utils.castView(view, R.id.accel_cali_start_tv, "field 'mStartRlt'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accel_cali_next_tv, "field 'mNextRlt' and method 'onClick'");
    target.mNextRlt = Utils.castView(view, R.id.accel_cali_next_tv, "field 'mNextRlt'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accel_cali_complete_tv, "field 'mFinishRlt' and method 'onClick'");
    target.mFinishRlt = Utils.castView(view, R.id.accel_cali_complete_tv, "field 'mFinishRlt'", TextView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accel_cali_cancel_tv, "field 'mCancelRlt' and method 'onClick'");
    target.mCancelRlt = Utils.castView(view, R.id.accel_cali_cancel_tv, "field 'mCancelRlt'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Views without click handlers are looked up and cast in one call and need no stored
    // reference.
    target.mShowImage = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'mShowImage'", ImageView.class);
    target.mConnectStatusds = Utils.findRequiredViewAsType(source, R.id.connect_status_tv, "field 'mConnectStatusds'", DropDownSpinner.class);
    target.mShowText = Utils.findRequiredViewAsType(source, R.id.accel_cali_mag1_tv, "field 'mShowText'", TextView.class);
  }

  @Override
  public void unbind() {
    AccelCaliActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so the binding counts as released even if a later
    // step throws.
    this.target = null;

    target.mConnectUavRlt = null;
    target.mStartRlt = null;
    target.mNextRlt = null;
    target.mFinishRlt = null;
    target.mCancelRlt = null;
    target.mShowImage = null;
    target.mConnectStatusds = null;
    target.mShowText = null;

    // Removing the listeners drops the anonymous listener objects, which hold the target activity.
    viewConnectUav.setOnClickListener(null);
    viewConnectUav = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
