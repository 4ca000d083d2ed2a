/*
 * Connects the ten QuestionView view fields to views in an inflated layout and disconnects them
 * again. The constructor looks up each view by id in source and checks its type before assigning
 * it to the matching field. A view that is missing or of another type makes the lookup fail, and
 * the quoted field name goes into the error message. unbind clears the target reference and nulls
 * every field.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class QuestionView_ViewBinding implements Unbinder {
    private QuestionView target;

    /**
     * Every field is required, so the layout passed as source must contain all ten ids.
     */
    public QuestionView_ViewBinding(QuestionView target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
        target.mRgAnswers = Utils.findRequiredViewAsType(source, R.id.m_rg_answers, "field 'mRgAnswers'", RadioGroup
                .class);
        target.mTvAnswerTip = Utils.findRequiredViewAsType(source, R.id.m_tv_answer_tip, "field 'mTvAnswerTip'", TextView
                .class);
        target.mEtAnswer = Utils.findRequiredViewAsType(source, R.id.m_et_answer, "field 'mEtAnswer'", EditText.class);
        target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher
                .class);
        target.mIvAnswerTag = Utils.findRequiredViewAsType(source, R.id.m_iv_answer_tag, "field 'mIvAnswerTag'", ImageView
                .class);
        target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.m_tv_answer, "field 'mTvAnswer'", TextView.class);
        target.mTvAnalysis = Utils.findRequiredViewAsType(source, R.id.m_tv_answer_analysis, "field 'mTvAnalysis'", TextView
                .class);
        target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.m_ll_answer, "field 'mLlAnswer'", LinearLayout
                .class);
        target.mLlAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_question_analysis, "field 'mLlAnalysis'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before the reference is cleared, so the fields can still
        // be nulled after the binding drops it. A second unbind finds a null target and throws
        // IllegalStateException.
        QuestionView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the views, so the QuestionView no longer holds references to
        // them after unbind.
        target.mTvTitle = null;
        target.mRgAnswers = null;
        target.mTvAnswerTip = null;
        target.mEtAnswer = null;
        target.mViewSwitcher = null;
        target.mIvAnswerTag = null;
        target.mTvAnswer = null;
        target.mTvAnalysis = null;
        target.mLlAnswer = null;
        target.mLlAnalysis = null;
    }
}
