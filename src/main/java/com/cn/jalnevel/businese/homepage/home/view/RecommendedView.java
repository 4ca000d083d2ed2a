/*
 * Shows one recommended video as a rounded cover, a title, a description and a formatted length.
 * setData fills these from an entry and subscribes a click handler, throttled to one click per 200
 * milliseconds, that shows a toast with the video's id. A null entry leaves the view unchanged.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.utils.DensityUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.date.DateUtils;
import com.jalnevel.glide.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RecommendedView extends FrameLayout {
    @BindView(R.id.m_iv_cover)
    ImageView mIvCover;
    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_des)
    TextView mTvDes;
    @BindView(R.id.m_tv_length)
    TextView mTvLength;

    public RecommendedView(Context context) {
        this(context, null);
    }

    public RecommendedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_recommended, this);
        ButterKnife.bind(root, this);
    }

    /**
     * Called by the adapter for each video row, so the same view gets a new click subscription
     * every time it is bound.
     */
    public void setData(final VideoEntity video) {

        if (video == null) {
            return;
        }
        // The corner radius is given as 2 dp, converted to pixels for the current screen density.
        ImageLoader.loadRounded(mIvCover, video.getConvertUrl(), DensityUtils.dpToPx(2.0F));
        mTvTitle.setText(video.getTitle());
        mTvDes.setText(video.getDescription());
        // The raw length goes through DateUtils.formatDuration before display.
        mTvLength.setText(DateUtils.formatDuration(video.getLength()));

        com.jakewharton.rxbinding2.view.RxView.clicks(this)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastUtils.showToast(getContext(), "点击了问题 " + video.getId());

                    }
                });
    }
}
