/*
 * Lists the signed-in user's practices from PracticeApi.getStudentPracticesBySchedule in a
 * pull-to-refresh list with load-more. onViewCreated wires the loading overlay, the adapter and
 * the item-tap routing, and then requests page 0. loadData is the one request path for the first
 * load, the retry view and EventBus reloads. Page 0 replaces the rows and stops the refresh
 * spinner, while any other page appends rows and ends the load-more footer. The EventBus
 * registration made in onViewCreated is undone in onDestroyView.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreFragment;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.businese.student.bookcoach.ChoosePracticeDroneTypeActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

public class StudentGroundStationCourseFragment extends BaseRefreshLoadMoreFragment {
    @BindView(R.id.m_custom_refresh_layout)
    CustomRefreshView mCustomRefreshView;

    private StudentSubjectAdapter adapter;
    /**
     * Overlay on the RecyclerView that switches between the content, empty and error states; it
     * must be attached before the first loadData call, because both callbacks use it.
     */
    private LoadingHelper loadingHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Tapping the retry view turns the spinner on and requests page 0 again, the same path as
        // the first load.
        loadingHelper = LoadingHelper.attach(mCustomRefreshView.getRecyclerView(), new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomRefreshView.getSwipeRefreshLayout().setRefreshing(true);
                        loadData(0);
                    }
                });
            }
        });

        adapter = new StudentSubjectAdapter(getContext());
        mCustomRefreshView.setAdapter(adapter);
        // The spinner is turned on here by hand because loadData's callbacks only turn it off;
        // without this, the first load would show no progress.
        mCustomRefreshView.getSwipeRefreshLayout().setRefreshing(true);
        loadData(0);

        // A tap does nothing unless checkStudentPermission passes. For an outdoor practice, a step
        // status of 0 shows a tip and opens StudentFlyDataActivity with a letter entity, and any
        // other status passes the practice itself to ChoosePracticeDroneTypeActivity. Any other
        // item only shows a tip.
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<ClassEntity>() {
            @Override
            public void onItemClick(int pos, ClassEntity data, View holder) {
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                Bundle bundle = new Bundle();
                if (data.isOutdoorPractice()) {
                    if (data.getStepStatus() == 0) {
                        ToastUtils.showToast(getActivity(), getString(R.string.tip_passed_practice_tip));
                        // The letter combines the session user's id, name and class with the
                        // tapped practice's id and name.
                        StudentLetterEntity entity = new StudentLetterEntity();
                        entity.setId(UserSessionHelper.getUserId());
                        entity.setName(UserSessionHelper.getUserInfo().getUserName());
                        entity.setPracticeId(data.getId());
                        entity.setPracticeName(data.getName());
                        entity.setClassName(UserSessionHelper.getUserInfo().getClassInfo().getName());
                        entity.setClassId(UserSessionHelper.getUserInfo().getClassInfo().getId());
                        bundle.putParcelable("bundle_data", entity);
                        Navigator.startActivityWithExtras(getContext(), StudentFlyDataActivity.class, bundle);
                    } else {
                        bundle.putParcelable("bundle_data", data);
                        Navigator.startActivityWithExtras(getContext(), ChoosePracticeDroneTypeActivity.class, bundle);
                    }

                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.tip_simulation_tip));
                }
            }
        });

        // Set after the first request has started; the fragment itself is the listener, through
        // the type its base class supplies.
        mCustomRefreshView.setOnLoadListener(this);
    }

    /**
     * Delivered on the main thread; a matching message reloads page 0 without turning the spinner
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshList(EventMsg msg) {
        // -1 requests a reload of the list
        if (msg.getType() == EventMsg.UPDATE_USER_LEARNING_STAGE) {
            loadData(0);
        }
    }


    /**
     * The request runs on the io scheduler and both callbacks run on the main thread, so they may
     * touch views. Errors are first offered to ApiErrorFunction through onErrorResumeNext.
     */
    @Override
    protected void loadData(int pageIndex) {
        // page size is 15
        RetrofitClient.getInstance().getService(PracticeApi.class).getStudentPracticesBySchedule(UserSessionHelper.getUserId(), 1, pageIndex, 15)
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<ClassEntity>>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<DataWrapperEntity<ClassEntity>>())
                .subscribe(new Consumer<DataWrapperEntity<ClassEntity>>() {
                    @Override
                    public void accept(DataWrapperEntity<ClassEntity> entities) throws Exception {
                        // Page 0 is a full reload, so the old rows are cleared before choosing
                        // between the empty view and the new rows; a reload that returns nothing
                        // shows the empty view, not stale rows.
                        if (pageIndex == 0) {
                            adapter.clearData();
                            mCustomRefreshView.setRefreshing(false);
                            if (entities.getContentList() == null || entities.getContentList().size() == 0) {
                                loadingHelper.showEmpty();
                            } else {
                                loadingHelper.showContent();
                                adapter.setData2(entities.getContentList());
                            }
                        } else {
                            // Later pages append and close the footer; the empty view is not used
                            // for them.
                            adapter.addAll2(entities.getContentList());
                            mCustomRefreshView.completeLoadMore();
                        }

                        // Checked for every page, so a first page that is also the last shows the
                        // no-more footer at once.
                        if (entities.isLastPage()) {
                            mCustomRefreshView.showNoMore();
                        }
                        refreshAdapter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure on page 0 shows the error view, whose retry reloads page 0; a
                        // failure on a later page keeps the rows and only ends the footer.
                        if (pageIndex == 0) {
                            loadingHelper.showError();
                            mCustomRefreshView.setRefreshing(false);
                        } else {
                            mCustomRefreshView.completeLoadMore();
                        }
                        // Only ApiException messages reach the user as a toast; every error is
                        // printed.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getContext(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    private void refreshAdapter() {
        adapter.refreshView();
    }

    /**
     * Unregistering before super means no event can start a reload while the view is torn down.
     * onViewCreated registers again for each new view, so the two calls stay paired.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
