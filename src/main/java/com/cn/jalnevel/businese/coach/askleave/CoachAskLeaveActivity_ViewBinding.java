/*
 * ButterKnife binding for CoachAskLeaveActivity. The constructor finds the two time pickers, the
 * end time text and the reason field by id in the source view, casts each to the type its field
 * declares and assigns it to the activity. unbind nulls all four fields.
 */
package com.cn.jalnevel.businese.coach.askleave;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.view.ChooseTimeView;

public class CoachAskLeaveActivity_ViewBinding implements Unbinder {
    private CoachAskLeaveActivity target;

    public CoachAskLeaveActivity_ViewBinding(CoachAskLeaveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view with the id is missing or has another type, and
        // the quoted field name goes into that error.
        target.mCtLeaveStartTime = Utils.findRequiredViewAsType(source, R.id.m_ct_leave_start_time, "field 'mCtLeaveStartTime'", ChooseTimeView.class);
        target.mCtLeaveEndTime = Utils.findRequiredViewAsType(source, R.id.m_ct_leave_end_time, "field 'mCtLeaveEndTime'", ChooseTimeView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.m_tv_end_time, "field 'mTvEndTime'", TextView.class);
        target.mEtLeaveReason = Utils.findRequiredViewAsType(source, R.id.m_et_leave_reason, "field 'mEtLeaveReason'", EditText.class);
    }

    @Override
    public void unbind() {
        CoachAskLeaveActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCtLeaveStartTime = null;
        target.mCtLeaveEndTime = null;
        target.mTvEndTime = null;
        target.mEtLeaveReason = null;
    }
}
