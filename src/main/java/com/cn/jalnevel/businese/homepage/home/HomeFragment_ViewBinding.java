/*
 * Wires HomeFragment to its layout. The constructor looks up five fields by id, failing if any is
 * missing or of the wrong type, and attaches a debouncing click listener to five more views, each
 * forwarding to onViewClicked, which tells them apart by id. Those five views are kept so unbind
 * can detach their listeners. unbind clears the fields and the listeners and may run only once.
 */
package com.cn.jalnevel.businese.homepage.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.view.MarqueeView;
import com.cn.jalnevel.widge.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewEducation;

  private View viewService;

  private View viewAgriculture;

  private View viewExam;

  private View viewMoreNotification;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.m_banner, "field 'mBanner'", Banner.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvPlantPro = Utils.findRequiredViewAsType(source, R.id.tv_plant_protection, "field 'mTvPlantPro'", TextView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.mRlBroad = Utils.findRequiredViewAsType(source, R.id.m_rl_broadcastl, "field 'mRlBroad'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_education, "method 'onViewClicked'");
    viewEducation = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been released, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'onViewClicked'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agriculture, "method 'onViewClicked'");
    viewAgriculture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exam, "method 'onViewClicked'");
    viewExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_more_system_notification, "method 'onViewClicked'");
    viewMoreNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mRecyclerview = null;
    target.mTvPlantPro = null;
    target.mMarqueeView = null;
    target.mRlBroad = null;

    // Removing the listeners stops these views from holding references back to the fragment.
    viewEducation.setOnClickListener(null);
    viewEducation = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewAgriculture.setOnClickListener(null);
    viewAgriculture = null;
    viewExam.setOnClickListener(null);
    viewExam = null;
    viewMoreNotification.setOnClickListener(null);
    viewMoreNotification = null;
  }
}
