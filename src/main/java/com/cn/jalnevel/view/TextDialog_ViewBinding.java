/*
 * Binds the TextDialog's four TextView fields to the views with matching ids and routes cancel_tv
 * taps to onViewClicked. ButterKnife.bind in the dialog's onCreate creates it, and unbind undoes
 * all of it.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class TextDialog_ViewBinding implements Unbinder {
    private TextDialog target;

    private View clickedView;

    public TextDialog_ViewBinding(final TextDialog target, View view) {
        this.target = target;

        target.mTipTv = Utils.findRequiredViewAsType(view, R.id.tip_tv, "field 'mTipTv'", TextView.class);
        // cancel_tv is both a field and a click target, so it is looked up once and kept in
        // clickedView so that unbind can remove its listener.
        View Cancel = Utils.findRequiredView(view, R.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
        target.mCancelTv = Utils.castView(Cancel, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        clickedView = Cancel;
        // The debouncing listener ignores further taps until the main thread re-enables it, so a
        // quick double tap does not dismiss twice.
        Cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.mConfirmTv = Utils.findRequiredViewAsType(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
        target.mOtherButton = Utils.findRequiredViewAsType(view, R.id.other_button, "field 'mOtherButton'", TextView.class);
    }

    @Override
    public void unbind() {
        TextDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipTv = null;
        target.mCancelTv = null;
        target.mConfirmTv = null;
        target.mOtherButton = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
