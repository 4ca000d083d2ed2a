/*
 * A grid tile made of a background text view and a name label. Its first look comes from layout
 * attributes: a background resource and a name. setData can later replace both with a class
 * entity's name and a fixed rounded background that holds the name's first one or two characters.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.ClassEntity;

public class BaseGridItem extends FrameLayout {

  @BindView(R.id.tv_bg_grid)
  TextView tvBg;
  @BindView(R.id.tv_grid_name)
  TextView tvGridName;

  public BaseGridItem(Context context) {
    this(context, null);
  }

  public BaseGridItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseGridItem(Context context,
      AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  private void initAttributes(AttributeSet attrs) {
    View view =
        LayoutInflater.from(getContext())
            .inflate(R.layout.view_base_item, this);
    ButterKnife.bind(this, view);
    TypedArray array =
        getContext().obtainStyledAttributes(attrs, R.styleable.BaseGridItem);
    // Index 1 of the BaseGridItem styleable holds the background; without it the tile falls back
    // to the coach-book mipmap, and index 0 supplies the name.
    int bgId =
        array.getResourceId(1,
            R.mipmap.ic_coach_book);
    String gridName = array.getString(0);
    tvBg.setBackgroundResource(bgId);
    tvGridName.setText(gridName);
    // Recycled only after both values have been read out of the array.
    array.recycle();
  }

  public void setData(ClassEntity data) {
    // A null entity or empty name returns early and leaves the attribute-driven text and
    // background in place.
    if (data == null || TextUtils.isEmpty(data.getName())) return;
    tvGridName.setText(data.getName());
    tvBg.setBackgroundResource(R.drawable.bg_blue1_cornor);
    // Names longer than one character show their first two characters, so "Piano" gives "Pi"; a
    // one-character name is shown whole.
    String bgString =
        data.getName()
            .length() > 1 ? data.getName()
            .substring(0, 2) : data.getName()
                                   .substring(0, 1);
    tvBg.setText(bgString);
  }

}
