/*
 * Binds the phone-number screen's views by id and sends clicks on the region row and the SMS
 * button to the screen's handlers. unbind reverses this by clearing the fields and listeners.
 */
package com.cn.jalnevel.businese.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.ClearableEditText;
import com.cn.jalnevel.widge.SettingItem;

public class UpdateUserPhoneNumActivity_ViewBinding implements Unbinder {

    private UpdateUserPhoneNumActivity target;

    /**
     * Kept so that unbind can remove the click listener from this view.
     */
    private View gpsCountView;

    private View smsTimerView;

    public UpdateUserPhoneNumActivity_ViewBinding(final UpdateUserPhoneNumActivity target,
            View source) {
        this.target = target;
        View view;
        // findRequiredView uses the description string in the error it raises when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.m_si_gps_count, "field 'mSiGpsCount' and method 'onClick'");
        target.mSiGpsCount = Utils.castView(view, R.id.m_si_gps_count, "field 'mSiGpsCount'",
                SettingItem.class);
        gpsCountView = view;
        // The debouncing listener passes the click on to the activity's handler for the region
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.m_et_account, "field 'mEtAccount'",
                ClearableEditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.password_editview, "field 'mEtPwd'", EditText.class);
        target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.m_et_id_card, "field 'mEtIdCard'", EditText.class);
        // The same view is both stored in the mTvPwdView field and given the click that calls
        // onSmsTimmerClick.
        view = Utils.findRequiredView(source, R.id.m_tv_pwd_view, "field 'mTvPwdView' and method 'onSmsTimmerClick'");
        target.mTvPwdView = Utils.castView(view, R.id.m_tv_pwd_view, "field 'mTvPwdView'", TextView.class);
        smsTimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSmsTimmerClick();
            }
        });
    }

    /**
     * Can run only once, because target is cleared first and a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        UpdateUserPhoneNumActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSiGpsCount = null;
        target.mEtAccount = null;
        target.mEtPwd = null;
        target.mEtIdCard = null;
        target.mTvPwdView = null;

        // Listeners are removed so that the detached views stop calling back into the activity.
        gpsCountView.setOnClickListener(null);
        gpsCountView = null;
        smsTimerView.setOnClickListener(null);
        smsTimerView = null;
    }
}
