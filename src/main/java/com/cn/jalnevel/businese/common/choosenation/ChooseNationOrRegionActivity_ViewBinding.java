/*
 * Binds ChooseNationOrRegionActivity's four view fields from the inflated layout and routes clicks
 * on the search text to onViewClicked through a debouncing listener; unbind clears the fields and
 * that listener and may run only once.
 */
package com.cn.jalnevel.businese.common.choosenation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.SideBar;

public class ChooseNationOrRegionActivity_ViewBinding implements Unbinder {
  private ChooseNationOrRegionActivity target;

  /**
   * Kept only so unbind can detach the click listener from the search text.
   */
  private View toSearchView;

  public ChooseNationOrRegionActivity_ViewBinding(final ChooseNationOrRegionActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field and method description if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_to_search, "field 'mTvToSearch' and method 'onViewClicked'");
    target.mTvToSearch = Utils.castView(view, R.id.tv_to_search, "field 'mTvToSearch'", TextView.class);
    toSearchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.m_sidebar, "field 'mSidebar'", SideBar.class);
    target.mTvToast = Utils.findRequiredViewAsType(source, R.id.m_tv_toast, "field 'mTvToast'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseNationOrRegionActivity target = this.target;
    // A second unbind throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToSearch = null;
    target.mRecyclerview = null;
    target.mSidebar = null;
    target.mTvToast = null;

    toSearchView.setOnClickListener(null);
    toSearchView = null;
  }
}
