/*
 * List popup used by DropDownMenu's tabs: a ListView of strings with an optional close button,
 * drawn on a translucent background. setItems loads the adapter and highlights row 0. A row click
 * reports the position and text to OnPopupItemListener, highlights that row and dismisses the
 * popup. The close button reports onCancel and dismisses. Unlike its base class, it does not close
 * on an outside touch.
 */
package com.cn.jalnevel.widge.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cn.jalnevel.R;

import java.util.List;

public class MyListPopupWindow extends BasePopupWindow {
    
    @BindView(R.id.m_default_lv)
    ListView mListView;
    @BindView(R.id.m_close_window_tv)
    TextView mCloseWindowTv;
    
    /**
     * This is the adapter from com.cn.jalnevel.businese.exam.adapter, not the DropDownDefaultAdapter in
     * this package.
     */
    com.cn.jalnevel.businese.exam.adapter.DropDownDefaultAdapter adapter;
    private OnPopupItemListener<String> listener;
    
    /**
     * 设置菜单的监听器
     *
     * @param listener /
     */
    public void setListener(OnPopupItemListener<String> listener) {
        this.listener = listener;
    }
    
    
    public MyListPopupWindow(Context context, int width, int height) {
        super(context, width, height);
        setFocusable(true);
        // Overrides the base constructor's setOutsideTouchable(true), so touches outside the popup
        // do not close it.
        setOutsideTouchable(false);
        // Semi-transparent black background.
        setBackgroundDrawable(new ColorDrawable(0x30000000));
    }
    
    @Override
    public void setupViews() {
        // Runs from the base constructor, after binding and before this constructor's body.
        adapter = new com.cn.jalnevel.businese.exam.adapter.DropDownDefaultAdapter(context);
        mListView.setAdapter(adapter);
    }


    
    /**
     * 设置选项数据
     *
     * @param items 选项数据
     */
    public void setItems(List<String> items) {
        // adapter is null only before setupViews. Any new items reset the highlight to row 0.
        if (adapter != null) {
            adapter.setItems(items);
            highlightItem(0);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 设置显示项的内边距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setListPadding(int left, int top, int right, int bottom) {
        if (mListView != null) {
            mListView.setPadding(left, top, right, bottom);
        }
    }
    
    @Override
    public int getLayoutRes() {
        return R.layout.window_exam_type_selecter;
    }
    
    @OnClick({R.id.m_close_window_tv})
    public void onViewClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }
    
    
    @OnItemClick(R.id.m_default_lv)
    public void onItemClicked(int position) {
        if (listener != null) {
            // The listener runs before the highlight and dismiss, so DropDownMenu still has its
            // selectedTab set when it handles the pick.
            listener.onItemSelected(position, (String) adapter.getItem(position));
        }
        highlightItem(position);
        dismiss();
    }
    
    /**
     * 高亮显示指定下标的菜单项
     *
     * @param position /
     */
    public void highlightItem(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }
    
    public void hideCloseButton() {
        // Needs bound views, so it can only be called after construction.
        mCloseWindowTv.setVisibility(View.GONE);
    }
    
    /**
     * 用户项选择监听器
     *
     * @param <T> 用户选择的列表的项的类型。如果监听对象明确知道项的类型，可以指定该项为具体类型。否则指定项类型为 {@link Object}.
     */
    public interface OnPopupItemListener<T> {
        void onItemSelected(int position, T item);
        
        void onCancel();
    }
}
