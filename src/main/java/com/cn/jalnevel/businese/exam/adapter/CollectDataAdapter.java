/*
 * Shows a list of strings and gives the row at selectedPosition a distinct text color. The initial
 * value -1 highlights nothing. setSelectedPosition redraws all rows.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.jalnevel.R;

public class CollectDataAdapter extends BaseListAdapter<String> {

    private int selectedPosition = -1;

    public CollectDataAdapter(Context context) {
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
        return R.layout.item_collect_data;
    }

    class ViewHolder extends ItemViewHolder<String> {

        @BindView(R.id.text)
        TextView mText;

        @Override
        public void bind(int position, String s) {
            // Both branches set the color and the white background, so a recycled row always drops
            // an earlier highlight.
            if (position == selectedPosition) {
                mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                mText.setBackgroundResource(R.color.white);
            } else {
                mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                mText.setBackgroundResource(R.color.white);
            }
            mText.setText(s);
        }
    }
}
