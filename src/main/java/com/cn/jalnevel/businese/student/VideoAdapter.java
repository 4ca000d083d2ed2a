/*
 * Binds VideoEntity items into item_video_view rows through BaseItemAdapter. Each row's delete
 * icon is shown only when the adapter was built as deletable. A tap on that icon hands the row's
 * entity to the OnVideoDeleteListener set through setDeleteListener, and does nothing while no
 * listener is set.
 */
package com.cn.jalnevel.businese.student;

import android.content.Context;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.view.VideoItemView;

public class VideoAdapter extends BaseItemAdapter<VideoEntity> {

  private boolean deletable;
  private OnVideoDeleteListener deleteListener;

  public VideoAdapter(Context context, boolean deletable) {
    super(context, R.layout.item_video_view);
    this.deletable = deletable;
  }

  @Override
  public void convertItem(CommonViewHolder holder, int position, final VideoEntity data) {
    VideoItemView videoItemView = (VideoItemView) holder.getView(R.id.video_view);
    videoItemView.setDeleteIconVisible(deletable);
    // A new listener is attached on every bind, even when the icon is hidden, so a reused row
    // always reports the entity it now shows.
    videoItemView.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (deleteListener != null) {
          deleteListener.onDelete(data);
        }
      }
    });
    videoItemView.setData(data);
  }

  /**
   * Can be set or replaced at any time; the click handler reads the field when the tap happens.
   */
  public void setDeleteListener(OnVideoDeleteListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  public interface OnVideoDeleteListener {

    void onDelete(VideoEntity videoEntity);
  }
}
