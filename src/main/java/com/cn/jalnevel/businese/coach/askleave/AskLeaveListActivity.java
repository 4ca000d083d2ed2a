/*
 * Shows the signed-in coach's leave requests in a list and fetches them from the server again each
 * time the screen resumes. onCreate binds the RecyclerView, adds a nav bar button that opens
 * CoachAskLeaveActivity, and builds an adapter that formats each request's time range, apply time,
 * reason and status. loadLeaves switches the LoadingHelper to its loading state, requests the list
 * on an IO thread, and on the main thread shows content, the empty state or the error state. The
 * retry view calls loadLeaves again, and because loading runs from onResume, coming back from the
 * request form refreshes the list.
 */
package com.cn.jalnevel.businese.coach.askleave;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.AskLeaveEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.CoachAskLeaveService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.date.DateUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 教练请假列表
 */
public class AskLeaveListActivity extends NavBarActivity {
    /**
     * Injected by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Both adapter and loadingHelper are created in onCreate, before onResume runs its first
     * loadLeaves, which uses both of them.
     */
    private BaseItemAdapter<AskLeaveEntity> adapter;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_ask_for_leave_list);
        navBar.setRightButtonEnable(true);
        navBar.setRightText(R.string.ask_for_leave);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity(getActivity(), CoachAskLeaveActivity.class);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The status line has two explicit cases, STATUS_NOT_PASSED and STATUS_PASSED, and any
        // other status value falls through to the pending text. The status strings pass through
        // Html.fromHtml, so those resources may carry markup.
        adapter = new BaseItemAdapter<AskLeaveEntity>(getActivity(), R.layout.item_ask_leave) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, AskLeaveEntity data) {
                TextView mTvTime = (TextView) holder.getView(R.id.m_tv_time);
                TextView mTvApplyTime = (TextView) holder.getView(R.id.m_tv_apply_time);
                TextView mTvReason = (TextView) holder.getView(R.id.m_tv_reason);
                TextView mTvStatus = (TextView) holder.getView(R.id.m_tv_status);
                // Start and end are each formatted and then joined as "start - end" into the
                // single format argument of ask_leave_time.
                mTvTime.setText(context.getString(R.string.ask_leave_time, DateUtils.formatDateTime(data.getStartTime()) + " - " + DateUtils.formatDateTime(data.getEndTime())));

                mTvApplyTime.setText(context.getString(R.string.ask_leave_apply_time, DateUtils.formatDateTime(data.getapplyTime())));
                mTvReason.setText(context.getString(R.string.ask_leave_reason, data.getDescription()));
                if (data.getStatus() == AskLeaveEntity.STATUS_NOT_PASSED) {
                    mTvStatus.setText(Html.fromHtml(AskLeaveListActivity.this.getString(R.string.ask_leave_status_not_passed)));
                } else if (data.getStatus() == AskLeaveEntity.STATUS_PASSED) {
                    mTvStatus.setText(Html.fromHtml(AskLeaveListActivity.this.getString(R.string.ask_leave_status_passed)));
                } else {
                    mTvStatus.setText(Html.fromHtml(AskLeaveListActivity.this.getString(R.string.ask_leave_status_pending)));
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The loading, empty and error views are managed around the RecyclerView, and a tap on the
        // retry view starts a fresh loadLeaves.
        loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLeaves();
                    }
                });
            }
        });
    }

    /**
     * Loading here rather than in onCreate fetches on first display and again whenever the user
     * returns, for example after submitting a request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadLeaves();
    }

    private void loadLeaves() {
        loadingHelper.showLoading();
        // Requests by the stored user id, passes the response through EmptyFallbackDataFunction
        // and then unwraps the content list. Network work runs on Schedulers.io, and results are
        // delivered on the main thread so that the adapter and LoadingHelper are only touched on
        // the UI thread.
        RetrofitClient.getInstance().getService(CoachAskLeaveService.class)
                .getCoachAskLeaves(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction())
                .map(new Function<DataWrapperEntity<AskLeaveEntity>, List<AskLeaveEntity>>() {
                    @Override
                    public List<AskLeaveEntity> apply(DataWrapperEntity<AskLeaveEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AskLeaveEntity>>() {
                    @Override
                    public void accept(List<AskLeaveEntity> list) throws Exception {
                        // A null list and an empty list both lead to the empty state. Otherwise
                        // content is shown, the adapter data is replaced and a full refresh is
                        // triggered.
                        if (list != null && list.size() > 0) {
                            loadingHelper.showContent();
                            adapter.setData2(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException has its message shown in a toast; every error ends
                        // in the error view with its retry action.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }

}
