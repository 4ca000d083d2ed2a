/*
 * Shows picked picture paths as tiles followed by an add tile, which is dropped once the paths
 * reach maxCount. Every row uses the item_pic_add layout. onBindViewHolder decides by position
 * whether a row shows a picture with a close button or the add icon. getItemCount and
 * getRemainingCount both read the same data list, which the close button and the activity change.
 */
package com.cn.jalnevel.businese.service.order.process;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.jalnevel.glide.loader.ImageLoader;

public class PicGridAdapter extends DataListAdapter<String> {

  private int maxCount;

  public PicGridAdapter(Context context, int maxCount) {
    this.context = context;
    this.maxCount = maxCount;
  }

  public int getRemainingCount() {
    // Counts the picked pictures, since the add tile is dropped once they fill maxCount. With
    // maxCount 3 and 1 picture this gives 3 - 1 = 2. With no pictures it gives 3.
    return maxCount - (getData() == null ? 0 : getData().size());
  }

  @Override
  public int getItemCount() {
    // With maxCount 3, two paths give 1 + 2 = 3 rows, the last being the add tile. Three paths
    // give 4, which exceeds 3, so only the three pictures show.
    int count;
    if (getData() == null) {
      count = 1;
    } else {
      count = 1 + getData().size();
    }

    if (count > maxCount) {
      return getData().size();
    } else {
      return count;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_pic_add, null);
    return new CommonViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    View view = ((CommonViewHolder) holder).getItemView();
    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
    ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic_content);
    if (position < getData().size()) {
      // 普通内容
      final String path = getData().get(position);
      ivClose.setVisibility(View.VISIBLE);
      ImageLoader.load(ivPic, path);
      // Holders are reused, so the picture's listener is cleared. A view that was the add tile
      // would otherwise keep opening the picker.
      ivPic.setOnClickListener(null);
      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // remove(Object) drops the first equal path, so when a path was picked twice only one
          // copy goes per tap.
          getData().remove(path);
          notifyDataSetChanged();
        }
      });
    } else {
      ivClose.setVisibility(View.GONE);
      ImageLoader.load(ivPic, R.mipmap.ic_pic_add);
      ivPic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onItemClick(0, "", v);
          }
        }
      });
    }
  }
}
