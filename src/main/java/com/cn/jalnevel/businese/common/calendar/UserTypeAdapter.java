/*
 * Shows the strings of the user_type array resource as a RecyclerView list. Each row inflates
 * example_item and puts one string into its text_view. Tapping a row only logs its layout
 * position.
 */
package com.cn.jalnevel.businese.common.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.R;

public class UserTypeAdapter extends RecyclerView.Adapter {

  private final Context context;
  private final LayoutInflater inflater;
  private String[] items;

  public UserTypeAdapter(Context context) {
    // The array is read once in the constructor, so later resource changes are not seen by this
    // adapter.
    items = context.getResources().getStringArray(R.array.user_type);
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.example_item, parent, false));
  }

  /**
   * position is used as an array index, so the list size must match getItemCount.
   */
  public void bindItem(ItemViewHolder holder, int position) {
    holder.label.setText(items[position]);
  }

  @Override
  public int getItemCount() {
    // A null array is reported as an empty list.
    return items == null ? 0 : items.length;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only returns ItemViewHolder.
    bindItem((ItemViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return  createItemHolder(parent, viewType);
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView label;

    ItemViewHolder(View itemView) {
      super(itemView);
      label = (TextView) itemView.findViewById(R.id.text_view);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getLayoutPosition is read at click time, so it reflects where the row currently sits.
          Log.d("ViewHolder", "onClick--> position = " + getLayoutPosition());
        }
      });
    }
  }
}
