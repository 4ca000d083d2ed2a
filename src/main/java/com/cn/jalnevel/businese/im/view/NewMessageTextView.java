/*
 * Badge that keeps an unread-message count, capped at 99, and shows a formatted label only when
 * the given count is above 15.
 */
package com.cn.jalnevel.businese.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;

/**
 *
 * 显示未读消息的数量信息
 *
 */
public class NewMessageTextView extends FrameLayout {

    private TextView textView;

    /**
     * 未读的消息的总数
     */
    private int unreadCount;

    public NewMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewMessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's XML layout params are dropped and addView gives
        // it FrameLayout's default match_parent params.
        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.new_message_textview, null);
        addView(textView);
    }

    /**
     * 当未读消息数量超过15，始更新UI
     *
     * @param newMsgCount 未读消息数量
     */
    public void setNewMsgCount(int newMsgCount) {
        //未读数最多记为99
        this.unreadCount = newMsgCount > 99 ? 99 : newMsgCount;
        // The threshold and the label use the raw argument, and the cap affects only
        // getUnreadCount: 120 stores 99 but shows a label built from 120, while 15 stores 15 and
        // hides the badge.
        if (newMsgCount > 15) {
            textView.setText(getContext().getString(R.string.new_msg_count, newMsgCount));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
