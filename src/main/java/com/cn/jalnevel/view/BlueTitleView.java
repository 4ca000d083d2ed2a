/*
 * A title bar that inflates the blue title layout into itself and fills it from XML attributes: a
 * title string and a flag that decides whether the "more" view shows.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;

public class BlueTitleView extends FrameLayout {

  @BindView(R.id.m_tv_title)
  TextView mTvTitle;
  //查看更多按钮
  @BindView(R.id.m_tv_more)
  TextView mTvMore;

  public BlueTitleView(Context context) {
    this(context, null);
  }

  public BlueTitleView(Context context,
      AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BlueTitleView(Context context,
      AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context,
      AttributeSet attrs) {
    View view =
        LayoutInflater.from(context)
            .inflate(R.layout.layout_blue_title, this);
    // Inflating with this as the root returns this, so view and this are the same object here.
    ButterKnife.bind(view, this);
    // When built from code with no attributes, the title stays empty and the more view keeps
    // whatever visibility the layout gives it.
    if (attrs != null) {
      TypedArray array =
          getContext().obtainStyledAttributes(attrs,
              R.styleable.BlueTitleView);
      // Index 1 is the title and index 0 the show-more flag, which defaults to false, so the more
      // view is hidden unless the flag is set.
      String title = array.getString(1);
      mTvTitle.setText(title);
      boolean showMore =
          array.getBoolean(0, false);
      // Both values are read before recycling, since the array must not be used afterwards.
      array.recycle();
      if (showMore) {
        mTvMore.setVisibility(VISIBLE);
      } else {
        mTvMore.setVisibility(GONE);
      }
    }
  }
}
