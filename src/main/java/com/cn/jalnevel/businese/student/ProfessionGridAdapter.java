/*
 * Shows profession entries as a grid of CommonGridItem cells filled from the adapter's data list.
 * A tap on a cell passes its position, its entry and the tapped view to the click listener held by
 * DataListAdapter, if one has been set.
 */
package com.cn.jalnevel.businese.student;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.view.CommonGridItem;

public class ProfessionGridAdapter extends DataListAdapter<ProfessionEntity> {

  /**
   * Stores the context in the inherited field, where onCreateViewHolder uses it to build each grid
   * cell view.
   */
  public ProfessionGridAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CommonViewHolder(new CommonGridItem(context));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    CommonViewHolder viewHolder = (CommonViewHolder) holder;

    CommonGridItem gridItem = (CommonGridItem) viewHolder.getItemView();

    gridItem.setData(getData().get(position));

    // The entry is read again from getData() at click time, so the listener gets whatever list is
    // current at that moment, at the position captured when the cell was bound.
    viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(position, getData().get(position), v);
        }
      }
    });
  }
}
