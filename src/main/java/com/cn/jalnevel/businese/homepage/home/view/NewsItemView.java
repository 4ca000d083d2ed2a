/*
 * One list row for an item with a cover, a title, a description, counts and a date, filled either
 * from a news entry or from a profession entry. Each setData overload fills the views and then
 * subscribes a click handler, throttled to one click per second, that opens the matching target: a
 * web page for news, a course fragment for a profession. A null entry leaves the row unchanged.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.student.subjectinfo.StudentTheoreticalCourseFragment;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.feed.NewsEntity;
import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.cn.jalnevel.utils.date.DateUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NewsItemView extends FrameLayout {
    @BindView(R.id.m_iv_cover)
    ImageView mIvCover;
    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_des)
    TextView mTvDes;
    @BindView(R.id.m_tv_read_num)
    TextView mTvReadNum;
    @BindView(R.id.m_tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.m_tv_date)
    TextView mTvDate;

    public NewsItemView(Context context) {
        this(context, null);
    }

    public NewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_latest_news, this);
        // Binds the annotated fields to views inside the layout just inflated into this view.
        ButterKnife.bind(this);
    }

    public void setData(final NewsEntity news) {

        if (news == null) {
            return;
        }
        ImageLoader.load(mIvCover, news.getCoverUrl());
        mTvTitle.setText(news.getTitle());
        // The description is parsed as HTML, so markup from the server shows as styled text
        // instead of raw tags.
        mTvDes.setText(Html.fromHtml(news.getDescription()));
        mTvReadNum.setText(String.valueOf(news.getReadNum()));
        mTvCommentNum.setText(String.valueOf(news.getCommentNum()));
        mTvDate.setText(DateUtils.formatDate(news.getCreateTime()));
        // throttleFirst passes the first click and ignores any more within the next second, so a
        // double tap opens one page.
        com.jakewharton.rxbinding2.view.RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // TextUtils.isEmpty treats both null and "" as empty; then the article
                        // page is built from the entry's id through HostSetting.url, and otherwise
                        // the given jump URL opens as it is.
                        if (TextUtils.isEmpty(news.getJumpUrl())) {
                            Navigator.startWebView(getContext(), HostSetting.url("http://203.0.113.1:8003/article.html?id=" + news.getId()));
                        } else {
                            Navigator.startWebView(getContext(), news.getJumpUrl());
                        }
                    }
                });
    }

    /**
     * The profession row has no read or comment counts, so those views are hidden here; the news
     * overload never shows them again.
     */
    public void setData(ProfessionEntity profession) {
        if (profession == null) {
            return;
        }
        mTvCommentNum.setVisibility(GONE);
        mTvReadNum.setVisibility(GONE);
        mTvTitle.setText(profession.getName());
        mTvDes.setText(profession.getDescription());
        // The cover URL is the shared host from the application's common data joined with the
        // entry's relative path, and the image has a corner radius of 5.
        ImageLoader.loadRounded(mIvCover, TTAApplication.getInstance().getCommonData().getQiNiuHost() + profession.getCoverUrl(), 5);
        mTvDate.setText(DateUtils.formatDate(profession.getCreateTime()));
        com.jakewharton.rxbinding2.view.RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Bundle bundle = new Bundle();
                        // The fragment receives the entity itself (so ProfessionEntity must be
                        // Parcelable), a false flag under bundle_id and type 1, and the screen
                        // title is the profession's name.
                        bundle.putParcelable("bundle_data", profession);
                        bundle.putBoolean("bundle_id", false);
                        bundle.putInt("bundle_type", 1);
                        Navigator.startSimpleFragment(getContext(), profession.getName()
                                , StudentTheoreticalCourseFragment.class.getName(), bundle);
                    }
                });
    }
}
