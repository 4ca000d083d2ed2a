/*
 * Butter Knife binding for PracticeScoreListActivity. The constructor first runs the base activity
 * binding, then assigns m_custom_refresh_layout from source, and fails if that view is missing or
 * is not a CustomRefreshView. unbind nulls the field before the base unbind, and a second call
 * throws because the first call cleared target.
 */
package com.cn.jalnevel.businese.student.testrecord;

import android.view.View;

import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreActivity_ViewBinding;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

public class PracticeScoreListActivity_ViewBinding extends BaseRefreshLoadMoreActivity_ViewBinding {
  private PracticeScoreListActivity target;

  public PracticeScoreListActivity_ViewBinding(PracticeScoreListActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mCustomRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_custom_refresh_layout, "field 'mCustomRefreshLayout'", CustomRefreshView.class);
  }

  @Override
  public void unbind() {
    PracticeScoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomRefreshLayout = null;

    super.unbind();
  }
}
