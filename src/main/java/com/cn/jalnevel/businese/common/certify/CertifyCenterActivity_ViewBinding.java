/*
 * Binds CertifyCenterActivity's RecyclerView field to the required view with id recyclerView in
 * the given source view, and unbind clears that field again. Because unbind nulls its target
 * first, a second call throws IllegalStateException.
 */
package com.cn.jalnevel.businese.common.certify;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CertifyCenterActivity_ViewBinding implements Unbinder {

    private CertifyCenterActivity target;

    public CertifyCenterActivity_ViewBinding(CertifyCenterActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CertifyCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }

}
