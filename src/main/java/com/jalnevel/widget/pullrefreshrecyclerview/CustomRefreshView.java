/*
 * Puts a SwipeRefreshLayout holding a vertical RecyclerView inside this FrameLayout, and adds one
 * footer row after the caller's adapter through FooterAdapter. Pulling down clears the load state
 * and calls onRefresh. Scrolling down until the last position shows sets loadingMore and calls
 * onLoadMore once. Each load is ended by completeLoadMore or showNoMore; until one of them or a
 * refresh clears loadingMore, no further load-more call is made. The footer row exists only while
 * the inner list is non-empty and both footVisible and loadMoreEnable are true.
 */
package com.jalnevel.widget.pullrefreshrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 类说明：下拉刷新、上拉加载更多的RecyclerView。SwipeRefreshLayout包着RecyclerView，
 * 列表末尾加一个BaseFooterView（默认SimpleFooterView）。
 */
public class CustomRefreshView extends FrameLayout {

    /**
     * Pull-to-refresh and load-more callbacks.
     */
    public interface OnLoadListener {

        /**
         * Called from the pull gesture after noMore and loadingMore have been reset and the footer
         * has been switched back to its load-more state.
         */
        void onRefresh();

        /**
         * Called only when load-more is enabled, no load is running, noMore is false, no refresh
         * is showing and an adapter is set.
         */
        void onLoadMore();

        /**
         * Called by {@link CustomRefreshView#completeLoadMore()} once a page has been appended.
         */
        default void onLoadComplete() {
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private BaseFooterView footerView;

    private FooterAdapter footerAdapter;

    private OnLoadListener onLoadListener;

    /**
     * When false, checkLoadMore returns at once and the footer row is left out of the item count.
     */
    private boolean loadMoreEnable = true;

    /**
     * Set just before onLoadMore is called. It is cleared by completeLoadMore, showNoMore or a
     * pull refresh, which keeps further scrolling from calling onLoadMore again.
     */
    private boolean loadingMore;

    /**
     * Set by showNoMore and cleared only by the pull-refresh listener, so load-more stays off
     * until the user refreshes.
     */
    private boolean noMore;

    /**
     * Only decides whether the footer row is counted; load-more can still be started while it is
     * false.
     */
    private boolean footVisible = true;

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // -1 is MATCH_PARENT, so the list fills the refresh layout, which in turn fills this view.
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        addView(swipeRefreshLayout, new FrameLayout.LayoutParams(-1, -1));

        // The RecyclerView may be wrapped into another view (e.g. by a loading helper), so the
        // refresh gesture asks the list itself whether it can still scroll up.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // -1 asks whether the list can still scroll toward its top. A list that is not
                // VISIBLE reports false, so the pull gesture is allowed over it.
                return recyclerView.getVisibility() == View.VISIBLE && recyclerView.canScrollVertically(-1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing noMore here is the only way to turn load-more back on after showNoMore.
                noMore = false;
                loadingMore = false;
                if (footerView != null) {
                    footerView.showLoadMore();
                }
                if (onLoadListener != null) {
                    onLoadListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Layout passes report dy 0 and upward scrolls give a negative dy, so neither of
                // them starts a load.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });

        // No adapter exists yet, so setFooterView skips its notify here.
        setFooterView(new SimpleFooterView(context));
    }

    /**
     * Starts loading the next page when the last item (the footer, if shown) comes into view.
     */
    private void checkLoadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!loadMoreEnable || loadingMore || noMore || onLoadListener == null
                || swipeRefreshLayout.isRefreshing() || adapter == null) {
            return;
        }
        // The adapter may also have been set on the RecyclerView directly, without the footer.
        int last = LastPositionHelper.findLastVisiblePosition(recyclerView);
        // With 20 inner items and the footer shown the count is 21, so the load starts once
        // position 20 is visible; without the footer it starts at position 19. A negative position
        // is skipped.
        if (last >= 0 && last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            footerView.showLoading();
            onLoadListener.onLoadMore();
        }
    }

    private void setFooterView(BaseFooterView footer) {
        this.footerView = footer;
        // Gives the footer a reference back to this view.
        footer.setCustomRefreshView(this);
        footer.showLoadMore();
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call wraps the new adapter in a fresh FooterAdapter, which registers its own
        // observer on that adapter.
        footerAdapter = new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
    }

    public void setRefreshing(boolean refreshing) {
        // Passing true from code shows the spinner, but SwipeRefreshLayout does not call its
        // refresh listener for it, so noMore and loadingMore are left as they are.
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        // Disabling the layout only stops the pull gesture; load-more is not affected.
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        // The notify makes getItemCount run again, so the footer row is added or dropped at once.
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void setFootViewVisibility(boolean visible) {
        this.footVisible = visible;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the current load (load-more, or a refresh); the footer shows "load more" again.
     */
    public void completeLoadMore() {
        loadingMore = false;
        // Also hides the refresh spinner, so this call ends a refresh as well.
        swipeRefreshLayout.setRefreshing(false);
        // After showNoMore the footer keeps its no-more state.
        if (!noMore) {
            footerView.showLoadMore();
        }
        if (onLoadListener != null) {
            onLoadListener.onLoadComplete();
        }
    }

    /**
     * No further page: the footer says so and load-more stops until the next refresh.
     */
    public void showNoMore() {
        loadingMore = false;
        noMore = true;
        footerView.showNoMore();
    }

    private boolean isFooterShown() {
        // footerView is set in the constructor, so in practice this depends on footVisible and
        // loadMoreEnable.
        return footVisible && loadMoreEnable && footerView != null;
    }

    /**
     * Wraps the caller's adapter and adds the footer as the last item.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Kept near Integer.MIN_VALUE so that it stays apart from the view types the inner adapter
         * returns, unless that adapter uses this same value.
         */
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

        private final RecyclerView.Adapter inner;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // The footer sits after every inner item, so inner positions map one to one, and
            // changes can be passed on with the same numbers.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // The footer appears together with the first items.
                    boolean footerAdded = isFooterShown() && inner.getItemCount() == itemCount;
                    // Example: 5 items inserted into an empty list make the inner count 5, equal
                    // to itemCount, so 6 positions are reported (the items plus the new footer).
                    notifyItemRangeInserted(positionStart, footerAdded ? itemCount + 1 : itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    // The footer goes away together with the last items.
                    boolean footerRemoved = isFooterShown() && itemCount > 0 && inner.getItemCount() == 0;
                    // Example: removing the last 3 items leaves an inner count of 0, so 4
                    // positions are reported because the footer goes with them.
                    notifyItemRangeRemoved(positionStart, footerRemoved ? itemCount + 1 : itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are passed on as a full change instead of as a position move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = inner.getItemCount();
            // No footer under an empty list.
            return count > 0 && isFooterShown() ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position at or past the inner count is the footer.
            if (position >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The single footer view is reused for each new footer holder, and a view can have
                // only one parent, so it is taken off the old one first.
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new RecyclerView.ViewHolder(footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer draws its own state, so nothing is bound for it.
            if (getItemViewType(position) != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            inner.onAttachedToRecyclerView(rv);
            RecyclerView.LayoutManager manager = rv.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                // The footer takes a whole row.
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // The previous lookup is kept and used for every row but the footer. With a span
                // count of 3, for example, the footer gets 3 spans and a full row.
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (getItemViewType(position) == TYPE_FOOTER) {
                            return grid.getSpanCount();
                        }
                        return lookup.getSpanSize(position);
                    }
                });
            }
        }
    }
}
