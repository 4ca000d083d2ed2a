/*
 * Lists theory courses in a paged pull-to-refresh list, either for the logged-in student or for
 * one profession's class category, chosen by the type argument. onViewCreated reads the arguments,
 * attaches the loading states, builds the adapter with or without a header, and starts loading
 * page 0. loadData fetches a page on an IO thread and applies it on the main thread, replacing the
 * list for page 0 and appending to it otherwise. An EventBus message triggers a fresh page 0 load,
 * and row taps open either a video list or a test screen.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.adapter.HeaderFooterAdapter;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreFragment;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.businese.student.theoreticalcourse.StudentVideoCourseListActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.ResponseDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CourseService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.TestHeaderView;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

/**
 * @description：理论课程Fragment
 */
public class StudentTheoreticalCourseFragment extends BaseRefreshLoadMoreFragment {


  @BindView(R.id.m_custom_refresh_layout)
  CustomRefreshView mCustomRefreshView;


  private StudentTheoryAdapter theoryAdapter;
  private ProfessionEntity profession;
  /**
   * Empty string when no profession argument was passed. It is sent as the category id when type
   * is not 0 and forwarded to the video list.
   */
  private String professionId;
  /**
   * 0 loads the current user's courses; any other value loads the profession's category courses.
   */
  private int type;
  private LoadingHelper loadingHelper;
  //添加HeaderView
  private TestHeaderView headerView;
  private HeaderFooterAdapter headerAdapter;
  private boolean withHeader;


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registered here and unregistered in onDestroyView, so events arrive only while the view
    // exists.
    EventBus.getDefault().register(this);
    profession = getArguments().getParcelable("bundle_data");
    type = getArguments().getInt("bundle_type", 0);
    // withHeader is read from the bundle_id key and defaults to true when absent.
    withHeader = getArguments().getBoolean("bundle_id", true);
    loadingHelper = LoadingHelper
        .attach(mCustomRefreshView.getRecyclerView(), new LoadingCallback() {
          @Override
          public void bindRetryView(View view) {
            view.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Retry turns on the refresh spinner itself, because loadData(0) turns it off when
                // the result arrives.
                mCustomRefreshView.getSwipeRefreshLayout().setRefreshing(true);
                loadData(0);
              }
            });
          }
        });
    professionId = profession == null ? "" : profession.getId();
    // hideStatus is the inverse of withHeader, so lists with a header show status highlighting and
    // lists without one hide it.
    theoryAdapter = new StudentTheoryAdapter(getContext(), !withHeader);
    if (withHeader) {
      headerView = new TestHeaderView(getContext());
      // headerAdapter wraps theoryAdapter and stays null without a header, which is why
      // refreshAdapters checks it before notifying.
      headerAdapter = new HeaderFooterAdapter(theoryAdapter);
      headerAdapter.addHeaderView(headerView);
      mCustomRefreshView.setAdapter(headerAdapter);
    } else {
      mCustomRefreshView.setAdapter(theoryAdapter);
    }
    mCustomRefreshView.getSwipeRefreshLayout().setRefreshing(true);
    loadData(0);
    theoryAdapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<ClassEntity>() {
      @Override
      public void onItemClick(int position, ClassEntity model, View view) {
        if(!UserSessionHelper.ensureLoggedIn(getContext())){
          return;
        }
        Bundle bundle = new Bundle();
        // The target screen receives withHeader under bundle_extra in both branches.
        bundle.putBoolean("bundle_extra", withHeader);
        if (model.typeVideo()) {
          bundle.putParcelable("bundle_data", model);
          bundle.putString("bundle_id", professionId);
          Navigator
              .startActivityWithExtras(getContext(), StudentVideoCourseListActivity.class, bundle);
        } else {
          bundle.putParcelable("bundle_data", model);
          bundle.putInt("bundle_type", 0);
          Navigator.startActivityWithExtras(getContext(), CourseTestActivity.class, bundle);
        }
      }
    });
    // The fragment itself handles load-more callbacks from the refresh view.
    mCustomRefreshView.setOnLoadListener(this);
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onRefreshList(EventMsg eventMsg) {
    if (eventMsg.getType() == EventMsg.UPDATE_USER_LEARNING_STAGE) {
      loadData(0);
    }
  }

  @Override
  protected void loadData(final int pageIndex) {
    CourseService courseService = RetrofitClient.getInstance().getService(CourseService.class);
    (type == 0
        ? courseService.getStudentCourses(UserSessionHelper.getUserInfo().getId(),pageSize,pageIndex)
        : courseService.getClassCategoryCourses(professionId,pageSize,pageIndex))
        .map(new ResponseDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(new Consumer<DataWrapperEntity<ClassEntity>>() {
          @Override
          public void accept(DataWrapperEntity<ClassEntity> classEntityContentWrapperDataWrapperEntity)
              throws Exception {
            // Page 0 replaces the list. Old rows are cleared before the empty check, so an empty
            // first page shows the empty view with no stale rows.
            if (pageIndex == 0) {
              theoryAdapter.clearData();
              mCustomRefreshView.setRefreshing(false);
              if (classEntityContentWrapperDataWrapperEntity.getContentList() != null &&
                  classEntityContentWrapperDataWrapperEntity.getContentList().size() != 0) {
                loadingHelper.showContent();
                // For category lists every row is forced to stepStatus 1, so each stays enabled
                // and gets the highlighted style unless hideStatus is set.
                if(type != 0){
                  for (int i = 0; i <classEntityContentWrapperDataWrapperEntity.getContentList().size() ; i++) {
                    classEntityContentWrapperDataWrapperEntity.getContentList().get(i).setStepStatus(1);
                  }
                }
                theoryAdapter.setData2(classEntityContentWrapperDataWrapperEntity.getContentList());
              } else {
                loadingHelper.showEmpty();
              }
            } else {
              if(type != 0){
                for (int i = 0; i <classEntityContentWrapperDataWrapperEntity.getContentList().size() ; i++) {
                  classEntityContentWrapperDataWrapperEntity.getContentList().get(i).setStepStatus(1);
                }
              }
              theoryAdapter.addAll2(classEntityContentWrapperDataWrapperEntity.getContentList());
              mCustomRefreshView.completeLoadMore();
            }
            // isLastPage is checked for first and later pages alike, so a single-page result also
            // shows the no-more footer.
            if (classEntityContentWrapperDataWrapperEntity.isLastPage()) {
              mCustomRefreshView.showNoMore();
            }
            refreshAdapters();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A failed first page swaps in the error view, whose retry reloads page 0. A failed
            // later page only ends the load-more state.
            if (pageIndex == 0) {
              loadingHelper.showError();
              mCustomRefreshView.setRefreshing(false);
            } else {
              mCustomRefreshView.completeLoadMore();
            }
            // Only ApiException messages are shown as a toast; other failures are only printed.
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getContext(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }

  private void refreshAdapters() {
    theoryAdapter.refresh();
    if (headerAdapter != null) {
      headerAdapter.refresh();
    }
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

}
