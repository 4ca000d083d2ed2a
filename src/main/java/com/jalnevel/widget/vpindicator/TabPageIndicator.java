/*
 * Builds one tab per adapter page inside an IndicatorLinearLayout and keeps tab selection, the
 * underline and the horizontal scroll in step with the bound ViewPager. setViewPager registers the
 * strip as the pager's page-change listener and calls populateTabs, which records each title's
 * text width in tabWidths and maxTabWidth. onMeasure uses those widths to choose between
 * equal-width tabs and text-width tabs, and each TabItemView reads that choice in its own
 * onMeasure. Pager callbacks move the underline and the scroll position and are then passed on to
 * the optional outside listener. Tab clicks change the pager page and report reselections and
 * double clicks.
 */
package com.jalnevel.widget.vpindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevel.widget.R;

/**
 * Horizontally scrolling tab strip bound to a ViewPager.
 */
public class TabPageIndicator extends HorizontalScrollView
		implements PageIndicatorListener {
	/** Title text used when no title is provided by the adapter. */
	private static final CharSequence EMPTY_TITLE = "";

	private OnTabReselectedListener reselectedListener;
	/**
	 * Time of the last reported double click, used to allow at most one every 2000ms.
	 */
	private long lastDoubleClickTime;

	/**
	 * Interface for a callback when the selected tab has been reselected.
	 */
	public interface OnTabReselectedListener {
		/**
		 * Callback when the selected tab has been reselected.
		 *
		 * @param position Index of the reselected tab.
		 */
		void onTabReselected(int position);
	}

    /**
     * One tab: a centered single-line TextView, plus a dot view added after the first layout in
     * the INVISIBLE state; getRedView returns null until that layout has run.
     */
    public class TabItemView extends FrameLayout {
        private int index;
        private View redDot;
        private TextView textView;

        public TabItemView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            textView = new TextView(context, null,
                    R.attr.vpiTabPageIndicatorTabsStyle);
            textView.setSingleLine();
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(textView, params);
            textView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Runs after the first layout, because the dot's margins
                                    // depend on where the text view was placed.
                                    int dotlength  = dipToPx(getContext(), 5);
                                    int mRight = getWidth()
                                            - textView.getRight();

                                    // If the space to the right of the text is larger than the
                                    // tab's right padding plus the dot size plus 2px, this margin
                                    // puts the dot's right edge on the text view's right edge;
                                    // otherwise a margin of 0 places the dot against the right
                                    // padding.
                                    if (mRight - getPaddingRight() - 2 > dotlength)
                                        mRight -= getPaddingRight();
                                    else
                                        mRight = 0;
                                    redDot = new View(getContext());
                                    redDot.setBackgroundResource(R.drawable.redpoint);
                                    LayoutParams params = new LayoutParams(
                                    		dotlength,dotlength);
                                    params.gravity = Gravity.RIGHT;
                                    // The top margin lines the dot up with the top of the text
                                    // content.
                                    params.setMargins(
                                            0,
                                            textView.getTop()
                                                    + textView
                                                    .getPaddingTop(),
                                            mRight, 0);
                                    redDot.setVisibility(View.INVISIBLE);
                                    addView(redDot, params);
                                    // The listener removes itself so the dot is added once; the
                                    // non-deprecated removal call exists only from API 16.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        textView.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(
                                                        this);
                                    } else {
                                        textView.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(
                                                        this);
                                    }
                                }
                            });
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Always measures to an exact width and ignores the parent's spec. When tabs overflow,
            // it uses this index's text width; otherwise it uses the larger of tabWidth and
            // maxTabWidth, so a tabWidth of -1 falls back to maxTabWidth.
            widthMeasureSpec = tabsOverflow ? MeasureSpec.makeMeasureSpec(
                    tabWidths.get(index), MeasureSpec.EXACTLY)
                    : MeasureSpec
                    .makeMeasureSpec(
                            Math.max(tabWidth, maxTabWidth),
                            MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getIndex() {
            return index;
        }

        public TextView getTextView() {
            return textView;
        }

        public View getRedView() {
            return redDot;
        }
    }

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TabItemView tabView = (TabItemView) v;

            // Read before setCurrentItem so that a click on the tab already selected is detected
            // as a reselect.
            int oldSelected = viewPager.getCurrentItem();
			int newSelected = tabView.getIndex();
			viewPager.setCurrentItem(newSelected);

            if (oldSelected == newSelected && reselectedListener != null) {
                reselectedListener.onTabReselected(newSelected);
            }

            // double click
            long currentTime = System.currentTimeMillis();
            // The gap is measured from the last click on any tab, so two quick clicks on different
            // tabs also count.
            long gapTime = currentTime - lastTabClickTime;
            // A gap between 40ms and the system double-tap timeout counts as a double click.
            if(gapTime <=  ViewConfiguration.getDoubleTapTimeout() && gapTime >=40 ){ //two click continuous
                if(currentTime - lastDoubleClickTime > 2000){ //at most one double click every 2 seconds
                    // The tab's index is stored as its tag before the double-click listener
                    // receives the tab view.
                    tabView.setTag(newSelected);
                    if(doubleClickListener != null){
                        doubleClickListener.onClick(tabView);
                    }
                    lastDoubleClickTime = currentTime;
                }
            }
            lastTabClickTime = currentTime;
		}
	};
    private long lastTabClickTime;
    /**
     * Text-based width of each tab, keyed by tab index; filled by addTab and cleared by
     * populateTabs.
     */
    private SparseIntArray tabWidths = new SparseIntArray();
    /**
     * Set when the summed text widths reach the strip's width; tabs then keep their text widths
     * and the strip scrolls.
     */
    private boolean tabsOverflow = false;
    /**
     * Equal share of the strip's width per tab, or -1 when tabs should use maxTabWidth.
     */
    private int tabWidth;
    private int maxTabWidth;
    private OnClickListener doubleClickListener;
	

	private final IndicatorLinearLayout tabLayout;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Last pager scroll state, checked by onPageSelected.
	 */
	private int scrollState;

	private Runnable tabSelector;
    /**
     * How far before a tab's left edge scrollToTab stops, 24dp in pixels.
     */
    private int scrollOffset;
    /**
     * Tab index kept across populateTabs and width changes, which clamp and reapply it.
     */
    private int selectedIndex;
    private int customTabsBackgroundRes;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabLayout = new IndicatorLinearLayout(context);
        tabLayout.setGravity(Gravity.CENTER);
        // This width, 26dp, also sets the underline width in IndicatorLinearLayout.
        tabLayout.setDividerWidth(dipToPx(getContext(), 26));
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
        addView(tabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setOnTabDoubleClickListener(OnClickListener listener){
        doubleClickListener = listener;
    }

    public void setCustomTabsBackgroundRes(int res) {
        customTabsBackgroundRes = res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // With an exact width, the tab row is stretched to fill the viewport.
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        // With more than two tabs, they overflow when their text widths add up to at least the
        // available width. Otherwise, if the widest tab times the count fits, each tab gets an
        // equal share: 1080px and four tabs of at most 200px give 270px each. Exactly two tabs
        // always get half each.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (childCount > 2) {
                int count = tabWidths.size();
                int tabsWidth = 0;
                for (int i = 0; i < count; i++) {
                    tabsWidth += tabWidths.get(i);
                }
                if (tabsWidth >= measuredWidth) {
                    tabsOverflow = true;
                } else {
                    tabsOverflow = false;
                    if (maxTabWidth * childCount < measuredWidth) {
                        tabWidth = (int) ((float)measuredWidth / childCount);
                    } else {
                        tabWidth = -1;
                    }
                }
            } else {
                tabWidth = (int) ((float) measuredWidth / 2);
            }
        } else {
            // One tab or an unbounded width leaves tabWidth at -1, so tabs use maxTabWidth.
            tabWidth = -1;
        }

        final int oldMeasuredWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newMeasuredWidth = getMeasuredWidth();

        // Happens only with an exact width spec; setCurrentItem throws if no ViewPager has been
        // bound yet.
        if (lockedExpanded && oldMeasuredWidth != newMeasuredWidth) {
            // Reapply the selected tab after the width changed.
            setCurrentItem(selectedIndex);
        }
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabSelector != null) {
            post(tabSelector);
        }
        if (viewPager != null) {
            // Restores the strip's scroll to the pager's current page when the view is attached
            // again.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    private void addTab(int index, CharSequence title, int textResId) {
        final TabItemView tabView = new TabItemView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        TextView textView = tabView.getTextView();
        textView.setText(title);
        if (textResId != 0) {
        	// A nonzero resource id is drawn as a left compound drawable; populateTabs always
        	// passes 0.
        	textView.setCompoundDrawablesWithIntrinsicBounds(textResId, 0, 0, 0);
        }
        // text width plus the horizontal paddings of the tab and its text
        int tabWidth = (int) Layout.getDesiredWidth(title, textView.getPaint())
                + tabView.getPaddingLeft() + tabView.getPaddingRight()
                + textView.getPaddingLeft() + textView.getPaddingRight();
        tabWidths.put(index, tabWidth);
        // maxTabWidth only grows across tabs until populateTabs resets it to 0.
        maxTabWidth = Math.max(tabWidth, maxTabWidth);
        // The zero width and weight do not set the tab's size, because TabItemView.onMeasure
        // replaces the width spec with an exact one; the height is 40dp.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, dipToPx(this.getContext(), 40f), 1));
	}

    @Override
	public void onPageScrollStateChanged(int arg0) {
		// Stored so onPageSelected can tell a settled selection from one made while the pager is
		// dragging or settling.
		scrollState = arg0;

		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(arg0);
		}
	}
    @Override
	public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
		tabLayout.setScrollPosition(positon, positionOffset);
		View selectedChild = tabLayout.getChildAt(positon);
		// The strip scrolls by the same fraction of the current tab's width: an offset of 0.5 on a
		// 200px tab scrolls 100px past that tab's left edge, minus scrollOffset.
		scrollToTab(positon, selectedChild != null ? (int) (positionOffset * selectedChild.getWidth()) : 0);

		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(positon, positionOffset, positionOffsetPixels);
		}
	}
    @Override
	public void onPageSelected(int position) {
        selectedIndex = position;
        // Selected states update at once. The underline snap and the setCurrentItem call happen
        // only while the pager is idle; while it scrolls, onPageScrolled moves the underline.
        updateTabSelection(position);
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			tabLayout.setScrollPosition(position, 0);
			setCurrentItem(position);
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	private void updateTabSelection(int selectedIndex) {
        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; ++i) {
            tabLayout.getChildAt(i).setSelected(i == selectedIndex);
        }
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing; to rebuild its tabs after the adapter
		// changes, call populateTabs directly.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Detaches from the previous pager so its callbacks stop reaching this strip.
			viewPager.removeOnPageChangeListener(this);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		populateTabs();
	}

	public void populateTabs() {
        // The width caches and the overflow flag are reset because addTab recomputes them for the
        // new titles.
        maxTabWidth = 0;
        tabLayout.removeAllViews();
        tabWidths.clear();
		tabsOverflow = false;

        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
			addTab(i, title, 0);
		}
        // Keeps the selection inside the new tab range; with zero pages it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(selectedIndex);
		// Requests layout so onMeasure recomputes tab widths from the new caches.
		requestLayout();
	}

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Moves the pager and sets each tab's selected state to match.
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        updateTabSelection(item);
    }

	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabCount = tabLayout.getChildCount();
		// Out-of-range indices, including any index when there are no tabs, leave the scroll
		// unchanged.
		if (tabCount == 0 || tabIndex < 0 || tabIndex >= tabCount) {
			return;
		}
		View selectedChild = tabLayout.getChildAt(tabIndex);
		if (selectedChild != null) {
		    int scrollX = selectedChild.getLeft() + positionOffset;
            // Only tab 0 with no offset scrolls to the tab's exact left edge; every other position
            // leaves scrollOffset pixels before the tab, and HorizontalScrollView clamps the
            // result to the content range.
            if (tabIndex > 0 || positionOffset > 0) {
                scrollX -= scrollOffset;
            }
		    scrollTo(scrollX, 0);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// The outside listener receives each pager callback after the strip has handled it.
		pageChangeListener = listener;
	}

    @Override
    public void setClickable(boolean clickable){
    	// Applies the flag to the strip and to each tab present now; tabs built later by
    	// populateTabs are not changed by this call.
    	super.setClickable(clickable);
    	
    	final int tabCount = tabLayout.getChildCount();
    	for(int i = 0; i < tabCount; i++)
    		(tabLayout.getChildAt(i)).setClickable(clickable);
    }

	public static int dipToPx(Context context, float dip) {
		// Rounds to the nearest pixel: 5dp at density 1.75 is 8.75, plus 0.5 gives 9.25, truncated
		// to 9.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
