/*
 * Connects CollectPointActivity to its layout. The constructor looks up each view by id in the
 * given root and stores most of them in the activity's fields. Clicks on every button go to the
 * one onViewClicked(View) method, which must tell the buttons apart by the view it receives, while
 * the list view passes item taps to onItemClick. Each clickable view is also kept in a private
 * field so unbind can remove its listener. unbind may run only once, after the constructor.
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

public class CollectPointActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that to refuse a
   * second call.
   */
  private CollectPointActivity target;

  private View viewStartCollect;

  private View viewStartConnect;

  private View viewBluetoothList;

  private View viewSetBaseStation;

  private View viewBaseText;

  private View viewSetFence;

  private View viewUploadData;

  private View viewSetMovingStation;

  public CollectPointActivity_ViewBinding(final CollectPointActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // views fails at bind time, with the quoted description naming the field and method in the
    // message.
    view =
        Utils.findRequiredView(source, R.id.m_start_collect_tv, "field 'mStartCollectTv' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView; the same view object is kept for
    // unbinding.
    target.mStartCollectTv = Utils.castView(view, R.id.m_start_collect_tv, "field 'mStartCollectTv'", TextView.class);
    viewStartCollect = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still being handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.m_start_connect_tv, "field 'mStartConnectTv' and method 'onViewClicked'");
    target.mStartConnectTv = Utils.castView(view, R.id.m_start_connect_tv, "field 'mStartConnectTv'", TextView.class);
    viewStartConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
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
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.m_tv_set_base_station, "field 'mStartOperateTv' and method 'onViewClicked'");
    target.mStartOperateTv = Utils.castView(view, R.id.m_tv_set_base_station, "field 'mStartOperateTv'", TextView.class);
    viewSetBaseStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCollectDataListView = Utils.findRequiredViewAsType(source, R.id.m_collect_data_list, "field 'mCollectDataListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.base_text, "field 'mBaseText' and method 'onViewClicked'");
    target.mBaseText = Utils.castView(view, R.id.base_text, "field 'mBaseText'", TextView.class);
    viewBaseText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_set_fence, "field 'mTvSetFence' and method 'onViewClicked'");
    target.mTvSetFence = Utils.castView(view, R.id.m_tv_set_fence, "field 'mTvSetFence'", TextView.class);
    viewSetFence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_upload_data, "field 'mTvUploadPosition' and method 'onViewClicked'");
    target.mTvUploadPosition = Utils.castView(view, R.id.m_tv_upload_data, "field 'mTvUploadPosition'", TextView.class);
    viewUploadData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for its click only; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.m_tv_set_moving_station, "method 'onViewClicked'");
    viewSetMovingStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectPointActivity target = this.target;
    // A second unbind throws here instead of failing later on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields and removing the listeners below stops the views and the activity from
    // keeping references to each other after unbind.
    target.mStartCollectTv = null;
    target.mStartConnectTv = null;
    target.mListView = null;
    target.mEmptyTv = null;
    target.mStartOperateTv = null;
    target.mCollectDataListView = null;
    target.mBaseText = null;
    target.mTvSetFence = null;
    target.mTvUploadPosition = null;

    viewStartCollect.setOnClickListener(null);
    viewStartCollect = null;
    viewStartConnect.setOnClickListener(null);
    viewStartConnect = null;
    ((AdapterView<?>) viewBluetoothList).setOnItemClickListener(null);
    viewBluetoothList = null;
    viewSetBaseStation.setOnClickListener(null);
    viewSetBaseStation = null;
    viewBaseText.setOnClickListener(null);
    viewBaseText = null;
    viewSetFence.setOnClickListener(null);
    viewSetFence = null;
    viewUploadData.setOnClickListener(null);
    viewUploadData = null;
    viewSetMovingStation.setOnClickListener(null);
    viewSetMovingStation = null;
  }
}
