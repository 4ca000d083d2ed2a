/*
 * A white title bar inflated from the navigation_bar layout, with a left button, a title with an
 * optional icon, a right area and a second, independent right text button. The right area shows a
 * text, an icon, or both depending on which method set it last. Setters change view text and
 * visibility directly. setRightIcon and setRightText go through setRightViewsVisible, so each
 * leaves exactly one of the right text and right icon showing. The getters hand out the inner
 * views for further styling.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.jalnevel.glide.loader.ImageLoader;

public class NavigationBar extends FrameLayout {
    private View rightButtonLayout;
    private View leftButtonLayout;
    private TextView title;
    private TextView rightText;
    private TextView rightText2;
    private ImageView rightIcon;
    private ImageView titleIcon;
    private ImageView redIcon;
    private View bottomLine;

    public NavigationBar(Context context) {
        super(context);
        initView();
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated straight into this FrameLayout, so the views found here are its
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.navigation_bar, this);
        leftButtonLayout = view.findViewById(R.id.left_button_layout);
        rightButtonLayout = view.findViewById(R.id.right_button_layout);
        titleIcon = view.findViewById(R.id.iv_title_icon);
        title = view.findViewById(R.id.title);
        rightIcon = view.findViewById(R.id.right_icon);
        redIcon = view.findViewById(R.id.iv_red);
        rightText = view.findViewById(R.id.right_text);
        rightText2 = view.findViewById(R.id.right_text_2);
        bottomLine = view.findViewById(R.id.bottom_line);
        this.setBackgroundColor(getResources().getColor(R.color.font_color_white));
    }

    public void setTitle(String titleRes) {
        // A null or empty title is ignored and the previous title stays.
        if (!TextUtils.isEmpty(titleRes)) {
            title.setText(titleRes);
        }
    }

    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void hideRightButtons() {
        // The text and icon are set GONE along with the layout. The second right text button is
        // not changed here or in showRightButtons.
        rightButtonLayout.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
    }

    public void showRightButtons() {
        rightButtonLayout.setVisibility(VISIBLE);
        // Shows the text and the icon together, unlike setRightIcon and setRightText, which each
        // show only one of them.
        rightText.setVisibility(VISIBLE);
        rightIcon.setVisibility(VISIBLE);
    }

    public void setTitleIconRes(int res) {
        titleIcon.setVisibility(VISIBLE);
        ImageLoader.loadResource(titleIcon, res);
    }

    public void showRightTextOnly() {
        rightButtonLayout.setVisibility(VISIBLE);
        rightText.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
    }

    public void setRightIcon(int iconRes) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(iconRes);
        // Neither setRightIcon nor setRightText makes rightButtonLayout visible. After
        // hideRightButtons, the right views stay hidden until showRightButtons or
        // showRightTextOnly is called.
        setRightViewsVisible(true);
    }

    public void setRightIcon(Bitmap iconBitmap) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageBitmap(iconBitmap);
        setRightViewsVisible(true);
    }

    public void setRightText(String rightText) {
        // An empty string keeps the earlier text but still shows the text view and hides the icon.
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText.setText(rightText);
        }
        this.rightText.setVisibility(View.VISIBLE);
        setRightViewsVisible(false);
    }

    public void setRightText(int textRes) {
        setRightText(getContext().getString(textRes));
    }

    public void setRightButton2Text(int res) {
        setRightButton2Text(getContext().getString(res));
    }

    public void setRightButton2Text(String res) {
        rightText2.setVisibility(VISIBLE);
        rightText2.setText(res);
    }

    public void setRightTextColor(int colorRes) {
        // The argument is a colour resource id, not a colour value; it is resolved through
        // getResources().
        rightText.setTextColor(getResources().getColor(colorRes));
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftButtonLayout.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        rightButtonLayout.setOnClickListener(listener);
    }

    public void setRightButton2OnClickListener(OnClickListener listener) {
        rightText2.setOnClickListener(listener);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enable) {
        // Enabling or disabling does not affect the second right text button.
        rightButtonLayout.setEnabled(enable);
        rightIcon.setEnabled(enable);
        rightText.setEnabled(enable);
    }

    private void setRightViewsVisible(boolean isImageRight) {
        rightText.setVisibility(isImageRight ? View.GONE : View.VISIBLE);
        rightIcon.setVisibility(isImageRight ? View.VISIBLE : View.GONE);
    }

    public View getRightButtonLayout() {
        return rightButtonLayout;
    }

    public View getLeftButtonLayout() {
        return leftButtonLayout;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightText() {
        return rightText;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public View getBottomLine() {
        return bottomLine;
    }
}
