/*
 * ButterKnife binding for UavParamsInfoActivity. The constructor fills the ten view fields by id
 * from the source view and wires the cancel and confirm buttons, which have no fields, to
 * onViewClicked through debounced listeners. unbind clears the fields, detaches both listeners and
 * drops the target, so any later binding work needs a new instance. Calling unbind twice throws
 * IllegalStateException.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.NumberEditText;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

public class UavParamsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards, which lets unbind detect a repeated call.
   */
  private UavParamsInfoActivity target;

  /**
   * Held only so that unbind can detach the cancel listener.
   */
  private View cancelView;

  /**
   * Held only so that unbind can detach the confirm listener.
   */
  private View confirmView;

  public UavParamsInfoActivity_ViewBinding(UavParamsInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup both finds the view and checks its type, and the message names the field for
    // ButterKnife's error when the view is missing or of the wrong type.
    target.mParamsNameCn = Utils.findRequiredViewAsType(source, R.id.m_params_name_cn, "field 'mParamsNameCn'", TextView.class);
    target.mParamsName = Utils.findRequiredViewAsType(source, R.id.m_params_name, "field 'mParamsName'", TextView.class);
    target.mParamsDescription = Utils.findRequiredViewAsType(source, R.id.m_params_description, "field 'mParamsDescription'", TextView.class);
    target.mParamsMaxValue = Utils.findRequiredViewAsType(source, R.id.m_params_max_value, "field 'mParamsMaxValue'", TextView.class);
    target.mParamsMinValue = Utils.findRequiredViewAsType(source, R.id.m_params_min_value, "field 'mParamsMinValue'", TextView.class);
    target.mParamsDefaultValue = Utils.findRequiredViewAsType(source, R.id.m_params_default_value, "field 'mParamsDefaultValue'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.m_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mValueEt = Utils.findRequiredViewAsType(source, R.id.m_value_et, "field 'mValueEt'", NumberEditText.class);
    target.mValueSpiner = Utils.findRequiredViewAsType(source, R.id.m_value_spiner, "field 'mValueSpiner'", DropDownSpinner.class);
    target.mInputError = Utils.findRequiredViewAsType(source, R.id.m_input_error, "field 'mInputError'", TextView.class);
    // Cancel and confirm are bound only for their clicks and are sent to the same handler, which
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.m_cancel_tv, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_confirm_tv, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UavParamsInfoActivity target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParamsNameCn = null;
    target.mParamsName = null;
    target.mParamsDescription = null;
    target.mParamsMaxValue = null;
    target.mParamsMinValue = null;
    target.mParamsDefaultValue = null;
    target.mSeekBar = null;
    target.mValueEt = null;
    target.mValueSpiner = null;
    target.mInputError = null;

    // Detaching the listeners stops the buttons from still calling into the activity after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
