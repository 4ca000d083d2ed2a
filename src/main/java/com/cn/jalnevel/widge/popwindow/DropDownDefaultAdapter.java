/*
 * String list adapter that marks one row as selected through its text colour. setSelectedPosition
 * stores the index and redraws every row, and each row compares its own position with that index
 * as it binds.
 */
package com.cn.jalnevel.widge.popwindow;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.adapter.BaseListAdapter;
import com.cn.jalnevel.businese.exam.adapter.ItemViewHolder;

public class DropDownDefaultAdapter extends BaseListAdapter<String> {
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    
    public DropDownDefaultAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected ItemViewHolder createViewHolder(Context context) {
        return new ViewHolder();
    }
    
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
        public void bind(int pos, String item) {
            // Both branches set a white background, so only the text colour sets the selected row
            // apart. A stored position outside the list matches no row and leaves every row
            // unselected.
            if (pos == selectedPosition) {
                mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                mText.setBackgroundResource(R.color.white);
            } else {
                mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                mText.setBackgroundResource(R.color.white);
            }
            mText.setText(item);
        }
    }
    
}
