/*
 * Connects SearchExamStudentActivity's annotated fields to views found by id in source. The
 * license-type field and the search button both route clicks through debouncing listeners to
 * onViewClicked. The type field also forwards focus changes to OnFocusChange. unbind nulls the
 * fields and removes all three listeners, and it throws if called a second time.
 */
package com.cn.jalnevel.businese.exam.examineeinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SearchExamStudentActivity_ViewBinding implements Unbinder {
    private SearchExamStudentActivity target;

    private View searchView;

    /**
     * Kept because unbind has to clear both the click and the focus listener on this view.
     */
    private View searchTypeView;

    public SearchExamStudentActivity_ViewBinding(final SearchExamStudentActivity target, View source) {
        this.target = target;

        View view;
        target.mSearchNameEt = Utils.findRequiredViewAsType(source, R.id.m_search_name_et, "field 'mSearchNameEt'", EditText.class);
        target.mSearchIdEt = Utils.findRequiredViewAsType(source, R.id.m_search_id_et, "field 'mSearchIdEt'", EditText.class);
        // One lookup serves the field, the click handler and the focus handler, and it throws if
        // the id is missing from source.
        view = Utils.findRequiredView(source, R.id.m_search_type_et, "field 'mSearchTypeEt', method 'onViewClicked', and method 'OnFocusChange'");
        target.mSearchTypeEt = Utils.castView(view, R.id.m_search_type_et, "field 'mSearchTypeEt'", EditText.class);
        searchTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Focus changes are passed on directly, with no debouncing.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.OnFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_search_tv, "field 'mSearchTv' and method 'onViewClicked'");
        target.mSearchTv = Utils.castView(view, R.id.m_search_tv, "field 'mSearchTv'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchExamStudentActivity target = this.target;
        // A second unbind throws instead of working on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchNameEt = null;
        target.mSearchIdEt = null;
        target.mSearchTypeEt = null;
        target.mSearchTv = null;

        // Both listeners on the type field are detached so that the view stops calling into the
        // activity.
        searchTypeView.setOnClickListener(null);
        searchTypeView.setOnFocusChangeListener(null);
        searchTypeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
