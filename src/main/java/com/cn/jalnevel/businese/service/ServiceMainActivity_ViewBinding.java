/*
 * Connects ServiceMainActivity's annotated fields and its onViewClicked handler to views in the
 * inflated layout, and undoes this in unbind. The constructor resolves each id against source,
 * assigns the typed fields and installs a debounced click listener on each clickable view. It
 * keeps each clicked view so that unbind can detach its listener. unbind clears the target first,
 * so a second call throws.
 */
package com.cn.jalnevel.businese.service;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.view.BaseGridItem;

public class ServiceMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a repeated call.
   */
  private ServiceMainActivity target;

  /**
   * These four fields hold the clicked views rather than listeners; unbind uses them to remove the
   * click handlers.
   */
  private View aftermarketOutletsListener;
  private View telephoneListener;
  private View consultationListener;
  private View moreQuestionsListener;

  public ServiceMainActivity_ViewBinding(final ServiceMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another type.
    target.mLlFrequently = Utils.findRequiredViewAsType(source, R.id.m_ll_frequently, "field 'mLlFrequently'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bi_aftermarket_outlets, "field 'biAftermarketOutlets' and method 'onViewClicked'");
    target.biAftermarketOutlets = Utils.castView(view, R.id.bi_aftermarket_outlets, "field 'biAftermarketOutlets'", BaseGridItem.class);
    aftermarketOutletsListener = view;
    // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a
    // double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bi_telephone_customer_service, "field 'biTelephoneCustomerService' and method 'onViewClicked'");
    target.biTelephoneCustomerService = Utils.castView(view, R.id.bi_telephone_customer_service, "field 'biTelephoneCustomerService'", BaseGridItem.class);
    telephoneListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bi_online_consultation, "field 'biOnlineConsultation' and method 'onViewClicked'");
    target.biOnlineConsultation = Utils.castView(view, R.id.bi_online_consultation, "field 'biOnlineConsultation'", BaseGridItem.class);
    consultationListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // m_tv_more_questions has no field, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.m_tv_more_questions, "method 'onViewClicked'");
    moreQuestionsListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlFrequently = null;
    target.biAftermarketOutlets = null;
    target.biTelephoneCustomerService = null;
    target.biOnlineConsultation = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the
    // activity can be collected even if the views live on.
    aftermarketOutletsListener.setOnClickListener(null);
    aftermarketOutletsListener = null;
    telephoneListener.setOnClickListener(null);
    telephoneListener = null;
    consultationListener.setOnClickListener(null);
    consultationListener = null;
    moreQuestionsListener.setOnClickListener(null);
    moreQuestionsListener = null;
  }
}
