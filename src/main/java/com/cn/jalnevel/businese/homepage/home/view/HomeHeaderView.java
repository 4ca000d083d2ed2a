/*
 * Home-screen header holding an image banner, a marquee, a horizontal recommended-video list and a
 * row of entry links. The layout is inflated once at construction, which also sizes the banner to
 * the screen width. Callers then pass data through setBannerList and setRecommendedList. Clicks on
 * the bound links all arrive in onClick, but only the education entry opens a screen.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.coach.CoachMainActivity;
import com.cn.jalnevel.businese.homepage.home.adapter.RecommendedAdapter;
import com.cn.jalnevel.businese.student.StudentMainActivity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PhoneUtils;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.MarqueeView;
import com.cn.jalnevel.widge.banner.Banner;
import com.cn.jalnevel.widge.banner.listener.OnBannerClickListener;
import com.cn.jalnevel.widge.banner.loader.BannerImageLoader;
import com.jalnevel.glide.loader.ImageLoader;

import java.util.List;

public class HomeHeaderView extends FrameLayout {
    @BindView(R.id.m_banner)
    Banner mBanner;
    @BindView(R.id.marqueeView)
    MarqueeView mMarqueeView;
    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerview;
    private RecommendedAdapter adapter;

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as parent attaches the layout and returns this view, so root
        // and this are the same object when binding.
        View root = LayoutInflater.from(context).inflate(R.layout.header_home, this);
        ButterKnife.bind(root, this);
        int screenWidth = SystemInfoUtils.getScreenWidth(getContext());
        // Integer math keeps the banner at a 9:4 width-to-height ratio; a 1080-pixel-wide screen
        // gives 1080 * 4 / 9 = 480 pixels.
        int height = (screenWidth * 4 / 9);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mBanner.setLayoutParams(params);
    }

    /**
     * Each banner entry is treated as an image resource id, so it must print as an integer;
     * anything else makes Integer.valueOf throw a NumberFormatException when the banner displays
     * it.
     */
    public void setBannerList(List<?> netData) {
        // 初始化轮播
        mBanner.setImages(netData)
                .setImageLoader(new BannerImageLoader() {

                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {

                        int resId = Integer.valueOf(String.valueOf(path));

                        ImageLoader.load(imageView, resId);

                    }
                })
                .start();
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Only the third banner page (index 2) reacts to a tap. The cast needs this view's
                // context to be an Activity.
                if (position == 2) {
                    PhoneUtils.dialPhone((Activity) HomeHeaderView.this.getContext(), "4000000000");
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager for the list. The adapter's setData2 adds
     * a header entry to netData itself, so netData must be mutable.
     */
    public void setRecommendedList(List<VideoEntity> netData) {

        adapter = new RecommendedAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(adapter);
        adapter.setData2(netData);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ll_education, R.id.ll_agriculture, R.id.ll_exam, R.id.ll_service,
            R.id.m_tv_more_system_notification, R.id.m_tv_more_recommend, R.id.m_tv_more_news})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_education:
                UserInfoEntity currentUserInfo = UserSessionHelper.getUserInfo();
                LogUtils.debug(this.getClass().getName(), "currentUserInfo " + currentUserInfo);
                // The coach screen opens only when user info exists and the session reports a
                // coach; a missing user falls through to the student screen.
                if (currentUserInfo != null && UserSessionHelper.isCoach()) {
                    Navigator.startActivity(getContext(), CoachMainActivity.class);
                    break;
                } else {
                    Navigator.startActivity(getContext(), StudentMainActivity.class);
                    break;
                }
            default:
                break;
        }
    }

}
