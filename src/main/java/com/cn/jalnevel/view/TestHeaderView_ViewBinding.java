/*
 * Finds the required my-wrongs view in the layout and attaches a debouncing click listener that
 * forwards each click to TestHeaderView.onViewClicked. Repeated clicks in quick succession are
 * dropped. unbind removes the listener and drops both references.
 */
package com.cn.jalnevel.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class TestHeaderView_ViewBinding implements Unbinder {
    private TestHeaderView target;

    /**
     * Kept so that unbind can remove the listener from the same view.
     */
    private View myWrongsView;

    public TestHeaderView_ViewBinding(final TestHeaderView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.m_si_my_wrongs, "method 'onViewClicked'");
        myWrongsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared on the first unbind, so a second call throws IllegalStateException
        // before touching myWrongsView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        myWrongsView.setOnClickListener(null);
        myWrongsView = null;
    }
}
