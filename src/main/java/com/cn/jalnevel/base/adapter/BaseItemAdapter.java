package com.cn.jalnevel.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows all inflate one layout. Subclasses fill a row in convertItem (or convert);
 * a tap on the row goes to the item click listener.
 */
public class BaseItemAdapter<T> extends DataListAdapter<T> {

    protected int layoutId;

    public BaseItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T item = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, item, v);
                }
            }
        });
        convertItem((CommonViewHolder) holder, position, item);
    }

    /**
     * Fills one row. By default hands over to convert, which some subclasses override instead.
     */
    public void convertItem(CommonViewHolder holder, int position, T item) {
        convert(holder, position, item);
    }

    public void convert(CommonViewHolder holder, int position, T item) {

    }
}
