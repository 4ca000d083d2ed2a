/*
 * Binds the search field and result list of SearchNationReginActivity and wires the close icon to
 * onViewClicked through a debouncing listener; unbind clears these bindings once and throws if
 * called again.
 */
package com.cn.jalnevel.businese.common.choosenation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SearchNationReginActivity_ViewBinding implements Unbinder {
  private SearchNationReginActivity target;

  /**
   * Kept only so unbind can detach the close icon's click listener.
   */
  private View closeView;

  public SearchNationReginActivity_ViewBinding(final SearchNationReginActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.m_et_search, "field 'mEtSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recyclerview_result, "field 'mRecyclerView'", RecyclerView.class);
    // The close icon has no field of its own, only the click method, so it is looked up as a plain
    // view.
    view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchNationReginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
