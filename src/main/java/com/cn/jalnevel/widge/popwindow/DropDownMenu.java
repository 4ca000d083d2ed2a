/*
 * Horizontal bar of title tabs, each of which opens its own list popup below the bar. setContent
 * builds one tab and one MyListPopupWindow per title. Tabs sit at the even child indexes of
 * tabContainer with separators between them, so selectedTab holds a child index and selectedTab /
 * 2 is the popup and title index. Clicking a tab restyles every tab and shows that tab's popup.
 * Picking a row renames the selected tab and notifies OnMenuSelectListener, and the popup's
 * dismissal then resets the tab. Colours, text size and icons are read from styled attributes in
 * the constructor.
 */
package com.cn.jalnevel.widge.popwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jalnevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题, 有下拉菜单
 *
 */

public class DropDownMenu extends LinearLayout implements PopupWindow.OnDismissListener, MyListPopupWindow.OnPopupItemListener<String> {
    
    /**
     * Titles passed to setContent. onItemSelected reads them to restore a tab's original label
     * when row 0 is picked.
     */
    private List<String> titles;
    /**
     * 当前被选中的是第几个
     */
    private int selectedTab = -1;
    private Context context;
    
    /**
     * 默认的分割线颜色和文字颜色
     */
    private int separatorColor = 0xFFE6E6E6;
    /**
     * Defaults that the constructor keeps when the matching styled attribute is absent.
     */
    private int selectedColor = 0xFF890C85;
    private int unselectedColor = 0xFF111111;
    private int maskColor = 0x88888888;
    /**
     * 字体大小，单位px
     */
    private int textSize = 14;
    /**
     * 选中/未选中项的icon资源
     */
    private int selectedIconRes;
    private int unselectedIconRes;
    /**
     * 下拉菜单高度占总高度的比例
     */
    private float menuHeightRatio = 0.5f;
    
    /**
     * Holds tabs and separators alternately. Three tabs, for example, give children 0, 2 and 4 as
     * tabs and 1 and 3 as separators.
     */
    private LinearLayout tabContainer;
    /**
     * 每个选项对应的popupWindow, i.e. 每个选项对应的下拉列表
     */
    private List<MyListPopupWindow> popupWindows = new ArrayList<>();
    
    /**
     * 点击事件，选中菜单时触发
     */
     private OnMenuSelectListener listener;
    
    
    /**
     * 点击菜单选项时的回调
     */
    public interface OnMenuSelectListener {
        /**
         * 点击可以选中菜单时的回调
         * @param tabIndex 选中的是哪个tab
         * @param position 菜单项中的位置
         * @param title 选项的标题
         */
        void onMenuSelected(int tabIndex, int position, String title);
    }
    
    
    /**
     * 设置菜单栏点击事件的监听器
     * @param listener
     */
    public void setListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }
    
    
    public DropDownMenu(Context context) {
        this(context, null);
    }
    
    
    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        // Attributes are read by index within R.styleable.DropDownMenu. The local separatorColor
        // colours only the line under the bar, while the field this.separatorColor colours the
        // lines between tabs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int separatorColor = ta.getColor(9, 0xFFE6E6E6);// 分隔线颜色，默认灰色
        this.separatorColor = ta.getColor(0, this.separatorColor);
        this.selectedColor = ta.getColor(7, this.selectedColor);
        this.unselectedColor = ta.getColor(8, this.unselectedColor);
        int tabBackgroundColor = ta.getColor(2, 0xFFFFFFFF);// 选项卡的背景颜色，默认为白色
        this.maskColor = ta.getColor(1, this.maskColor);
        // Without the attribute, the default 14 is used directly as pixels and is not scaled.
        this.textSize = ta.getDimensionPixelSize(5, this.textSize);
        this.selectedIconRes = ta.getResourceId(4, this.selectedIconRes);
        this.unselectedIconRes = ta.getResourceId(6, this.unselectedIconRes);
        this.menuHeightRatio = ta.getFloat(3, this.menuHeightRatio);
        // All values are copied out before recycle, because the TypedArray must not be read after
        // it is recycled.
        ta.recycle();
        
        // tab
        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(tabBackgroundColor);
        tabContainer.setLayoutParams(params);
        // Index 0 puts the tab bar first in this vertical layout, and index 1 puts its underline
        // directly after it.
        addView(tabContainer, 0);
        
        // tab底下的分隔线
        View separatorView = new View(getContext());
        // The underline is 0.5 dp tall after rounding, so at density 1.0 it is (int)(0.5 + 0.5) =
        // 1 px.
        separatorView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(0.5f)));
        separatorView.setBackgroundColor(separatorColor);
        addView(separatorView, 1);
    }
    
    
    /**
     * Needs exactly one content list per title; otherwise it throws IllegalArgumentException
     * before anything is built. Tabs and popups are appended to any already present. For example,
     * titles [A, B] with two lists give tabs at children 0 and 2 and popups 0 and 1.
     */
    public void setContent(List<String> titles, List<String>... contents) {
        int size = titles.size();
        if (size != contents.length) {
            throw new IllegalArgumentException("content size error");
        }
        this.titles = titles;
        for (int i = 0; i < size; i++) {
            addTab(titles, i);
            MyListPopupWindow window = new MyListPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.hideCloseButton();//隐藏关闭窗口的按钮
            // 设置窗口的项, 用于添加子菜单
            window.setItems(contents[i]);
            // This view receives both row picks and dismissals. onDismiss then clears the selected
            // tab's styling.
            window.setListener(this);// 设置点击菜单项后的监听器
            window.setOnDismissListener(this);// 设置隐藏后的监听器
            popupWindows.add(window);// 加入到窗口数组中
        }
    }
    
    
    /**
     * 添加单个tab
     */
    private void addTab(List<String> titles, int i) {
        // 创建minu的tab
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();// 设置只有一行
        tab.setEllipsize(TextUtils.TruncateAt.END);// 截断末尾超出字符串
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);// 设置文字大小
        // Width 0 with weight 1 splits the bar width equally among the tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        
        tab.setLayoutParams(lp);
        tab.setTextColor(unselectedColor);
        // unselectedIconRes must name a real drawable, because getDrawable is given that id
        // directly.
        tab.setCompoundDrawablesWithIntrinsicBounds(//设置右侧的小箭头
                null, null,
                getResources().getDrawable(unselectedIconRes),
                null);
        tab.setText(titles.get(i));
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tab);
            }
        });
        // 添加tab之间的分隔线
        if (tabContainer.getChildCount() > 0) {
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(0.5f),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(separatorColor);
            tabContainer.addView(view);
        }
        tabContainer.addView(tab);
    }
    
    /**
     * Sets the text of the tab at child index selectedTab, and does nothing while no tab is
     * selected (-1).
     */
    public void setTabText(String text) {
        if (selectedTab != -1) {
            ((TextView) tabContainer.getChildAt(selectedTab)).setText(text);
        }
    }
    
    public void setTabClickable(boolean clickable) {
        // Steps by 2 so that only tabs are touched and separators are skipped.
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            tabContainer.getChildAt(i).setClickable(clickable);
        }
    }
    
    /**
     * Restores the unselected colour and icon on the selected tab and clears selectedTab.
     * selectedTab / 2 maps the child index to its popup, so child 4 maps to popup 2. The popup
     * itself is not closed here.
     */
    public void dismissMenu(){
        if(selectedTab != -1){
            ((TextView)tabContainer.getChildAt(selectedTab)).setTextColor(unselectedColor);
            ((TextView)tabContainer.getChildAt(selectedTab)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(unselectedIconRes), null);
            popupWindows.get(selectedTab / 2).setAnimationStyle(R.anim.dd_mask_out);
            selectedTab = -1;
        }
    }
    
    /**
     * index counts tabs only, not children, and matches the popup order built in setContent.
     */
    public void setMenuItems(int index, List<String> items)
    {
        popupWindows.get(index).setItems(items);;
    }
    
    private void onTabClicked(View view) {
        System.out.println(selectedTab);
        // Walks the tabs only. The clicked tab opens its popup, becomes selectedTab and gets the
        // selected colour and icon; every other tab gets the unselected styling.
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            if (view == tabContainer.getChildAt(i)) {
                int index = selectedTab;
                // showMenu takes the tab number i / 2, while selectedTab keeps the child index i.
                showMenu(i / 2);
                selectedTab = i;
                ((TextView) tabContainer.getChildAt(i)).setTextColor(selectedColor);//设置选中颜色
                ((TextView) tabContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(//对应更换icon
                        null, null,
                        getResources().getDrawable(selectedIconRes),
                        null);
            } else {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(unselectedColor);
                ((TextView) tabContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        getResources().getDrawable(unselectedIconRes),
                        null);
            }
        }
    }
    
    
    public int dpToPx(float dp) {
        // Converts dp to px with the display density, then rounds half up by adding 0.5 before
        // truncating. For example, 0.5 dp at density 1.5 gives 0.75 + 0.5 = 1.25, which becomes 1.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) (px + 0.5);
    }
    
    
    // 显示下拉菜单
    private void showMenu(int i) {
        MyListPopupWindow window = popupWindows.get(i);
        window.setAnimationStyle(R.anim.dd_menu_in);
        // 显示弹窗，位于tabContainer的下方
        window.showAsDropDown(tabContainer,0, dpToPx(1));
    }
    
    @Override
    public void onDismiss() {
        // Runs whenever a tab popup closes, including after a row pick, so the tab styling is
        // reset each time.
        dismissMenu();
    }
    
    @Override
    public void onItemSelected(int position, String text) {
        // Row 0 acts as a reset to the tab's own title. For example, picking row 0 in the tab at
        // child 2 shows titles.get(1). This runs before the popup dismisses, so selectedTab is
        // still set here.
        if(position == 0)   // 如果是第一项，恢复为tab的默认标签
        {
            text = titles.get(selectedTab / 2);
        }
        setTabText(text);
        // listener is called without a null check, so it must be set before any row is picked. It
        // receives the tab number, not the child index.
        listener.onMenuSelected(selectedTab/2,position,text);
    }
    
    @Override
    public void onCancel() {
        // nothing do
    }
}
