/*
 * Connects a CourseTestActivity to the views of its layout and routes their clicks back into it.
 * The constructor looks each view up by id in the given root, stores it in the matching activity
 * field, and for four of them also sets a debouncing click listener that forwards to the
 * activity's single onViewClicked method. References to those four clickable views are kept here
 * so that unbind can later detach their listeners and clear every field it set. unbind works once;
 * a second call throws.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CourseTestActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: it is non-null from construction until the first unbind, which is
     * how unbind detects a repeated call.
     */
    private CourseTestActivity target;
    /**
     * These view references are kept only so unbind can remove the click listeners it set on them.
     */
    private View viewNext;
    private View viewCollect;
    private View viewQuesDirectory;
    private View viewPrevious;

    public CourseTestActivity_ViewBinding(CourseTestActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.m_viewpager, "field 'mPager'", ViewPager.class);
        target.mIvLikeNum = Utils.findRequiredViewAsType(source, R.id.iv_like_num, "field 'mIvLikeNum'", ImageView.class);
        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
        // The view is found once and then cast, because the same instance is stored both as the
        // field and as the target of the click listener below.
        View view = Utils.findRequiredView(source, R.id.tv_ques_directory, "field 'mTvQuesDirectory' and method 'onViewClicked'");
        target.mTvQuesDirectory = Utils.castView(view, R.id.tv_ques_directory, "field 'mTvQuesDirectory'", TextView.class);
        this.viewQuesDirectory = view;
        // Each of the four listeners calls the same onViewClicked, so that method has to tell the
        // views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClicked'");
        target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        this.viewCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_previous_ques, "field 'mTvPrevious' and method 'onViewClicked'");
        target.mTvPrevious = Utils.castView(view, R.id.tv_previous_ques, "field 'mTvPrevious'", TextView.class);
        this.viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next_ques, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(view, R.id.tv_next_ques, "field 'mTvNext'", TextView.class);
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken so the activity's fields can still be cleared after this.target
        // has been set to null.
        CourseTestActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mPager = null;
            target.mIvLikeNum = null;
            target.mTvLikeCount = null;
            target.mTvQuesDirectory = null;
            target.llCollect = null;
            target.mTvPrevious = null;
            target.mTvNext = null;
            // Removing the listeners drops the anonymous classes that capture the activity, so the
            // views no longer hold a path back to it.
            this.viewQuesDirectory.setOnClickListener(null);
            this.viewQuesDirectory = null;
            this.viewCollect.setOnClickListener(null);
            this.viewCollect = null;
            this.viewPrevious.setOnClickListener(null);
            this.viewPrevious = null;
            this.viewNext.setOnClickListener(null);
            this.viewNext = null;
            return;
        }
        // Reached when target is already null, that is, on any unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
