/*
 * Connects BookOrderActivity to its layout: six lookups fill the activity's view fields, and each
 * of the two clickable views forwards to one activity method. A binding serves a single activity
 * instance; unbind clears the fields and listeners, and a second unbind call throws
 * IllegalStateException.
 */
package com.cn.jalnevel.businese.student.bookinfo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

/**
 * Wires the activity's fields and click handlers to views in source. The two clickable views are
 * kept so unbind() can detach their listeners.
 */
public class BookOrderActivity_ViewBinding implements Unbinder {

  private BookOrderActivity target;

  private View startBookView;
  private View ruleView;

  public BookOrderActivity_ViewBinding(final BookOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has another type; the quoted text names the field in that message.
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.m_tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvClassTime = Utils.findRequiredViewAsType(source, R.id.m_tv_class_time, "field 'mTvClassTime'",
        TextView.class);
    target.mTvCoachName = Utils.findRequiredViewAsType(source, R.id.m_tv_coach_name, "field 'mTvCoachName'",
        TextView.class);
    target.mTvClassIntro = Utils.findRequiredViewAsType(source, R.id.m_tv_class_intro, "field 'mTvClassIntro'",
        TextView.class);
    target.mCbRule = Utils.findRequiredViewAsType(source, R.id.m_cb_rule, "field 'mCbRule'", CheckBox.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.m_tv_price, "field 'mTvPrice'", TextView.class);
    // The start-book and rule views are kept in fields, not just the local, so unbind can reach
    // them later.
    view = Utils.findRequiredView(source, R.id.m_tv_start_book, "method 'onViewClicked'");
    startBookView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables them after
    // the current one, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onRuleViewClicked'");
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRuleViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before anything is cleared, so the null
    // check rejects any later call.
    BookOrderActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvClassName = null;
    target.mTvClassTime = null;
    target.mTvCoachName = null;
    target.mTvClassIntro = null;
    target.mCbRule = null;
    target.mTvPrice = null;

    // Listeners are removed before the view references are dropped, so taps on these views no
    // longer call into the activity.
    startBookView.setOnClickListener(null);
    startBookView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
  }
}
