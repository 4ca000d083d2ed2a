/*
 * Connects a WrongQuestionActivity to the views of its layout. The constructor stores the pager
 * and the directory label in the activity's fields and puts debouncing click listeners on the
 * directory, next and previous views, all forwarding to onViewClicked. It keeps those three views
 * so unbind can remove the listeners. unbind clears everything once and throws if called again.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class WrongQuestionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until the first unbind; unbind uses it to detect a repeated call.
     */
    private WrongQuestionActivity target;
    /**
     * These views are kept only so unbind can remove the listeners set on them.
     */
    private View viewQuesDirectory;
    private View viewNext;
    private View viewPrevious;

    public WrongQuestionActivity_ViewBinding(WrongQuestionActivity target, View source) {
        this.target = target;
        target.mPager = Utils.findRequiredViewAsType(source, R.id.m_viewpager, "field 'mPager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.tv_ques_directory, "field 'mTvQuesDirectory' and method 'onViewClicked'");
        target.mTvQuesDirectory = Utils.castView(view, R.id.tv_ques_directory, "field 'mTvQuesDirectory'", TextView.class);
        this.viewQuesDirectory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The next and previous views are bound only for clicks; the activity has no fields for
        // them, so only this binding holds them.
        view = Utils.findRequiredView(source, R.id.tv_next_ques, "method 'onViewClicked'");
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_previous_ques, "method 'onViewClicked'");
        this.viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is
        // nulled.
        WrongQuestionActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mPager = null;
            target.mTvQuesDirectory = null;
            // Removing the listeners drops the anonymous classes that capture the activity.
            this.viewQuesDirectory.setOnClickListener(null);
            this.viewQuesDirectory = null;
            this.viewNext.setOnClickListener(null);
            this.viewNext = null;
            this.viewPrevious.setOnClickListener(null);
            this.viewPrevious = null;
            return;
        }
        // Reached on any unbind after the first, when target is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
