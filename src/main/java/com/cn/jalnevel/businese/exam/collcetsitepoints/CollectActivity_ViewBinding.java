/*
 * Connects CollectActivity's layout to its fields and handlers. The constructor looks up eight
 * views by id and assigns them to the activity's fields. It routes clicks on five text views to
 * onViewClicked and item taps on the two lists to onItemClick and onDataItemClick, passing only
 * the position. unbind undoes this by clearing the fields and listeners.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CollectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private CollectActivity target;

  /**
   * The view references are kept so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View viewStartCollectTv;

  private View viewStartConnectTv;

  private View viewBluetoothList;

  private View viewStartOperateTv;

  private View viewCollectDataList;

  private View viewBaseText;

  private View viewSetFence;

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error that ButterKnife raises when
    // the id is missing from the layout.
    view =
        Utils.findRequiredView(
            source, R.id.m_start_collect_tv, "field 'mStartCollectTv' and method 'onViewClicked'");
    target.mStartCollectTv = Utils.castView(view, R.id.m_start_collect_tv, "field 'mStartCollectTv'",
        TextView.class);
    viewStartCollectTv = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view =
        Utils.findRequiredView(
            source, R.id.m_start_connect_tv, "field 'mStartConnectTv' and method 'onViewClicked'");
    target.mStartConnectTv = Utils.castView(view, R.id.m_start_connect_tv, "field 'mStartConnectTv'",
        TextView.class);
    viewStartConnectTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bluetooth_list, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.m_bluetooth_list, "field 'mListView'", ListView.class);
    viewBluetoothList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
    // The empty-list view is bound without a listener.
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    view =
        Utils.findRequiredView(
            source, R.id.m_start_operate_tv, "field 'mStartOperateTv' and method 'onViewClicked'");
    target.mStartOperateTv = Utils.castView(view, R.id.m_start_operate_tv, "field 'mStartOperateTv'",
        TextView.class);
    viewStartOperateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_collect_data_list, "field 'mCollectDataListView' and method 'onDataItemClick'");
    target.mCollectDataListView = Utils.castView(view, R.id.m_collect_data_list, "field 'mCollectDataListView'", ListView.class);
    viewCollectDataList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onDataItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_text, "field 'mBaseText' and method 'onViewClicked'");
    target.mBaseText = Utils.castView(view, R.id.base_text, "field 'mBaseText'", TextView.class);
    viewBaseText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_set_fence, "field 'mTvSetFence' and method 'onViewClicked'");
    target.mTvSetFence = Utils.castView(view, R.id.m_tv_set_fence, "field 'mTvSetFence'", TextView.class);
    viewSetFence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mStartCollectTv = null;
    target.mStartConnectTv = null;
    target.mListView = null;
    target.mEmptyTv = null;
    target.mStartOperateTv = null;
    target.mCollectDataListView = null;
    target.mBaseText = null;
    target.mTvSetFence = null;

    // Removing the listeners drops the references from the views back to the activity.
    viewStartCollectTv.setOnClickListener(null);
    viewStartCollectTv = null;
    viewStartConnectTv.setOnClickListener(null);
    viewStartConnectTv = null;
    ((AdapterView<?>) viewBluetoothList).setOnItemClickListener(null);
    viewBluetoothList = null;
    viewStartOperateTv.setOnClickListener(null);
    viewStartOperateTv = null;
    ((AdapterView<?>) viewCollectDataList).setOnItemClickListener(null);
    viewCollectDataList = null;
    viewBaseText.setOnClickListener(null);
    viewBaseText = null;
    viewSetFence.setOnClickListener(null);
    viewSetFence = null;
  }
}
