/*
 * Abstract base for load-more footers: a FrameLayout that must implement the FooterState callbacks
 * and accept a CustomRefreshView. Its two constructors only pass their arguments on to
 * FrameLayout.
 */
package com.jalnevel.widget.pullrefreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 类说明：自定义加载更多View的基类，必须继承此类来实现自定义加载更多View
 */
public abstract class BaseFooterView extends FrameLayout implements FooterState {

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setCustomRefreshView(CustomRefreshView refreshView);
}
