/*
 * Connects SignInActivity's annotated fields and click handlers to views found under a source
 * view, and undoes that in unbind. The constructor looks up each view by id as a required view,
 * casts it to the field's type and stores it in the activity. It also installs debouncing click
 * listeners that call the activity's two onClick methods, and keeps the three clickable views so
 * unbind can detach their listeners.
 */
package com.cn.jalnevel.businese.common.signin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.jalnevel.widget.calendar.view.MonthPager;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private SignInActivity target;
    private View mLlSignInView;

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;
        target.mTvSignInStatus = Utils.findRequiredViewAsType(source,R.id.m_tv_sign_in_status,"field 'mTvSignInStatus'",TextView.class);
        target.mTvSignInTip = Utils.findRequiredViewAsType(source,R.id.m_tv_sign_in_tip,"field 'mTvSignInTip'",TextView.class);
        // Looked up once as a plain View because it serves both the mLlSignIn field and the click
        // listener; the message names both for the error raised when the id is missing.
        mLlSignInView = Utils.findRequiredView(source,R.id.m_ll_sign_in,"field 'mLlSignIn' and method 'onClick'");
        target.mLlSignIn = Utils.castView(mLlSignInView,R.id.m_ll_sign_in,"field 'mLlSignIn'",LinearLayout.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap sends one
        // check-in request.
        mLlSignInView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.mTvSignInTimes = Utils.findRequiredViewAsType(source,R.id.m_tv_sign_in_times,"field 'mTvSignInTimes'",TextView.class);
        target.mTvTotalIntegral = Utils.findRequiredViewAsType(source,R.id.m_tv_total_integral,"field 'mTvTotalIntegral'",TextView.class);
        target.mTvAvailableIntegral = Utils.findRequiredViewAsType(source,R.id.m_tv_available_integral,"field 'mTvAvailableIntegral'",TextView.class);
        target.mTvCurrentMonth = Utils.findRequiredViewAsType(source,R.id.m_tv_current_month,"field 'mTvCurrentMonth'",TextView.class);
        target.mPagerView = Utils.findRequiredViewAsType(source,R.id.m_calendar_view,"field 'mPagerView'",MonthPager.class);
        // Both month arrows route to onClick(View), which tells them apart by id.
        mPreviousMonthView = Utils.findRequiredView(source,R.id.m_iv_previous_month,"method 'onClick'");
        mPreviousMonthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        mNextMonthView = Utils.findRequiredView(source,R.id.m_iv_next_month,"method 'onClick'");
        mNextMonthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // A second unbind throws IllegalStateException instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvSignInStatus = null;
        target.mTvSignInTip = null;
        target.mLlSignIn = null;
        target.mTvSignInTimes = null;
        target.mTvTotalIntegral = null;
        target.mTvAvailableIntegral = null;
        target.mTvCurrentMonth = null;
        target.mPagerView = null;
        // Removing the listeners stops the views from keeping references to the activity after
        // unbind.
        mLlSignInView.setOnClickListener(null);
        mLlSignInView = null;
        mPreviousMonthView.setOnClickListener(null);
        mPreviousMonthView = null;
        mNextMonthView.setOnClickListener(null);
        mNextMonthView = null;
    }
    private View mPreviousMonthView;
    private View mNextMonthView;
}
