/*
 * Shows each ClassEntity in a list row with its name and an icon picked by the adapter's type, set
 * once in the constructor. Type 0 shows the category icon and type 1 the class icon. Any other
 * type leaves the icon as the layout gives it. The price and money tag views are hidden for every
 * row.
 */
package com.cn.jalnevel.businese.common.signup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.ClassEntity;

public class ClassListAdapter extends BaseItemAdapter<ClassEntity> {
  /**
   * Picks the row icon in convertItem: 0 for category, 1 for class, any other value sets no icon.
   * Nothing in this class changes it after construction.
   */
  private int type = 0;

  public ClassListAdapter(Context context) {
    super(context, R.layout.item_class_list);
    this.type = 0;
  }

  public ClassListAdapter(Context context, int type) {
    super(context, R.layout.item_class_list);
    this.type = type;
  }

  @Override
  public void convertItem(CommonViewHolder holder, int position, ClassEntity item) {
    TextView tvName = (TextView) holder.getView(R.id.tv_class_name);
    ImageView imgIcon = (ImageView) holder.getView(R.id.iv_course_icon);
    TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
    TextView tvMoneyTag = (TextView) holder.getView(R.id.tv_money_tag);
    tvName.setText(item.getName());
    // Both price views are hidden before the type check, so every type ends with them GONE,
    // whatever branch runs below.
    tvPrice.setVisibility(View.GONE);
    tvMoneyTag.setVisibility(View.GONE);
    if (type == 0) imgIcon.setImageResource(R.mipmap.icon_category);
    else if (type == 1) imgIcon.setImageResource(R.mipmap.icon_class);
    else {
      tvPrice.setVisibility(View.GONE);
      tvMoneyTag.setVisibility(View.GONE);
    }

    // The price text is still written (for example 199 becomes "199"), but it only appears if
    // something else makes the view visible again.
    tvPrice.setText(String.valueOf(item.getPrice()));
  }
}
