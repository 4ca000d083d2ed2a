/*
 * Shows the system broadcast list page by page, inside the refresh and load-more layout provided
 * by BaseRefreshLoadMoreActivity. loadData requests one page of pageSize items. Its callbacks use
 * pageIndex to decide between replacing the list and switching the loading states (page 0) and
 * appending rows and ending the load-more spinner (later pages). A LoadingHelper over the
 * RecyclerView shows the loading, empty, error or content state, and its retry view reloads page
 * 0.
 */
package com.cn.jalnevel.businese.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.SystemBordEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.SystemBordApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.time.DateUtils;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 系统广播界面
 */

public class SystemBordActivity extends BaseRefreshLoadMoreActivity {

    private BaseItemAdapter<SystemBordEntity> adapter;
    /**
     * Switches the overlay states only in response to page 0; later pages do not change it.
     */
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBar.setTitle(R.string.system_broadcast);
        getRefreshLayout().getRecyclerView().setBackgroundColor(getResources().getColor(R.color.font_color_efefef));
        loadingHelper = new LoadingHelper(getRefreshLayout().getRecyclerView(), new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(0);
                    }
                });
            }
        });
        // Each row shows the title, the content, and updateTime formatted by
        // DateUtils.formatShortDateTime.
        adapter = new BaseItemAdapter<SystemBordEntity>(getActivity(), R.layout.item_system_bord) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, SystemBordEntity model) {
                TextView title = (TextView) holder.getView(R.id.m_tv_broadcast_title);
                TextView content = (TextView) holder.getView(R.id.m_tv_broadcast_content);
                TextView time = (TextView) holder.getView(R.id.m_tv_broadcast_time);
                content.setText(model.getContent());
                title.setText(model.getTitle());
                time.setText(DateUtils.formatShortDateTime(model.getUpdateTime()));
            }
        };

        getRefreshLayout().getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRefreshLayout().getRecyclerView().setAdapter(adapter);
        // The loading state is shown before the first request; loadData then replaces it with the
        // empty, content or error state.
        loadingHelper.showLoading();
        loadData(0);

    }

    @Override
    protected void loadData(final int pageIndex) {
        RetrofitClient.getInstance().getService(SystemBordApi.class).getSystemBordList(pageSize,
                pageIndex)
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataWrapperEntity<SystemBordEntity>>() {
                    @Override
                    public void accept(DataWrapperEntity<SystemBordEntity> entities) throws Exception {
                        // Page 0 means a fresh load or a refresh: the old rows are dropped and the
                        // refresh spinner stops. A null or empty list, such as a first page with 0
                        // items, shows the empty view; otherwise the items replace the data.
                        if (pageIndex == 0) {
                            adapter.clearData();
                            getRefreshLayout().setRefreshing(false);
                            if (entities.getContentList() == null || entities.getContentList().size() == 0) {
                                loadingHelper.showEmpty();
                            } else {
                                loadingHelper.showContent();
                                adapter.setData2(entities.getContentList());
                            }
                        } else {
                            // Later pages are appended without touching the loading state; for
                            // pageIndex 2, the new rows go after those of pages 0 and 1.
                            adapter.addAll2(entities.getContentList());
                            getRefreshLayout().completeLoadMore();
                        }
                        // Checked for every page, so a first page that is also the last page shows
                        // the no-more footer at once.
                        if (entities.isLastPage()) {
                            getRefreshLayout().showNoMore();
                        }
                        // Runs after both branches, so the list redraws once per response.
                        adapter.notifyDataChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed first page shows the error view, whose retry calls loadData(0).
                        // A failed later page only ends the load-more spinner and keeps the rows
                        // already shown.
                        if (pageIndex == 0) {
                            loadingHelper.showError();
                            getRefreshLayout().setRefreshing(false);
                        } else {
                            getRefreshLayout().completeLoadMore();
                        }
                        // Only ApiException messages are shown to the user as a toast; every error
                        // is printed.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
