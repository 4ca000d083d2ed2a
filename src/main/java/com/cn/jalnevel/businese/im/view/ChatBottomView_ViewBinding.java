/*
 * Connects ChatBottomView's annotated fields and its onClick method to the inflated layout. The
 * constructor looks up each view by id and assigns it to the target, and gives the seven clickable
 * views a listener that forwards to target.onClick. unbind reverses this, clearing the target's
 * fields and removing the listeners from the views it kept for that purpose, and may succeed only
 * once per binding.
 */
package com.cn.jalnevel.businese.im.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.emoj.EmMenuView;
import com.cn.jalnevel.view.AudioRecorderView;
import com.cn.jalnevel.view.PasteEditTextView;

/**
 * Implements the Unbinder that ButterKnife.bind hands back to its caller.
 */
public class ChatBottomView_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredView throws an IllegalStateException carrying the given description when
     * an id is missing from the layout, so a layout lacking any of these ids fails during
     * ChatBottomView construction.
     */
    public ChatBottomView_ViewBinding(final ChatBottomView target, View source) {
        this.target = target;

        // Utils.castView checks the view against the field type; the uncast view is also kept in a
        // private field so unbind can remove its listener.
        target.mIvVoice = Utils.castView(mIvVoiceView = Utils.findRequiredView(source, R.id.m_iv_voice, "field 'mIvVoice' and method " + "'onClick'"), R
                .id.m_iv_voice, "field 'mIvVoice'", ImageView.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable post has run, a guard shared by all such listeners, so quick repeated taps
        // reach onClick once.
        mIvVoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvInput = Utils.castView(mIvInputView = Utils.findRequiredView(source, R.id.m_iv_input, "field 'mIvInput' and method " + "'onClick'"), R
                .id.m_iv_input, "field 'mIvInput'", ImageView.class);
        mIvInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling use findRequiredViewAsType, which combines lookup and type
        // check in one step.
        target.mSwitcherLeft = Utils.findRequiredViewAsType(source, R.id.m_switcher_voice_input, "field 'mSwitcherLeft'", ViewSwitcher.class);
        target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.m_input_edit, "field 'mInputEdit'", PasteEditTextView.class);
        target.mVoiceButton = Utils.findRequiredViewAsType(source, R.id.m_voice_button, "field 'mVoiceButton'", AudioRecorderView.class);
        target.mSwitcherCenter = Utils.findRequiredViewAsType(source, R.id.m_switcher_input_bt_voice, "field 'mSwitcherCenter'", ViewSwitcher.class);
        target.mIvEmoj = Utils.castView(mIvEmojView = Utils.findRequiredView(source, R.id.m_iv_emoj, "field 'mIvEmoj' and method 'onClick'"), R.id.m_iv_emoj,
                "field 'mIvEmoj'", ImageView.class);
        mIvEmojView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBtInput = Utils.castView(mBtInputView = Utils.findRequiredView(source, R.id.m_bt_input, "field 'mBtInput' and method 'onClick'"), R.id.m_bt_input,
                "field 'mBtInput'", ImageView.class);
        mBtInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwitcherEmojIcon = Utils.findRequiredViewAsType(source, R.id.m_switcher_emoj_input, "field 'mSwitcherEmojIcon'", ViewSwitcher.class);
        target.mIvMore = Utils.castView(mIvMoreView = Utils.findRequiredView(source, R.id.m_iv_more, "field 'mIvMore' and method 'onClick'"), R.id.m_iv_more,
                "field 'mIvMore'", ImageView.class);
        mIvMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBtSend = Utils.castView(mBtSendView = Utils.findRequiredView(source, R.id.m_bt_send, "field 'mBtSend' and method 'onClick'"), R.id.m_bt_send,
                "field 'mBtSend'", TextView.class);
        mBtSendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwitcherRight = Utils.findRequiredViewAsType(source, R.id.m_switcher_add_send, "field 'mSwitcherRight'", ViewSwitcher.class);
        target.mSwitcherBottom = Utils.findRequiredViewAsType(source, R.id.m_switcher_emoj_menu, "field 'mSwitcherBottom'", ViewSwitcher.class);
        target.mEmojiMenu = Utils.findRequiredViewAsType(source, R.id.emoji_menu, "field 'mEmojiMenu'", EmMenuView.class);
        target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
        // No cast is needed because the field is a plain View.
        target.viewTransparent = Utils.findRequiredView(source, R.id.view_transparent, "field 'viewTransparent'");
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
        // ll_add_pic has no field in ChatBottomView; only its click is bound, and the reference is
        // kept for unbind.
        llAddPicView = Utils.findRequiredView(source, R.id.ll_add_pic, "method 'onClick'");
        llAddPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChatBottomView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the null check above rejects any later call.
        this.target = null;

        target.mIvVoice = null;
        target.mIvInput = null;
        target.mSwitcherLeft = null;
        target.mInputEdit = null;
        target.mVoiceButton = null;
        target.mSwitcherCenter = null;
        target.mIvEmoj = null;
        target.mBtInput = null;
        target.mSwitcherEmojIcon = null;
        target.mIvMore = null;
        target.mBtSend = null;
        target.mSwitcherRight = null;
        target.mSwitcherBottom = null;
        target.mEmojiMenu = null;
        target.llMsg = null;
        target.viewTransparent = null;
        target.llChat = null;

        // Removing the listeners drops their references to the target along with the stored views.
        mIvVoiceView.setOnClickListener(null);
        mIvVoiceView = null;
        mIvInputView.setOnClickListener(null);
        mIvInputView = null;
        mIvEmojView.setOnClickListener(null);
        mIvEmojView = null;
        mBtInputView.setOnClickListener(null);
        mBtInputView = null;
        mIvMoreView.setOnClickListener(null);
        mIvMoreView = null;
        mBtSendView.setOnClickListener(null);
        mBtSendView = null;
        llAddPicView.setOnClickListener(null);
        llAddPicView = null;
    }

    /**
     * Non-null exactly while the bindings are active.
     */
    private ChatBottomView target;

    /**
     * Private references to the clickable views, held only so unbind can detach their listeners.
     */
    private View mIvVoiceView;

    private View mIvInputView;

    private View mIvEmojView;

    private View mBtInputView;

    private View mIvMoreView;

    private View mBtSendView;

    private View llAddPicView;
}
