/*
 * Shows a loading dialog with no title and an optional message line. Text from setMessage or
 * setMessageRes is kept in loadingText. The text view exists only after onCreate binds the layout,
 * so the setters check for a bound view first, and onCreate calls refreshText to show any text
 * stored before the dialog was created.
 */
package com.cn.jalnevel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;

public class DefaultLoadingDialog extends Dialog {
    @BindView(R.id.tv_loading_text)
    TextView mTvLoading;
    private String loadingText;

    public static DefaultLoadingDialog newInstance(Context context) {
        return new DefaultLoadingDialog(context);
    }

    public DefaultLoadingDialog(Context context) {
        this(context, R.style.dialog_loading_style);
    }

    public DefaultLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.view_dialog_loading);
        // Binding must follow setContentView so the text view can be found in the dialog's
        // content. refreshText dereferences that view and needs it to be non-null.
        ButterKnife.bind(this);
        refreshText();
    }

    private void refreshText() {
        if (!TextUtils.isEmpty(loadingText)) {
            mTvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(loadingText);
        } else {
            // INVISIBLE, unlike GONE, keeps the line's space in the layout, so the dialog's size
            // stays the same when text appears.
            mTvLoading.setVisibility(View.INVISIBLE);
        }

    }

    private void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }


    public void setMessage(String message) {
        this.loadingText = message;
        // Unlike refreshText, an empty message here leaves the current text and visibility as they
        // were.
        if (!TextUtils.isEmpty(loadingText) && mTvLoading != null) {
            mTvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(loadingText);
        }
    }

    public void setMessageRes(int messageRes) {
        // Before onCreate the text is only stored; it appears when onCreate calls refreshText.
        this.setLoadingText(TTAApplication.getInstance().getString(messageRes));
        if (mTvLoading != null) {
            refreshText();
        }
    }

}
