/*
 * Fills the four view fields of ChatMainActivity from its inflated layout and clears them again,
 * following the ButterKnife Unbinder contract that ButterKnife.bind relies on.
 */
package com.cn.jalnevel.businese.im.chatmain;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.view.ChatBottomView;
import com.cn.jalnevel.view.VoiceRecordView;
import com.cn.jalnevel.widge.KeySoftRecycleView;

public class ChatMainActivity_ViewBinding implements Unbinder {

  private ChatMainActivity target;

  public ChatMainActivity_ViewBinding(ChatMainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, throws instead of leaving
    // the field null.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'",
        KeySoftRecycleView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'",
        SwipeRefreshLayout.class);
    target.mChatVoiceView = Utils.findRequiredViewAsType(source, R.id.m_chat_voice_view, "field 'mChatVoiceView'",
        VoiceRecordView.class);
    target.mImChatBottomview = Utils.findRequiredViewAsType(source, R.id.m_im_chat_bottomview, "field 'mImChatBottomview'",
        ChatBottomView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and nulled before the fields are cleared, so a second unbind
    // call hits the check and throws rather than clearing twice.
    ChatMainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerview = null;
    target.mRefreshLayout = null;
    target.mChatVoiceView = null;
    target.mImChatBottomview = null;
  }
}
