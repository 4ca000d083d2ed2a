/*
 * Feeds the horizontal recommended-video list with two row kinds: adapter position 0 always gets a
 * fixed header view, and every later position gets a video view bound to the matching list entry.
 * setData2 puts a placeholder entry at index 0 before handing the list to the base adapter, so
 * each adapter position is also the index into getData(). The view type depends only on the
 * position, not on the data.
 */
package com.cn.jalnevel.businese.homepage.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.businese.homepage.home.view.Recommended1PositionView;
import com.cn.jalnevel.businese.homepage.home.view.RecommendedView;
import com.cn.jalnevel.entity.VideoEntity;

import java.util.List;

public class RecommendedAdapter extends DataListAdapter<VideoEntity> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private final int itemTypeHeader = 1;
    private final int itemTypeVideo = 2;

    public RecommendedAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The list must be non-null and mutable, since the placeholder is added to the caller's own
     * list. For example, three videos become four entries, and positions 1 to 3 show the videos.
     */
    @Override
    public void setData2(List<VideoEntity> data) {
        // The first position is taken by the fixed header item
        data.add(0, new VideoEntity());
        super.setData2(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemTypeHeader) {
            return new CommonViewHolder(new Recommended1PositionView(getContext()));
        } else {
            return new CommonViewHolder(new RecommendedView(getContext()));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only video rows are bound; the header view shows fixed content, so its placeholder entry
        // is never read.
        int type = getItemViewType(position);
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        if (type == itemTypeVideo) {

            RecommendedView itemView = (RecommendedView) viewHolder.getItemView();
            itemView.setData(getData().get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return itemTypeHeader;
        } else {
            return itemTypeVideo;
        }
    }
}
