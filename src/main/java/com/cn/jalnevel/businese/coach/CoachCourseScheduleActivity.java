/*
 * Shows the logged-in coach's course arrangements as a numbered vertical list. onCreate binds the
 * views and builds an adapter that renders each entry's position, lesson time and category name.
 * It then shows a loading indicator and calls loadCourseSchedule. That method fetches the
 * arrangements for the current user id on the IO scheduler, unwraps the response into a list and
 * delivers it on the main thread, where the adapter data is replaced and the indicator hidden. The
 * subscription is bound to the activity's DESTROY event, so a response that arrives after
 * destruction does not reach the callbacks.
 */
package com.cn.jalnevel.businese.coach;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.CourseScheduleEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.CoachAskLeaveService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CoachCourseScheduleActivity extends NavBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in onCreate before loadCourseSchedule runs, so the success callback always finds an
     * adapter to fill.
     */
    private BaseItemAdapter<CourseScheduleEntity> courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        // Must follow setContentView, because binding looks up the recyclerView id in the inflated
        // layout; mRecyclerView stays null until this call.
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_my_schedule);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new BaseItemAdapter<CourseScheduleEntity>(getActivity(),
                R.layout.item_coach_course) {
            @Override
            public void convertItem(CommonViewHolder holder, int position,
                    CourseScheduleEntity courseEntity) {
                TextView tv_index = (TextView) holder.getView(R.id.tv_index);
                TextView tv_course_time = (TextView) holder.getView(R.id.tv_course_time);
                TextView tv_course_name = (TextView) holder.getView(R.id.tv_course_name);
                // position is zero-based, so the first row shows "1", the second "2", and so on.
                tv_index.setText(String.valueOf(position + 1));
                tv_course_time.setText(courseEntity.getLessonTime());
                tv_course_name.setText(courseEntity.practiceCategoryName());
            }
        };
        mRecyclerView.setAdapter(courseAdapter);

        // Both the success and the error consumer call hideLoading, so the indicator is cleared
        // whichever way the request ends.
        showLoading();
        loadCourseSchedule();
    }

    private void loadCourseSchedule() {
        // Network work runs on the IO scheduler and results are observed on the main thread,
        // because the adapter and views may only be touched there.
        RetrofitClient.getInstance().getService(CoachAskLeaveService.class)
                .getCoachArrangements(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<>())
                .map(new Function<DataWrapperEntity<CourseScheduleEntity>,
                        List<CourseScheduleEntity>>() {
                    @Override
                    public List<CourseScheduleEntity> apply(DataWrapperEntity<CourseScheduleEntity> v)
                            throws Exception {
                        // Only the wrapper's content list is kept, and that list becomes the
                        // adapter's whole data set.
                        return v.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<CourseScheduleEntity>>() {
                    @Override
                    public void accept(List<CourseScheduleEntity> courseSchedule) throws Exception {
                        // setData2 replaces the adapter contents, and notifyDataSetChanged redraws
                        // every row because no changed range is known.
                        courseAdapter.setData2(courseSchedule);
                        courseAdapter.notifyDataSetChanged();
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only ApiException messages are shown to the user; any other failure,
                        // such as a network error, is only printed and the list stays as it was.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        hideLoading();
                    }
                });
    }
}
