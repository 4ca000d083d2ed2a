/*
 * Base ListView adapter that holds a list and recycles rows through view holders. When a row is
 * first built, getView inflates getLayoutId(), creates a holder with createViewHolder, binds its
 * annotated views with ButterKnife, and stores the holder as the view's tag. A reused row takes
 * its holder back from the tag. Every row then receives bind(position, item).
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, getLayoutId(), null);
            holder = createViewHolder(context);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            // The tag cast assumes that every row from this adapter carries the holder type its
            // subclass creates.
            holder = (ItemViewHolder<T>) convertView.getTag();
        }
        holder.bind(position, getItem(position));
        return convertView;
    }

    @Override
    public int getCount() {
        // A list that has never been set counts as zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    protected abstract int getLayoutId();

    protected abstract ItemViewHolder createViewHolder(Context context);
}
