/*
 * ButterKnife binding for MyListPopupWindow. It finds the list and close views, routes list item
 * clicks by position to onItemClicked, and sends close clicks through a debouncing listener to
 * onViewClicked. unbind clears both fields and both listeners.
 */
package com.cn.jalnevel.widge.popwindow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class MyListPopupWindow_ViewBinding implements Unbinder {
  private MyListPopupWindow target;

  private View listView;

  private View closeWindowView;

  public MyListPopupWindow_ViewBinding(MyListPopupWindow target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.m_default_lv, "field 'mListView' and method 'onItemClicked'");
    target.mListView = Utils.castView(view, R.id.m_default_lv, "field 'mListView'", ListView.class);
    // Both listener-bearing views are kept so that unbind can detach their listeners.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the parent, row view and id are dropped.
        target.onItemClicked(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_close_window_tv, "field 'mCloseWindowTv' and method 'onViewClicked'");
    target.mCloseWindowTv = Utils.castView(view, R.id.m_close_window_tv, "field 'mCloseWindowTv'", TextView.class);
    closeWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyListPopupWindow target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mCloseWindowTv = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;

    // The close view's listener is removed as well, so later clicks cannot reach the unbound
    // target.
    closeWindowView.setOnClickListener(null);
    closeWindowView = null;
  }
}
