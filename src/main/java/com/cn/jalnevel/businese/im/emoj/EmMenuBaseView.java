/*
 * Abstract LinearLayout base for emoji menus, holding one listener for emoji taps and for the
 * delete button. Subclasses build the views and call the listener. The listener is null until
 * setEmojiconMenuListener is called, so every call site must check it.
 */
package com.cn.jalnevel.businese.im.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cn.jalnevel.businese.im.model.Emoji;

/**
 * 表情菜单基类
 */
public abstract class EmMenuBaseView extends LinearLayout {

    protected EmojiconMenuListener listener;

    public EmMenuBaseView(Context context) {
        super(context);
    }

    public EmMenuBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmMenuBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EmojiconMenuListener {
        /**
         * 表情被点击
         */
        void onEmojiClicked(Emoji emoji);

        /**
         * 删除按钮被点击
         */
        void onDeleteClicked();
    }
}
