/*
 * Provides a settings row built from the item_settings layout, with an icon, title, content text,
 * a right-hand icon and a divider line. All constructors end in applyAttributes, which inflates
 * the layout into this view, binds the child fields and then applies any XML attributes. The
 * setters afterwards change the title, content or icon directly. Rows created in code without
 * attributes keep whatever the layout defines.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;

/**
 * item_settings
 */
public class SettingItem extends RelativeLayout {

    @BindView(R.id.item_icon)
    ImageView icon;//图标
    @BindView(R.id.item_title)
    TextView titleText;//标题
    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.content)
    TextView contentText;//内容
    @BindView(R.id.iv_right)
    ImageView ivRight;//右边图标

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SettingItem(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
        // Runs during construction, so the child fields are bound before any setter can be called.
        applyAttributes(attributeSet);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        // With this view given as root, inflate attaches the layout to it and returns this view.
        // Binding that result therefore fills this object's fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_settings,
            this);
        ButterKnife.bind(view);
        // Without an attribute set (code constructor), no attributes are read and the children
        // stay as laid out.
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.SettingItem);
            // The line, icon and right icon all default to visible when the attribute is absent.
            boolean isShowLine = typedArray
                .getBoolean(R.styleable.SettingItem_isShowLine, true);
            CharSequence content = typedArray
                .getText(R.styleable.SettingItem_content);

            boolean isShowIcon = typedArray
                .getBoolean(R.styleable.SettingItem_isShowIcon, true);
            boolean isShowRight = typedArray
                .getBoolean(R.styleable.SettingItem_isShowRight, true);
            if (isShowIcon) {
                icon.setVisibility(View.VISIBLE);
                Drawable drawable = typedArray.getDrawable(R.styleable.SettingItem_src);
                icon.setImageDrawable(drawable);
            } else {
                // A hidden left icon is GONE, freeing its space. The right icon and line below
                // only turn INVISIBLE, so they keep their room.
                icon.setVisibility(View.GONE);
            }
            ivRight.setVisibility(isShowRight ? View.VISIBLE
                : View.INVISIBLE);

            CharSequence title = typedArray
                .getText(R.styleable.SettingItem_titleText);
            titleText.setText(title);
            contentText.setText(content);
            lineView.setVisibility(isShowLine ? View.VISIBLE : View.INVISIBLE);

            // The TypedArray is released once all its values have been read.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setIconImage(int resourceId) {
        icon.setImageResource(resourceId);
    }
}
