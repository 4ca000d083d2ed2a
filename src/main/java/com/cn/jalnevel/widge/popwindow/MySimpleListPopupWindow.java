/*
 * Single-list popup used by DropDownSpinner. It shows strings through this package's
 * DropDownDefaultAdapter and highlights the selected row. On a row click it reports the position
 * and text through OnItemSelectListener, then highlights that row and dismisses. It keeps the base
 * class's outside-touch dismissal and adds a semi-transparent background.
 */
package com.cn.jalnevel.widge.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.cn.jalnevel.R;

import java.util.List;

public class MySimpleListPopupWindow extends BasePopupWindow {

    @BindView(R.id.m_default_lv)
    ListView mListView;
    @BindView(R.id.content_llt)
    LinearLayout mContentLlt;

    DropDownDefaultAdapter adapter;
    private BasePopupWindow.OnItemSelectListener<String> listener;

    /**
     * 设置菜单的监听器
     *
     * @param listener /
     */
    public void setListener(BasePopupWindow.OnItemSelectListener<String> listener) {
        this.listener = listener;
    }


    public MySimpleListPopupWindow(Context context, int width, int height) {
        super(context, width, height);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
    }

    @Override
    public void setupViews() {
        // This package's adapter, which shows the selected row in a different text colour. It runs
        // from the base constructor, after binding.
        adapter = new DropDownDefaultAdapter(context);
        mListView.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.window_selecter;
    }

    /**
     * 设置选项数据
     *
     * @param items 选项数据
     */
    public void setItems(List<String> items) {
        // Loading items resets the highlight to row 0. A caller that needs another row calls
        // highlightItem afterwards, as DropDownSpinner does after showing the popup.
        if (adapter != null) {
            adapter.setItems(items);
            highlightItem(0);
            adapter.notifyDataSetChanged();
        }
    }

    @OnItemClick(R.id.m_default_lv)
    public void onItemClicked(int position) {
        if (listener != null) {
            // The cast needs String items. The listener runs before the highlight and dismiss.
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

}
