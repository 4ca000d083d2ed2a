package com.cn.jalnevel.base.basecompat;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn.jalnevel.widge.NavigationBar;

/**
 * Activity with a NavigationBar on top of its content. setContentView puts the layout below the
 * bar, so {@link #navBar} can be used right after it. The left button goes back.
 */
public class NavBarActivity extends BaseActivity {

    protected NavigationBar navBar;
    private View shadowView;

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(wrapWithNavBar(content));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout content = new FrameLayout(this);
        content.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
        super.setContentView(wrapWithNavBar(content));
    }

    /**
     * The content comes first among the children, so lookups by id find the screen's own views
     * before the bar's.
     */
    private View wrapWithNavBar(FrameLayout content) {
        RelativeLayout root = new RelativeLayout(this);
        navBar = new NavigationBar(this);
        navBar.setId(View.generateViewId());

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, navBar.getId());
        root.addView(content, contentParams);

        root.addView(navBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        shadowView = new View(this);
        shadowView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x33000000, 0x00000000}));
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (4 * getResources().getDisplayMetrics().density));
        shadowParams.addRule(RelativeLayout.BELOW, navBar.getId());
        root.addView(shadowView, shadowParams);
        shadowView.setVisibility(isShadowEnabled() ? View.VISIBLE : View.GONE);

        initNavBar(navBar);
        return root;
    }

    /**
     * Called once the bar exists, before the screen sets its title.
     */
    protected void initNavBar(NavigationBar bar) {
        bar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Whether a shadow line shows under the bar.
     */
    protected boolean isShadowEnabled() {
        return true;
    }

    protected void hideShadow() {
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }
    }
}
