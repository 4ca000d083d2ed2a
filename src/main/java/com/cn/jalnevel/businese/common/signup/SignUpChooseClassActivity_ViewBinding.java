/*
 * Connects SignUpChooseClassActivity's two annotated fields to views found by id in the inflated
 * layout. unbind clears them afterwards. Each lookup is required, so a layout without either id
 * fails at binding time rather than later with a null field.
 */
package com.cn.jalnevel.businese.common.signup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SignUpChooseClassActivity_ViewBinding implements Unbinder
{
    /**
     * Held only until unbind, which uses null here to detect a second call.
     */
    private SignUpChooseClassActivity target;

    public SignUpChooseClassActivity_ViewBinding(SignUpChooseClassActivity target, View source)
    {
        this.target = target;

        target.mTvSignUpSteps = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_steps, "field 'mTvSignUpSteps'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        SignUpChooseClassActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target was nulled by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the views once the views are
        // no longer in use.
        target.mTvSignUpSteps = null;
        target.mRecyclerView = null;
    }
}
