/*
 * start() installs a fresh adapter, builds one dot per image and posts turnTask. turnTask advances
 * a page and reposts itself every DELAY_TIME. Touch down cancels the timer, and touch up or cancel
 * posts it again; attaching and detaching do the same. The started flag keeps attaching from
 * turning pages before start(). Page changes, by swipe or by timer, recolor the dots. Each image
 * entry is an arbitrary object handed to the BannerImageLoader.
 */
package com.cn.jalnevel.widge.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.jalnevel.widge.banner.listener.OnBannerClickListener;
import com.cn.jalnevel.widge.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-scrolling image banner: a ViewPager of ImageViews with a row of dots at the bottom. The
 * pages turn every {@link #DELAY_TIME} ms while the banner is attached and not touched, and the
 * last page wraps to the first.
 */
public class Banner extends FrameLayout {

    private static final int DELAY_TIME = 3000;

    private ViewPager viewPager;

    private LinearLayout indicator;

    /**
     * Entries may be any objects; only the image loader gives them meaning.
     */
    private final List<Object> images = new ArrayList<>();

    private BannerImageLoader imageLoader;

    private OnBannerClickListener onBannerClickListener;

    /**
     * Set by start(); until then startAutoPlay posts nothing.
     */
    private boolean started;

    /**
     * Reposts itself only while there is more than one image, so with zero or one image the cycle
     * stops.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // Example: with 3 images on page 2, (2 + 1) % 3 gives 0.
                int next = (viewPager.getCurrentItem() + 1) % count;
                // Moves to the next page with animation, but jumps without animation when wrapping
                // back to page 0.
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager is added first so the dot row, added later, draws on top of it.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        // Keeps the dots in step with both swipes and automatic turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        // Before start() there is no adapter; the list is picked up when start() creates one.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public Banner setImageLoader(BannerImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
        return this;
    }

    /**
     * Builds the pages from the images set so far and starts turning them.
     */
    public Banner start() {
        viewPager.setAdapter(new BannerPagerAdapter());
        indicator.removeAllViews();
        // Dots are built only for two or more images; otherwise the row stays empty and
        // updateIndicator has nothing to color.
        for (int i = 0; i < images.size() && images.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        // The new adapter starts on page 0.
        updateIndicator(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        // Removing the task first means repeated calls never queue two tasks, which would turn
        // pages twice as often.
        removeCallbacks(turnTask);
        if (started && images.size() > 1) {
            postDelayed(turnTask, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The timer restarts with a full delay after the finger lifts.
            startAutoPlay();
        }
        // The event is still passed on, so swipes and page clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning when the banner comes back on screen, but only after start().
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaves no delayed task posted while detached.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is opaque white; the others are semi-transparent white (0x88
            // alpha).
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adds 0.5 to round to the nearest pixel, e.g. 6dp at density 2.75 is 16.5 + 0.5, which
        // truncates to 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is also its key object, returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                // Without a loader the page stays blank but remains clickable.
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        // Reports the zero-based index into the images list, captured when the
                        // page was created.
                        onBannerClickListener.onBannerClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
