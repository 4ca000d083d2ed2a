/*
 * Shows orders in a RecyclerView and picks one of two row layouts by comparing each order's user
 * id with the signed-in user's id. getItemViewType chooses the type, onCreateViewHolder builds an
 * OrderDetailItemView with true for TYPE_SELF and false for TYPE_OTHER, and onBindViewHolder hands
 * the row's OrderEntity to that view.
 */
package com.cn.jalnevel.businese.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.businese.service.view.OrderDetailItemView;
import com.cn.jalnevel.entity.service.OrderEntity;
import com.cn.jalnevel.utils.UserSessionHelper;

public class OrderDetailAdapter extends DataListAdapter<OrderEntity> {

  public static int TYPE_SELF = 1;
  public static int TYPE_OTHER = 2;

  public OrderDetailAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemViewType(int position) {
    OrderEntity entity = getData().get(position);
    // A row is TYPE_OTHER only when the entity and its user info exist and the ids differ ignoring
    // case. A null entity or missing user info falls back to TYPE_SELF.
    if (entity != null
        && entity.getUserInfo() != null
        && !entity.getUserInfo().getId().equalsIgnoreCase(UserSessionHelper.getUserId())) {
      return TYPE_OTHER;
    }
    return TYPE_SELF;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_OTHER) {
      return CommonViewHolder.create(new OrderDetailItemView(getContext(), false));
    } else {
      return CommonViewHolder.create(new OrderDetailItemView(getContext(), true));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CommonViewHolder vh = (CommonViewHolder) holder;
    ((OrderDetailItemView) vh.getItemView()).setData(getData().get(position));
  }
}
