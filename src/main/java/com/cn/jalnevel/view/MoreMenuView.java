/*
 * Inflates the more-menu layout as this frame's children and keeps references to its add-position
 * and cancel text views. No listeners or data are set on them here.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;

public class MoreMenuView extends FrameLayout {
    private TextView tvAddPosition;
    private TextView tvCancel;

    public MoreMenuView(Context context) {
        this(context, null);
    }

    public MoreMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout and returns this frame, so the id lookups
        // search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_menu_more_layout, this);
        tvAddPosition = (TextView) view.findViewById(R.id.tv_add_position);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
    }
}
