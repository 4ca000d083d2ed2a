/*
 * Connects a HomeHeaderView to its inflated layout: the constructor looks up the banner, marquee
 * and list views into the view's fields and sends clicks from seven link views to the view's
 * onClick. It keeps each clicked view so that unbind can remove the listeners and clear every
 * reference. Each instance supports a single unbind.
 */
package com.cn.jalnevel.businese.homepage.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.view.MarqueeView;
import com.cn.jalnevel.widge.banner.Banner;

public class HomeHeaderView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private HomeHeaderView target;
    private View viewEducation;
    private View viewAgriculture;
    private View viewExam;
    private View viewService;
    private View viewMoreSystemNotification;
    private View viewMoreRecommend;
    private View viewMoreNews;

    /**
     * Each lookup fails with an exception if the layout lacks the id or the view has the wrong
     * type; the description string names the field or method in that error.
     */
    public HomeHeaderView_ViewBinding(final HomeHeaderView target, View source) {
        this.target = target;
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.m_banner, "field 'mBanner'", Banner.class);
        target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.ll_education, "method 'onClick'");
        viewEducation = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one has
        // been handled, and every listener here sends the clicked view to the same onClick, which
        // tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_agriculture, "method 'onClick'");
        viewAgriculture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_exam, "method 'onClick'");
        viewExam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_service, "method 'onClick'");
        viewService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_tv_more_system_notification, "method 'onClick'");
        viewMoreSystemNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_tv_more_recommend, "method 'onClick'");
        viewMoreRecommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_tv_more_news, "method 'onClick'");
        viewMoreNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so its view fields can
        // still be reset afterwards; a second unbind finds the field null and throws.
        HomeHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBanner = null;
        target.mMarqueeView = null;
        target.mRecyclerview = null;

        // Removing each listener releases the anonymous listener and, through it, the header view
        // it refers to.
        viewEducation.setOnClickListener(null);
        viewEducation = null;
        viewAgriculture.setOnClickListener(null);
        viewAgriculture = null;
        viewExam.setOnClickListener(null);
        viewExam = null;
        viewService.setOnClickListener(null);
        viewService = null;
        viewMoreSystemNotification.setOnClickListener(null);
        viewMoreSystemNotification = null;
        viewMoreRecommend.setOnClickListener(null);
        viewMoreRecommend = null;
        viewMoreNews.setOnClickListener(null);
        viewMoreNews = null;
    }
}
