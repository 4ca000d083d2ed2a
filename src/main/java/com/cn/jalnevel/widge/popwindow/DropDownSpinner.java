/*
 * Spinner-like box that shows the selected string with a status arrow and a clear icon, and opens
 * a MySimpleListPopupWindow at its own measured width. items and selectedPosition are the shared
 * state. setData and setSelectPosition update the shown text, and the popup is created on the
 * first click and reused afterwards. A pick from the popup updates the position and text and then
 * notifies OnSpinnerSelectListener. A listener set through setOnClickListener takes over the click
 * instead of the popup.
 */
package com.cn.jalnevel.widge.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.view.BaseLinearLayout;
import com.cn.jalnevel.utils.DensityUtils;

import java.util.List;

/**
 * 选择状态的下拉框
 *
 */
public class DropDownSpinner extends BaseLinearLayout implements PopupWindow.OnDismissListener, BasePopupWindow.OnItemSelectListener<String> {
    @BindView(R.id.spinner_llt)
    LinearLayout mSpinnerLlt;
    @BindView(R.id.m_select_tv)
    TextView mSelectTv;
    @BindView(R.id.status_icon)
    ImageView mStatusIcon;
    @BindView(R.id.delete_icon)
    ImageView mDeleteIcon;
    
    OnSpinnerSelectListener listener;
    
    /**
     * 复写onClick的监听响应
     */
    private View.OnClickListener clickListener;
    /**
     * 弹出窗口的宽度
     */
    private int popupWidth;
    
    /**
     * Must be set through setData before setSelectPosition or the first click, both of which read
     * it.
     */
    private List<String> items;
    
    /**
     * 当前被选中的是 items 中的第几个
     */
    int selectedPosition = 0;
    
    String defaultContent;
    MySimpleListPopupWindow popup;
    
    
    public DropDownSpinner(Context context) {
        super(context);
    }
    
    public DropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DropDownSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * 设置下拉菜单监听器
     *
     * @param listener
     */
    public void setListener(OnSpinnerSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected void initViews() {
        //清除按钮的点击事件
        mDeleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectTv.setText(defaultContent);
                setDeleteIconVisibility(false);
            }
        });
    }
    
    /**
     * 获取当前选中的下标
     *
     * @return
     */
    public int getSelectPosition() {
        return this.selectedPosition;
    }
    
    /**
     * 设置清除按钮是否可见
     *
     * @param visibility
     */
    public void setDeleteIconVisibility(boolean visibility) {
        if (visibility) {
            mDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            mDeleteIcon.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 设置默认显示的内容
     *
     * @param content
     */
    public void setDefaultContent(String content) {
        this.defaultContent = content;
    }
    
    public String getSelectText() {
        return this.mSelectTv.getText().toString();
    }
    
    /**
     * 设置选中的下标
     *
     * @param selectedPosition 选中的下标
     */
    public void setSelectPosition(int selectedPosition) {
        // The index is stored even when it is out of range, but the text changes only if items has
        // that many entries. Position 3 with 3 items, for example, leaves the text unchanged.
        this.selectedPosition = selectedPosition;
        if (items.size() > selectedPosition) {
            mSelectTv.setText(items.get(selectedPosition));
        }
    }
    
    /**
     * 根据给定item值，来设置选择的下标
     *
     * @param item
     */
    public void setSelectPosition(String item) {
        // indexOf returns the first equal entry, so with duplicates the first index wins. A value
        // that is not in the list changes nothing.
        if (items.contains(item)) {               //只有在存在这个item的情况下，才能查找到对应的下标
            selectedPosition = items.indexOf(item);
            mSelectTv.setText(item);
        }
        
    }
    
    public void updateTextSize() {
        if (mSelectTv != null) {
            // setTextSize(float) takes scaled sp units.
            mSelectTv.setTextSize(12.0F);
        }
    }
    
    public void setContextBackground(int imageRes) {
        if (mSpinnerLlt != null) {
            mSpinnerLlt.setBackgroundResource(imageRes);
        }
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.pop_layout_spinner;
    }
    
    /**
     * 设置替换字符串
     *
     * @param content
     */
    public void setText(String content) {
        // Changes only the visible text; selectedPosition is not touched.
        mSelectTv.setText(content);
    }
    
    /**
     * 设置数据
     *
     * @param items
     */
    public void setData(List<String> items) {
        // Keeps the current selectedPosition and shows its entry if it is still in range. An
        // existing popup gets the new list, and its setItems resets the highlight to row 0.
        this.items = items;
        if (items.size() > selectedPosition) {
            mSelectTv.setText(items.get(selectedPosition));
        }
        if (popup != null) {
            popup.setItems(this.items);
        }
    }
    
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
    
    
    @OnClick(R.id.spinner_llt)
    public void onViewClicked(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        } else {
            showPopup(view);
            mStatusIcon.setImageResource(R.mipmap.icon_spinner_open);
        }
    }
    
    public void updateStatusIcon(boolean isOpen) {
        if (isOpen) {
            mStatusIcon.setImageResource(R.mipmap.icon_spinner_open);
        } else {
            mStatusIcon.setImageResource(R.mipmap.icon_spinner_close);
        }
    }
    
    @Override
    public void onItemSelected(int position, String item) {
        // Called by the popup before it dismisses itself.
        selectedPosition = position;
        mSelectTv.setText(item);
        if (listener != null) {
            listener.onSpinnerSelected(this, position, item);
        }
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // popupWidth is refreshed on every measure, but the popup reads it only when showPopup
        // first creates it. Later width changes therefore do not resize an existing popup.
        popupWidth = this.getMeasuredWidth();
    }
    
    private void showPopup(View view) {
        // Created on the first click, by which time measuring has set popupWidth and setData has
        // supplied items.
        if (popup == null) {
            popup = new MySimpleListPopupWindow(context, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setItems(items);
            popup.setListener(this);
            popup.setOnDismissListener(this);
        }
        
        // Shown 10 px below the anchor. The highlight is applied after setItems' reset to row 0,
        // so the current selection is the row that gets marked.
        popup.showAsDropDown(view, 0, 10);
        popup.highlightItem(selectedPosition);
    }

    @Override
    public void onDismiss() {
        // Runs after any close, including one that follows a pick, so the arrow always returns to
        // closed.
        mStatusIcon.setImageResource(R.mipmap.icon_spinner_close);
    }
    
    /**
     * @param <T> 下拉框选择的项类型
     */
    public interface OnSpinnerSelectListener<T> {
        void onSpinnerSelected(View view, int position, T item);
    }
}
