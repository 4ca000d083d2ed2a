/*
 * Binds StudentsListActivity's four view fields to their ids, routes clicks on the search TextView
 * to onViewClicked, and undoes all of it in unbind. The search view is looked up once and used
 * both for the field and for the listener. It is kept in clickedView so unbind can remove that
 * listener.
 */
package com.cn.jalnevel.businese.coach.studentlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.SideBar;

public class StudentsListActivity_ViewBinding implements Unbinder {
    private StudentsListActivity target;

    private View clickedView;

    public StudentsListActivity_ViewBinding(StudentsListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not a
        // TextView. The message names both the field and the method bound to it.
        target.mTvToSearch = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_to_search, "field 'mTvToSearch' and method 'onViewClicked'"), R.id.tv_to_search, "field 'mTvToSearch'", TextView.class);
        clickedView = view;
        // DebouncingOnClickListener drops further clicks until its reset runs on the main thread,
        // so a quick double tap starts search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mSidebar = Utils.findRequiredViewAsType(source, R.id.m_sidebar, "field 'mSidebar'", SideBar.class);
        target.mTvToast = Utils.findRequiredViewAsType(source, R.id.m_tv_toast, "field 'mTvToast'", TextView.class);
    }

    @Override
    public void unbind() {
        StudentsListActivity target = this.target;
        // target is set to null just below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvToSearch = null;
        target.mRecyclerview = null;
        target.mSidebar = null;
        target.mTvToast = null;

        // Clearing the listener stops a later click from calling onViewClicked on the unbound
        // activity.
        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
