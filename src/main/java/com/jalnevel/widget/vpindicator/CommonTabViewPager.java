/*
 * Wraps a ViewPager and a tab indicator in one FrameLayout, built from a layout resource, so the
 * widget can be created from code. The constructors inflate the layout and keep the pager and the
 * ViewStub that holds the indicator. The indicator is inflated only when a method first needs it.
 * setPagerAdapter sets the adapter on the pager before it binds the indicator.
 */
package com.jalnevel.widget.vpindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.jalnevel.widget.R;

/**
 * 	common viewpager with indicator .
 * <br/>avoid using the static layout.xml,it can create by new Object in java code.
 */
public class CommonTabViewPager extends FrameLayout {

	/**
	 * Holds the indicator until first use; a ViewStub can be inflated only once, so every access
	 * checks whether indicator is still null first.
	 */
	private ViewStub tabStub;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private FragmentTabAdapter<CharSequence> pagerAdapter;

	public CommonTabViewPager(Context context) {
		this(context, null);
	}

	public CommonTabViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTabViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.common_slidingtab_viewpager, this);
		tabStub = (ViewStub) rootView.findViewById(R.id.tabpager_indicator);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
	}

	public void setTabDoubleClickListener(OnClickListener listener) {
		ensureIndicator();
		indicator.setOnTabDoubleClickListener(listener);
	}

	/**
	 * Inflates the stub on the first call only; later calls reuse the same indicator.
	 */
	private void ensureIndicator() {
		if (this.indicator == null) {
			indicator = (TabPageIndicator) tabStub.inflate();
		}
	}

	public void setIndicatorWidth(int width) {
		if (this.indicator == null) {
			indicator = (TabPageIndicator) tabStub.inflate();
		}
	}

	public void setPagerAdapter(FragmentTabAdapter adapter) {
		if (adapter == null) {
			throw new NullPointerException(
					" CommonTabViewPager setPagerAdapter : adapter == null !!!");
		}
		ensureIndicator();
		this.pagerAdapter = adapter;
		// The adapter must be on the pager before setViewPager, which throws IllegalStateException
		// for a pager without an adapter.
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		String[] titles = new String[pagerAdapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			// Each getItem call creates and caches that position's fragment in the adapter now,
			// before the pager asks for it.
			pagerAdapter.getItem(i);
			titles[i] = "";
		}
	}

	/**
	 * 设置每个 Fragment 保留在内存中的个数
	 * @param limit 缓存的Fragment 个数
	 */
	public void setOffscreenPageLimit(int limit){
		pager.setOffscreenPageLimit(limit);
	}
	
	public TabPageIndicator getIndicator() {
		ensureIndicator();
		return indicator;
	}

	public ViewPager getPager() {
		return pager;
	}

	public FragmentTabAdapter getmPagerAdapter() {
		return pagerAdapter;
	}

	public void setPosition(int position) {
		pager.setCurrentItem(position);
	}

}
