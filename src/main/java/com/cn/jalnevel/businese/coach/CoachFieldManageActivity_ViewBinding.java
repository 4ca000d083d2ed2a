/*
 * Assigns CoachFieldManageActivity's six view fields from views under source by id, and sends
 * clicks on the add/update view to onViewClicked through a debouncing listener. The constructor
 * throws if any required view is missing or has the wrong type. unbind nulls all six fields and
 * removes the click listener. It works once, and a second call throws IllegalStateException.
 */
package com.cn.jalnevel.businese.coach;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CoachFieldManageActivity_ViewBinding implements Unbinder {

    private CoachFieldManageActivity target;

    /**
     * Held separately so unbind can still detach the listener after the activity's mTvAddOrUpdate
     * field has been nulled.
     */
    private View addOrUpdateView;

    public CoachFieldManageActivity_ViewBinding(CoachFieldManageActivity target, View source) {
        this.target = target;
        target.mEtSiteName = Utils.findRequiredViewAsType(source, R.id.m_et_site_name, "field 'mEtSiteName'",
                EditText.class);
        target.mEtSiteLocation = Utils.findRequiredViewAsType(source, R.id.m_et_site_location, "field 'mEtSiteLocation'",
                EditText.class);
        target.mEtSiteNumber = Utils.findRequiredViewAsType(source, R.id.m_et_site_number, "field 'mEtSiteNumber'",
                EditText.class);
        target.mTvCoordinateList = Utils.findRequiredViewAsType(source, R.id.m_tv_coordinate_list, "field 'mTvCoordinateList'",
                TextView.class);
        View view;
        // One lookup serves both the field and the click method, so the same view instance is cast
        // into the field and given the listener.
        view = Utils.findRequiredView(source, R.id.m_tv_add_or_update, "field 'mTvAddOrUpdate' and method 'onViewClicked'");
        target.mTvAddOrUpdate = Utils.castView(view, R.id.m_tv_add_or_update, "field 'mTvAddOrUpdate'",
                TextView.class);
        addOrUpdateView = view;
        // The debouncing listener drops rapid repeated taps, so one burst of clicks triggers
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.m_tv_save, "field 'mTvSave'", TextView.class);
    }

    @Override
    public void unbind() {
        CoachFieldManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a repeated unbind fail at the guard instead of clearing
        // fields twice.
        this.target = null;

        target.mEtSiteName = null;
        target.mEtSiteLocation = null;
        target.mEtSiteNumber = null;
        target.mTvCoordinateList = null;
        target.mTvAddOrUpdate = null;
        target.mTvSave = null;

        // Removing the listener drops the reference to the activity that the anonymous listener
        // holds.
        addOrUpdateView.setOnClickListener(null);
        addOrUpdateView = null;
    }
}
