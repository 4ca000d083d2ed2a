/*
 * Binds the fragment's RecyclerView field from the layout passed to ButterKnife.bind and clears it
 * again on unbind.
 */
package com.cn.jalnevel.businese.student.collection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CollectionItemFragment_ViewBinding implements Unbinder {
    private CollectionItemFragment target;

    public CollectionItemFragment_ViewBinding(CollectionItemFragment target, View source) {
        this.target = target;
        // Fails with an exception naming the field if the layout lacks a RecyclerView with this
        // id.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CollectionItemFragment target = this.target;
        // Calling unbind a second time throws, because the target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
    }
}
