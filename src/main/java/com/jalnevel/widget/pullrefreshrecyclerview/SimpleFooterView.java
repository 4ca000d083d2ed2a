/*
 * Default load-more footer that inflates a layout with a progress bar and a tip text and switches
 * them between three states. Loading shows both with a loading message. Load-more hides the
 * progress bar and shows a pull-up hint. No-more hides it and shows an end marker. Each state also
 * clears any click listener on the content view, and the CustomRefreshView passed in is only
 * stored.
 */
package com.jalnevel.widget.pullrefreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevel.widget.R;

/**
 * 类说明：默认加载更多View
 */
public class SimpleFooterView extends BaseFooterView {

    private TextView tipText;

    private ProgressBar progressBar;

    private CustomRefreshView customRefreshView;

    private View contentView;

    public SimpleFooterView(Context context) {
        this(context, null);
    }

    public SimpleFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the full width and is
        // only as tall as its content.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        // Inflating with this as the root attaches the layout to the footer and returns the footer
        // itself, so contentView is this view.
        contentView= LayoutInflater.from(getContext()).inflate(R.layout.footer_view, this);
        progressBar = (ProgressBar) contentView.findViewById(R.id.footer_view_progressbar);
        tipText = (TextView) contentView.findViewById(R.id.footer_view_tv);
    }

    @Override
    public void setCustomRefreshView(CustomRefreshView refreshView) {
        customRefreshView = refreshView;
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("加载中...");
        contentView.setOnClickListener(null);
    }

    @Override
    public void showLoadMore() {
        progressBar.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("上拉加载更多");
        contentView.setOnClickListener(null);
    }

    /**
     * Leaves the tip text unchanged; showNoMore sets it right after calling this.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMore() {
        hideProgress();
        tipText.setText("-- 没有更多了 --");
        contentView.setOnClickListener(null);
    }
}
