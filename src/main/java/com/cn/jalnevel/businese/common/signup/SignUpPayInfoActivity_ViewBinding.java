/*
 * Connects SignUpPayInfoActivity's four text fields to views found by id. It also wires three
 * click targets to the activity's handlers: invite code, rule and sign-up. unbind releases all of
 * them. Every lookup is required, so a missing id fails during binding. The invite-code view
 * serves both as a bound field and as a click target.
 */
package com.cn.jalnevel.businese.common.signup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SignUpPayInfoActivity_ViewBinding implements Unbinder
{
    private SignUpPayInfoActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners. Without these
     * fields the listeners would stay attached and still point at the activity.
     */
    private View inviteCodeView;

    private View ruleView;

    private View payView;

    public SignUpPayInfoActivity_ViewBinding(final SignUpPayInfoActivity target, View source)
    {
        this.target = target;

        target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.m_tv_class_name, "field 'mTvClassName'", TextView.class);
        View view;
        // One lookup serves both uses: the same view is cast into mTvInviteCode and given the
        // click listener.
        view = Utils.findRequiredView(source, R.id.m_tv_invite_code, "field 'mTvInviteCode' and method 'onInviteCodeClicked'");
        target.mTvInviteCode = Utils.castView(view, R.id.m_tv_invite_code, "field 'mTvInviteCode'", TextView.class);
        inviteCodeView = view;
        // ButterKnife's debouncing listener drops taps that arrive too quickly after one another.
        // This keeps the invite dialog from being opened twice by a double tap.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onInviteCodeClicked();
            }
        });
        target.mTvClassIntro = Utils.findRequiredViewAsType(source, R.id.m_tv_class_intro, "field 'mTvClassIntro'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.m_tv_price, "field 'mTvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onRuleClicked'");
        ruleView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onRuleClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.m_tv_sign_up, "method 'onPayClicked'");
        payView = view;
        // The same debouncing guards the sign-up button. Without it a double tap could send two
        // sign-up requests before the loading dialog appears.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPayClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        SignUpPayInfoActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvClassName = null;
        target.mTvInviteCode = null;
        target.mTvClassIntro = null;
        target.mTvPrice = null;

        // Listeners are removed before the view references are dropped, so a late tap cannot reach
        // the activity after unbinding.
        inviteCodeView.setOnClickListener(null);
        inviteCodeView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
