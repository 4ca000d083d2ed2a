/*
 * Fills the six view fields of a VideoItemView by id from the given source view and clears them
 * again in unbind. VideoItemView's constructor creates it through ButterKnife.bind.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class VideoItemView_ViewBinding implements Unbinder {
  private VideoItemView target;

  public VideoItemView_ViewBinding(VideoItemView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has the wrong type. A layout change therefore fails at construction rather than later.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.m_iv_bg, "field 'mIvBg'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.m_iv_remove, "field 'mIvDelete'", ImageView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mTvVideoDes = Utils.findRequiredViewAsType(source, R.id.m_tv_video_des, "field 'mTvVideoDes'", TextView.class);
    target.mTvVideoLength = Utils.findRequiredViewAsType(source, R.id.m_tv_video_length, "field 'mTvVideoLength'", TextView.class);
    target.mTvVideoWatchedLength = Utils.findRequiredViewAsType(source, R.id.m_tv_video_watched_length, "field 'mTvVideoWatchedLength'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoItemView target = this.target;
    // Calling unbind twice throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mIvDelete = null;
    target.mTvVideoTitle = null;
    target.mTvVideoDes = null;
    target.mTvVideoLength = null;
    target.mTvVideoWatchedLength = null;
  }
}
