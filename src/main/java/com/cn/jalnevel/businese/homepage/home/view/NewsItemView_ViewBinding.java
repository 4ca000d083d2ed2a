/*
 * Fills NewsItemView's six child-view fields from the inflated layout and clears them again on
 * unbind. Each lookup fails at once if a view is missing or has the wrong type, so a layout
 * without one of these ids can't be bound.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class NewsItemView_ViewBinding implements Unbinder {
    private NewsItemView target;

    public NewsItemView_ViewBinding(NewsItemView target, View source) {
        this.target = target;
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.m_iv_cover, "field 'mIvCover'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.m_tv_des, "field 'mTvDes'", TextView.class);
        target.mTvReadNum = Utils.findRequiredViewAsType(source, R.id.m_tv_read_num, "field 'mTvReadNum'", TextView.class);
        target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.m_tv_comment_num, "field 'mTvCommentNum'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.m_tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw, and a local copy is kept so the view
        // fields can still be nulled.
        this.target = null;

        target.mIvCover = null;
        target.mTvTitle = null;
        target.mTvDes = null;
        target.mTvReadNum = null;
        target.mTvCommentNum = null;
        target.mTvDate = null;
    }
}
