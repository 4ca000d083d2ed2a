/*
 * Binds a VideoBuyDialogFragment to its inflated view: the message text view goes into the
 * fragment's mPrice field, and clicks on the negative and positive buttons are routed to the
 * fragment's onViewClicked. The binder keeps both buttons so that unbind can remove their
 * listeners. unbind can run only once, because a second call finds target already cleared and
 * throws.
 */
package com.cn.jalnevel.businese.common.video;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class VideoBuyDialogFragment_ViewBinding implements Unbinder {
    private VideoBuyDialogFragment target;
    private View negativeButton;
    private View positiveButton;

    public VideoBuyDialogFragment_ViewBinding(final VideoBuyDialogFragment target, View source) {
        this.target = target;
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.message, "field 'mPrice'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.negative_button, "method 'onViewClicked'");
        this.negativeButton = view;
        // DebouncingOnClickListener is ButterKnife's listener that drops rapid repeat clicks. Both
        // buttons call the same handler with the clicked view, so that view is how the fragment
        // can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.positive_button, "method 'onViewClicked'");
        this.positiveButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoBuyDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else so that any later call to unbind reaches the
        // exception above.
        this.target = null;
        target.mPrice = null;
        this.negativeButton.setOnClickListener(null);
        this.negativeButton = null;
        this.positiveButton.setOnClickListener(null);
        this.positiveButton = null;
    }
}
