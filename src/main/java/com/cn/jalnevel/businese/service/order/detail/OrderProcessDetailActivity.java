/*
 * Shows the order passed under bundle_data as a single row of OrderDetailAdapter and uses its
 * title for the nav bar. The continue button opens OrderProcessingActivity without passing the
 * order along. The close button is bound to the same handler and falls into its default branch.
 */
package com.cn.jalnevel.businese.service.order.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.service.adapter.OrderDetailAdapter;
import com.cn.jalnevel.businese.service.order.process.OrderProcessingActivity;
import com.cn.jalnevel.entity.service.OrderEntity;
import com.cn.jalnevel.utils.navigation.Navigator;

import java.util.Collections;

public class OrderProcessDetailActivity extends NavBarActivity {

  @BindView(R.id.m_recycler_view)
  RecyclerView mRecyclerView;
  private OrderDetailAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_deal_detail);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new OrderDetailAdapter(getActivity());
    // The adapter is attached before any data is set, so with no extra the list just stays empty.
    mRecyclerView.setAdapter(adapter);
    // The order opened from my orders is the first row.
    OrderEntity order = getIntent().getParcelableExtra("bundle_data");
    if (order != null) {
      navBar.setTitle(order.getTitle());
      // singletonList wraps the one order as the adapter's whole data list.
      adapter.setData2(Collections.singletonList(order));
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * One method handles both bound buttons and tells them apart by view id.
   */
  @OnClick({R.id.m_tv_order_close, R.id.m_tv_order_continue})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.m_tv_order_continue:
        Navigator.startActivity(getActivity(), OrderProcessingActivity.class);
        break;
      default:
        break;
    }
  }
}
