/*
 * ButterKnife binding for AskLeaveListActivity. The constructor looks up the required RecyclerView
 * by id in the source view and stores it in the activity's field, and unbind clears that field.
 */
package com.cn.jalnevel.businese.coach.askleave;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class AskLeaveListActivity_ViewBinding implements Unbinder {
    private AskLeaveListActivity target;

    public AskLeaveListActivity_ViewBinding(AskLeaveListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AskLeaveListActivity target = this.target;
        // Unbinding works only once, because target is nulled here and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
