/*
 * Shows a title-less dialog from the dialog_text layout, with a tip line, a cancel button that
 * dismisses it, a confirm button and an optional extra button. ButterKnife binds the views in
 * onCreate, and show() triggers onCreate on first display. Until the dialog has been shown once,
 * the null-guarded setters therefore do nothing.
 */
package com.cn.jalnevel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;

public class TextDialog extends Dialog {


    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.other_button)
    TextView mOtherButton;

    public TextDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        ButterKnife.bind(this);
    }

    public void showTip(String tip) {
        // show() comes first because its first call runs onCreate, which binds mTipTv. Setting the
        // text before it would find the field still null.
        show();
        if (mTipTv != null) {
            mTipTv.setText(tip);
        }
    }

    public void showTipRes(int resId) {
        show();
        if (mTipTv != null) {
            mTipTv.setText(resId);
        }

    }

    @OnClick(R.id.cancel_tv)
    public void onViewClicked() {
        dismiss();
    }

    public void setConfirmClickListener(android.view.View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
    }

    public void setConfirmText(int resId) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(resId);
        }
    }

    public void setOtherButtonVisible(boolean visible) {
        if (mOtherButton != null){
            if (visible){
                mOtherButton.setVisibility(View.VISIBLE);
            }else {
                mOtherButton.setVisibility(View.GONE);
            }

        }
    }

    public void setOtherButtonClickListener(View.OnClickListener listener){
        if (mOtherButton != null){
            mOtherButton.setOnClickListener(listener);
        }
    }

    public void setOtherButtonText(int text){
        if (mOtherButton != null){
            mOtherButton.setText(text);
        }
    }
}
