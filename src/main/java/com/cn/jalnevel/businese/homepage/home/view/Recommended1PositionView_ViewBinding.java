/*
 * Sends clicks from the sign-up, competition and examination views of a Recommended1PositionView
 * to its onClick, and keeps those views so that unbind can detach the listeners. The view has no
 * bound fields, so only listeners are set and cleared.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class Recommended1PositionView_ViewBinding implements Unbinder {
    private Recommended1PositionView target;
    private View viewSignUp;
    private View viewCompetition;
    private View viewExamination;

    /**
     * A missing id throws during the lookup, and each debouncing listener ignores repeat clicks
     * that come before the previous one has been handled.
     */
    public Recommended1PositionView_ViewBinding(final Recommended1PositionView target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.m_tv_sign_up, "method 'onClick'");
        viewSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_rl_competition, "method 'onClick'");
        viewCompetition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_rl_examination, "method 'onClick'");
        viewExamination = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target holds no bound fields, so no local copy is needed before clearing it; a
        // second unbind throws because target is then null.
        target = null;

        // Removing the listeners drops their reference to the target view.
        viewSignUp.setOnClickListener(null);
        viewSignUp = null;
        viewCompetition.setOnClickListener(null);
        viewCompetition = null;
        viewExamination.setOnClickListener(null);
        viewExamination = null;
    }
}
