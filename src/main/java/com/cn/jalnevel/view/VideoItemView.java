/*
 * A list-item view that inflates item_feed_subject_video into itself and fills it from a
 * VideoEntity. It shows a rounded cover image, the title, the description, the total length and,
 * when part of the video has been watched, the watched time. The entity is stored as the view's
 * tag, and the delete icon is exposed so callers can show it and attach their own handler.
 */
package com.cn.jalnevel.view;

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
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.utils.DensityUtils;
import com.cn.jalnevel.utils.time.TimeFormatter;
import com.cn.jalnevel.utils.time.MinuteSecondFormatter;
import com.jalnevel.glide.loader.ImageLoader;

public class VideoItemView extends FrameLayout {

    @BindView(R.id.m_iv_bg)
    ImageView mIvBg;
    @BindView(R.id.m_iv_remove)
    ImageView mIvDelete;
    @BindView(R.id.m_tv_video_title)
    TextView mTvVideoTitle;
    @BindView(R.id.m_tv_video_des)
    TextView mTvVideoDes;
    @BindView(R.id.m_tv_video_length)
    TextView mTvVideoLength;
    @BindView(R.id.m_tv_video_watched_length)
    TextView mTvVideoWatchedLength;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public ImageView getDeleteIcon() {
        return mIvDelete;
    }

    private void initView(Context context) {
        // A root is passed and the layout is attached to it, so inflate returns this view itself
        // and both arguments to bind are the same object.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feed_subject_video, this);
        ButterKnife.bind(itemView, this);
    }

    public void setDeleteIconVisible(boolean visible) {
        mIvDelete.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setData(VideoEntity item) {
        if (item == null)
            return;
        // The tag lets click handlers read the bound entity back from the view.
        setTag(item);
        // The image URL is the shared host prefix joined directly to the entity's path, with no
        // separator added.
        String imgUrl = TTAApplication.getInstance().getCommonData().getQiNiuHost() + item.getConvertUrl();
        ImageLoader.loadRoundedImage(mIvBg, imgUrl, DensityUtils.dpToPx(2.0F));
        mTvVideoTitle.setText(item.getTitle());
        mTvVideoDes.setText(item.getDescription());
        // getLength is in seconds and the watched length in milliseconds. A watched value past the
        // end is clamped on the entity itself: for example, length 90 with watched 120000 stores
        // 90000.
        if (item.getWatchedLength() > 0L) {
            if (item.getWatchedLength() > item.getLength() * 1000L) {
                item.setWatchedLength(item.getLength() * 1000L);
            }
            mTvVideoWatchedLength.setVisibility(VISIBLE);
            mTvVideoWatchedLength.setText(
                getContext().getString(R.string.already_watched,
                    TimeFormatter.format(item.getWatchedLength(), new MinuteSecondFormatter())));
        }else {
            mTvVideoWatchedLength.setVisibility(GONE);
        }
        mTvVideoLength.setText(
            TimeFormatter.format(item.getLength() * 1000L, new MinuteSecondFormatter()));
    }
}
