/*
 * Lists the documents of one class, passed as a parcelable ClassEntity under the extra
 * bundle_data, fetched from the course document API. A LoadingHelper wrapped around the
 * RecyclerView switches between loading, empty, content and error states, and its retry view
 * reloads the list. Tapping a document joins the host from the application's common data with the
 * document url and opens FileDisplayActivity with the result.
 */
package com.cn.jalnevel.businese.filedisplay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.OnlineDocEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CourseDocumentApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OnlineDocActivity extends NavBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private OnlineDocAdapter adapter;
    private ClassEntity classEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        // Binding must precede the RecyclerView setup below, because it is what fills
        // mRecyclerView.
        ButterKnife.bind(this);
        adapter = new OnlineDocAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Extras and entity are used without null checks, so this screen must be started with the
        // bundle_data extra.
        classEntity = getIntent().getExtras().getParcelable("bundle_data");
        navBar.setTitle(classEntity.getName());
        // The helper must exist before the first loadDocs call, which starts by showing its
        // loading state.
        loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDocs();
                    }
                });
            }
        });
        loadDocs();

        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<OnlineDocEntity>() {
            @Override
            public void onItemClick(int position, OnlineDocEntity item, View view) {
                // Plain concatenation of host and doc url, with no separator added between them.
                String url = TTAApplication.getInstance().getCommonData().getQiNiuHost() + item.getDocUrl();
                FileDisplayActivity.start2(getActivity(), url);
            }
        });
    }

    /**
     * Created in onCreate and shared by loadDocs and the retry click handler.
     */
    LoadingHelper loadingHelper;

    private void loadDocs() {
        loadingHelper.showLoading();
        // The response passes through EmptyFallbackDataFunction and is then reduced to its content
        // list; the request runs on the io scheduler, results arrive on the main thread, and
        // ApiErrorFunction is applied to errors before they reach the error consumer.
        RetrofitClient.getInstance()
                .getService(CourseDocumentApi.class)
                .getCourseDocuments(classEntity.getId())
                .map(new EmptyFallbackDataFunction())
                .map(new Function<DataWrapperEntity<OnlineDocEntity>, List<OnlineDocEntity>>() {
                    @Override
                    public List<OnlineDocEntity> apply(DataWrapperEntity<OnlineDocEntity> onlineDocEntityDataWrapper) {
                        return onlineDocEntityDataWrapper.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .subscribe(new Consumer<List<OnlineDocEntity>>() {
                    @Override
                    public void accept(List<OnlineDocEntity> onlineDocEntities) throws Exception {
                        // Null or zero items show the empty state; otherwise content is shown and
                        // the adapter's list is replaced.
                        if (onlineDocEntities == null || onlineDocEntities.size() == 0) {
                            loadingHelper.showEmpty();
                        } else {
                            loadingHelper.showContent();
                            adapter.setData2(onlineDocEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showError();
                        hideLoading();
                        // Only ApiException messages are toasted; other errors just switch to the
                        // error state, whose retry view calls loadDocs again.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
