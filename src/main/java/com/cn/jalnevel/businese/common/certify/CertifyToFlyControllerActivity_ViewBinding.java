/*
 * Binds CertifyToFlyControllerActivity's photo view, submit text, tag image and type radio group
 * by id from the source view, and wires the card frame's click to onCardViewClicked. A missing
 * required view fails during binding with a message naming the field or method. unbind clears the
 * fields and detaches the listener from the remembered card view, and it throws if called a second
 * time.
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

public class CertifyToFlyControllerActivity_ViewBinding implements Unbinder {
    private CertifyToFlyControllerActivity target;

    /**
     * Remembered so unbind can detach the click listener later.
     */
    private View cardView;

    public CertifyToFlyControllerActivity_ViewBinding(final CertifyToFlyControllerActivity target, View source) {
        this.target = target;

        View view;
        target.mIvIdCard1 = Utils.findRequiredViewAsType(source, R.id.m_iv_id_card_1, "field 'mIvIdCard1'", ImageView.class);
        target.mTvCertify = Utils.findRequiredViewAsType(source, R.id.m_tv_certify, "field 'mTvCertify'", TextView.class);
        target.mIvTag = Utils.findRequiredViewAsType(source, R.id.m_iv_tag, "field 'mIvTag'", ImageView.class);
        target.mRgTypes = Utils.findRequiredViewAsType(source, R.id.m_rg_types, "field 'mRgTypes'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.m_fl_card, "method 'onCardViewClicked'");
        cardView = view;
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap starts the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CertifyToFlyControllerActivity target = this.target;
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
