/*
 * Connects SearchStudentActivity's search box and result list fields to views inside a given
 * source view, and sends clicks on the close view to onViewClicked. unbind clears those fields,
 * removes the click listener and throws if it is called twice.
 */
package com.cn.jalnevel.businese.coach;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SearchStudentActivity_ViewBinding implements Unbinder {

    private SearchStudentActivity target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View closeView;

    public SearchStudentActivity_ViewBinding(final SearchStudentActivity target, View source) {
        this.target = target;

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.m_et_search, "field 'mEtSearch'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recyclerview_result, "field 'mRecyclerView'",
            RecyclerView.class);
        closeView = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onViewClicked'");
        // DebouncingOnClickListener drops repeat clicks made before the next frame, so a double
        // tap calls onViewClicked only once.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchStudentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtSearch = null;
        target.mRecyclerView = null;

        // Removing the listener stops the view from calling into the activity after its bindings
        // are cleared.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
