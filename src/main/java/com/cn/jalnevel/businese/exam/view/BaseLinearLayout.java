/*
 * Base for custom LinearLayouts that inflate their own layout into themselves during construction,
 * bind ButterKnife fields to that content, and then hand over to the subclass to set up its views.
 */
package com.cn.jalnevel.businese.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public abstract class BaseLinearLayout extends LinearLayout {

    protected Context context;

    protected abstract void initViews();

    protected abstract int getLayoutRes();

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(getLayoutRes(), this));
        // initViews runs inside the superclass constructor, before any subclass field initializers
        // run, so it cannot rely on them.
        initViews();
    }
}
