/*
 * Drop-down list of strings in which only the row at selectedPosition uses the selected text
 * color. The initial value -1 means none. setSelectedPosition triggers a full redraw.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.jalnevel.R;

public class DropDownDefaultAdapter extends BaseListAdapter<String> {

    private int selectedPosition = -1;

    public DropDownDefaultAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewHolder createViewHolder(Context context) {
        return new ViewHolder();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_default_drop_down;
    }

    class ViewHolder extends ItemViewHolder<String> {

        @BindView(R.id.text)
        TextView mText;

        @Override
        public void bind(int position, String s) {
            // Setting the color in both branches resets recycled rows.
            if (position == selectedPosition) {
                mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            } else {
                mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            }
            mText.setText(s);
        }
    }
}
