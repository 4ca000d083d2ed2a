/*
 * Fills RecommendedView's cover, title, description and length fields from its layout, failing at
 * once on a missing or mistyped view, and sets them back to null on unbind.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class RecommendedView_ViewBinding implements Unbinder {
    private RecommendedView target;

    public RecommendedView_ViewBinding(RecommendedView target, View source) {
        this.target = target;
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.m_iv_cover, "field 'mIvCover'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.m_tv_des, "field 'mTvDes'", TextView.class);
        target.mTvLength = Utils.findRequiredViewAsType(source, R.id.m_tv_length, "field 'mTvLength'", TextView.class);
    }

    /**
     * A second call throws, because target is cleared before the fields are reset through the
     * local copy.
     */
    @Override
    public void unbind() {
        RecommendedView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvCover = null;
        target.mTvTitle = null;
        target.mTvDes = null;
        target.mTvLength = null;
    }
}
