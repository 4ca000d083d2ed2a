/*
 * Inflates the student info layout into this frame and binds the name, class, learning-stage and
 * other-stage text views for callers to fill in.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;

public class StudentInfoView extends FrameLayout {
    @BindView(R.id.m_tv_name)
    TextView mTvName;
    @BindView(R.id.m_tv_class)
    TextView mTvClass;
    @BindView(R.id.m_tv_learn_stage)
    TextView mTvLearnStage;
    @BindView(R.id.m_tv_others_stage)
    TextView mTvOthersStage;

    /**
     * There is no one-argument constructor, so the view can only be created with an AttributeSet,
     * as happens when it is inflated from a layout.
     */
    public StudentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_student_info, this);
        ButterKnife.bind(this, view);
    }
}
