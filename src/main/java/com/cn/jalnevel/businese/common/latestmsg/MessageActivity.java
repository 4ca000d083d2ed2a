/*
 * Shows the signed-in user's latest booking messages in a vertical list, with a nav bar button
 * that opens the work schedule screen. onCreate connects the RecyclerView to a LatestMsgAdapter
 * before initData sends the request, so the response always has an adapter to fill. The request
 * runs on an IO thread and its result arrives on the main thread, where it replaces the adapter's
 * rows.
 */
package com.cn.jalnevel.businese.common.latestmsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.calendar.WorkScheduleActivity;
import com.cn.jalnevel.entity.BookEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ArrangementApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.widge.NavigationBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageActivity extends NavBarActivity {

  private RecyclerView recyclerView;
  private LatestMsgAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recyclerview);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    adapter = new LatestMsgAdapter(getActivity());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    initData();
  }

  /**
   * Requests messages for UserSessionHelper's user id, unwraps the response with
   * EmptyFallbackDataFunction, then takes its content list. Errors pass through ApiErrorFunction
   * before reaching the error consumer. bindUntilEvent(DESTROY) ends the subscription when the
   * activity is destroyed, so a late response does not reach the adapter.
   */
  private void initData() {
    RetrofitClient.getInstance()
        .getService(ArrangementApi.class)
        .getLatestBookMessages(UserSessionHelper.getUserId())
        .map(new EmptyFallbackDataFunction<DataWrapperEntity<BookEntity>>())
        .map(
            new Function<DataWrapperEntity<BookEntity>, List<BookEntity>>() {

              @Override
              public List<BookEntity> apply(DataWrapperEntity<BookEntity> entity) throws Exception {
                return entity.getContentList();
              }
            })
        .onErrorResumeNext(new ApiErrorFunction<List<BookEntity>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(
            new Consumer<List<BookEntity>>() {

              @Override
              public void accept(List<BookEntity> messages) throws Exception {
                // Hands the whole received list to the adapter in one call.
                adapter.resetData(messages);
              }
            },
            new Consumer<Throwable>() {

              @Override
              public void accept(Throwable throwable) throws Exception {
                // Any other error is only logged: the user sees no toast and the list keeps its
                // current rows.
                if (throwable instanceof ApiException) {
                  ToastUtils.showToast(getActivity(), throwable.getMessage());
                }
                throwable.printStackTrace();
              }
            });
  }

  /**
   * Calls super first so the base setup is in place, then sets the title and turns the right-hand
   * nav button into a link to WorkScheduleActivity.
   */
  @Override
  protected void initNavBar(NavigationBar bar) {
    super.initNavBar(bar);
    navBar.setTitle(R.string.activity_latest_msg);
    navBar.showRightButtons();
    navBar.setRightText(R.string.activity_my_schedule);
    navBar.setRightButtonOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            startActivity(new Intent(getActivity(), WorkScheduleActivity.class));
          }
        });
  }
}
