/*
 * Fixed header tile of the recommended list that wires three clickable areas from its layout to
 * one handler. Each area shows its own short toast and opens no screen.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.ToastUtils;

public class Recommended1PositionView extends FrameLayout {
    public Recommended1PositionView(Context context) {
        this(context, null);
    }

    public Recommended1PositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Recommended1PositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_recommended_postion1, this);
        // The inflate call returns this view itself, so binding root connects the clicks declared
        // on onClick.
        ButterKnife.bind(root, this);
    }

    @OnClick({R.id.m_tv_sign_up, R.id.m_rl_competition, R.id.m_rl_examination})
    public void onClick(View view) {

        // The three areas are told apart by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.m_tv_sign_up:
                ToastUtils.showToast(getContext(), "报名");
                break;
            case R.id.m_rl_competition:
                ToastUtils.showToast(getContext(), "竞赛");
                break;
            case R.id.m_rl_examination:
                ToastUtils.showToast(getContext(), "考试");
                break;

            default:
                break;
        }
    }
}
