/*
 * Abstract base for popup windows that fill themselves from a layout resource. The constructor
 * inflates the layout named by getLayoutRes, binds annotated fields with ButterKnife, calls
 * setupViews, and then applies the given size with focus, touch and outside-touch turned on.
 * OnItemSelectListener is the callback type through which list popups report a pick.
 */
package com.cn.jalnevel.widge.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

/**
 * PopupWindow封装的基类
 *
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;
    
    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        View inflate = LayoutInflater.from(this.context).inflate(getLayoutRes(), null);
        setContentView(inflate);
        // Binding has to come before setupViews, because subclasses use bound views there. Both
        // abstract methods run inside this constructor, before any subclass field initializer or
        // constructor body.
        ButterKnife.bind(this, inflate);
        setupViews();
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }
    
    public interface OnItemSelectListener<T> {
        void onItemSelected(int position, T item);
    }
    
    /**
     * 初始化创建控件
     */
    public abstract void setupViews();
    
    /**
     * 窗口的布局资源
     */
    public abstract int getLayoutRes();
}
