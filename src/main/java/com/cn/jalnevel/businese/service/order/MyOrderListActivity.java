/*
 * Lists the signed-in user's orders and opens a detail screen for the tapped one. onCreate binds
 * the views and runs initView before loadData. initView sets up the loading states, layout manager
 * and adapter, so the adapter exists when the response arrives. LoadingHelper switches the
 * RecyclerView between loading, content, empty and error states, and its retry view calls loadData
 * again. A tapped order is passed on as a parcelable under the key bundle_data.
 */
package com.cn.jalnevel.businese.service.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.service.adapter.OrderSimpleAdapter;
import com.cn.jalnevel.businese.service.order.detail.OrderProcessDetailActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.service.OrderEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.OrderApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyOrderListActivity extends NavBarActivity {

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  /**
   * Set only from the bundle_data extra, and used here only to replace the nav bar title.
   */
  private OrderEntity order;
  private OrderSimpleAdapter adapter;
  private LoadingHelper loadingHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recyclerview);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.my_order);
    initView();
    loadData();
  }

  private void initView() {
    // The retry view reruns the whole request. loadData does not show the loading state itself, so
    // the screen stays in its error state until the new response switches it.
    loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
      @Override
      public void bindRetryView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadData();
          }
        });
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    if (getIntent().getExtras() != null) {
      order = getIntent().getExtras().getParcelable("bundle_data");
      // When the opener passed an order, its title replaces the my_order title set in onCreate.
      if (order != null) {
        navBar.setTitle(order.getTitle());
      }
    }

    adapter = new OrderSimpleAdapter(getActivity());
    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<OrderEntity>() {
      @Override
      public void onItemClick(int position, OrderEntity item, View view) {
        Bundle bundle = new Bundle();
        // OrderProcessDetailActivity reads the order back under this same bundle_data key.
        bundle.putParcelable("bundle_data", item);
        Navigator.startActivityWithExtras(getActivity(), OrderProcessDetailActivity.class, bundle);
      }
    });
    mRecyclerView.setAdapter(adapter);
    // The list starts in its loading state, and only the subscriber in loadData moves it on.
    loadingHelper.showLoading();
  }

  private void loadData() {
    // The request runs on an io thread and the result is handled on the main thread, so the
    // adapter and LoadingHelper are touched only there. bindUntilEvent disposes the subscription
    // at DESTROY, so no callback reaches a destroyed activity.
    RetrofitClient.getInstance().getService(OrderApi.class)
        .getMyOrders(UserSessionHelper.getUserId())
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Consumer<DataWrapperEntity<OrderEntity>>() {
          @Override
          public void accept(DataWrapperEntity<OrderEntity> entity) throws Exception {
            // A null or empty content list shows the empty state and leaves the adapter's earlier
            // rows in place.
            if (entity.getContentList() != null && entity.getContentList().size() > 0) {
              loadingHelper.showContent();
              adapter.setData2(entity.getContentList());
              adapter.notifyDataSetChanged();
            } else {
              loadingHelper.showEmpty();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Only ApiException messages are shown as a toast. Any other failure just prints its
            // stack trace and shows the error state with its retry view.
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
            loadingHelper.showError();
          }
        });
  }
}
