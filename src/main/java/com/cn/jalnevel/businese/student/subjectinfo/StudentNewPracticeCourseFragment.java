/*
 * Lists practices in a pull-to-refresh list with load-more, where the "bundle_type" argument
 * chooses the request. onViewCreated reads the arguments and wires the loading overlay, the
 * adapter and the item routing, and then requests page 0. loadData serves the first load, the
 * retry view and EventBus reloads. The request is bound to the view's lifecycle, so its callbacks
 * stop once the view is destroyed. EventBus registration lasts from onViewCreated to
 * onDestroyView.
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
import com.cn.jalnevel.entity.ProfessionEntity;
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

import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.functions.Consumer;

/**
 * 类说明: 学生实操课页面
 */
public class StudentNewPracticeCourseFragment extends BaseRefreshLoadMoreFragment {
    private String professionId;//专业ID
    /**
     * Read from "bundle_data" and null when the host passed no profession; only the request for a
     * non-zero type reads its id.
     */
    private ProfessionEntity profession;//专业实体
    /**
     * Set once from "bundle_type", and 0 when the argument is absent; StudentSubjectActivity
     * forwards its own intent's value.
     */
    private int type;
    private LoadingHelper loadingHelper;

    @BindView(R.id.m_custom_refresh_layout)
    CustomRefreshView mCustomRefreshView;

    private StudentSubjectAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        profession = getArguments().getParcelable("bundle_data");
        type = getArguments().getInt("bundle_type", 0);
        // Tapping the retry view turns the spinner on and reloads page 0.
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
        professionId = (profession == null) ? "" : profession.getId();

        adapter = new StudentSubjectAdapter(getContext());
        mCustomRefreshView.setAdapter(adapter);
        // Turned on by hand because the callbacks in loadData only turn it off.
        mCustomRefreshView.getSwipeRefreshLayout().setRefreshing(true);
        loadData(0);

        // Same routing as the ground-station list. A tap needs student permission; an outdoor
        // practice with step status 0 opens StudentFlyDataActivity with a letter built from the
        // session user and the practice, other statuses open ChoosePracticeDroneTypeActivity with
        // the practice, and non-outdoor items only show a tip.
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

        mCustomRefreshView.setOnLoadListener(this);
    }

    /**
     * Delivered on the main thread; a matching message reloads page 0 without showing the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshList(EventMsg msg) {
        // -1 requests a reload of the list
        if (msg.getType() == EventMsg.UPDATE_USER_LEARNING_STAGE) {
            loadData(0);
        }
    }

    /**
     * The request for a non-zero type sends no page index or size, so paging then rests only on
     * the reply, including isLastPage. bindUntilEvent(DESTROY_VIEW) disposes the subscription when
     * the view goes, so neither callback runs against a released view.
     */
    @Override
    protected void loadData(int pageIndex) {
        // type 0 pages through the student's practices (15 per page), otherwise the profession's practices are loaded
        (type == 0
                ? RetrofitClient.getInstance().getService(PracticeApi.class).getStudentPractices(UserSessionHelper.getUserId(), pageIndex, 15)
                : RetrofitClient.getInstance().getService(PracticeApi.class).getClassCategoryPractices(profession.getId()))
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<ClassEntity>>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<DataWrapperEntity<ClassEntity>>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<DataWrapperEntity<ClassEntity>>() {
                    @Override
                    public void accept(DataWrapperEntity<ClassEntity> entities) throws Exception {
                        // Page 0 clears the old rows before choosing the empty view or the new
                        // rows, so an empty reload never leaves stale rows.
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
                            // Later pages append and close the load-more footer.
                            adapter.addAll2(entities.getContentList());
                            mCustomRefreshView.completeLoadMore();
                        }

                        // Checked for every page; a first page that is also the last shows the
                        // no-more footer at once.
                        if (entities.isLastPage()) {
                            mCustomRefreshView.showNoMore();
                        }
                        refreshAdapter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page 0 shows the error view, whose retry reloads page 0.
                        if (pageIndex == 0) {
                            loadingHelper.showError();
                            mCustomRefreshView.setRefreshing(false);
                        }
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getContext(), throwable.getMessage());
                        }
                        // Later pages keep their rows and only end the footer; this runs after the
                        // toast.
                        if (pageIndex != 0) {
                            mCustomRefreshView.completeLoadMore();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Pairs with the registration in onViewCreated, so a recreated view registers only once.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs after every successful page, including an empty reload, so the adapter redraws once its
     * data is set.
     */
    private void refreshAdapter() {
        adapter.refreshView();
    }
}
