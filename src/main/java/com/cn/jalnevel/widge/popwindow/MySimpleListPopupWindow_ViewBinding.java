/*
 * ButterKnife binding for MySimpleListPopupWindow. It finds the required list and content
 * container views and forwards list item clicks by position to onItemClicked. On unbind it nulls
 * both fields and removes the item click listener.
 */
package com.cn.jalnevel.widge.popwindow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class MySimpleListPopupWindow_ViewBinding implements Unbinder {
  private MySimpleListPopupWindow target;

  private View listView;

  public MySimpleListPopupWindow_ViewBinding(MySimpleListPopupWindow target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.m_default_lv, "field 'mListView' and method 'onItemClicked'");
    target.mListView = Utils.castView(view, R.id.m_default_lv, "field 'mListView'", ListView.class);
    // The list view is kept so that unbind can remove its item click listener.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClicked(p2);
      }
    });
    target.mContentLlt = Utils.findRequiredViewAsType(source, R.id.content_llt, "field 'mContentLlt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MySimpleListPopupWindow target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mContentLlt = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
