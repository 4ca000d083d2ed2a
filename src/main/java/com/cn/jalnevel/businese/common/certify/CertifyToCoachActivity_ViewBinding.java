/*
 * Connects CertifyToCoachActivity's four view fields to views found by id in the source view, and
 * routes clicks on the card frame to onCardViewClicked. Required lookups fail at bind time when a
 * view is missing, and the error message names the field or method. unbind nulls the fields and
 * detaches the click listener, and the cleared target makes a second call throw.
 */
package com.cn.jalnevel.businese.common.certify;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CertifyToCoachActivity_ViewBinding implements Unbinder {
    private CertifyToCoachActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View cardView;

    public CertifyToCoachActivity_ViewBinding(final CertifyToCoachActivity target, View source) {
        this.target = target;

        View view;
        target.mIvIdCard1 = Utils.findRequiredViewAsType(source, R.id.m_iv_id_card_1, "field 'mIvIdCard1'", ImageView.class);
        target.mTvCertify = Utils.findRequiredViewAsType(source, R.id.m_tv_certify, "field 'mTvCertify'", TextView.class);
        target.mIvTag = Utils.findRequiredViewAsType(source, R.id.m_iv_tag, "field 'mIvTag'", ImageView.class);
        target.mRgTypes = Utils.findRequiredViewAsType(source, R.id.m_rg_types, "field 'mRgTypes'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.m_fl_card, "method 'onCardViewClicked'");
        cardView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap does not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CertifyToCoachActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvIdCard1 = null;
        target.mTvCertify = null;
        target.mIvTag = null;
        target.mRgTypes = null;

        cardView.setOnClickListener(null);
        cardView = null;
    }
}
