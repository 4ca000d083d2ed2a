/*
 * Shows one absence record as a header summary followed by a list of the courses that were missed.
 * If the intent carries a record, it is shown at once. Otherwise the record is fetched for the
 * logged-in user. Both paths end in showLeaveDetail, which refreshes the header and the course
 * list together.
 */
package com.cn.jalnevel.businese.coach.absence;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.HeaderFooterAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.UserLeaveEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassAbsenceApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.view.AbsenceDetailHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 缺勤信息列表
 */
public class AbsenceDetailActivity extends NavBarActivity {

    /**
     * Uses a vertical LinearLayoutManager; its adapter is the header-wrapping adapter, not
     * courseAdapter directly.
     */
    private RecyclerView recyclerView;
    /**
     * Record from "bundle_data"; null means the record has to be fetched instead.
     */
    private UserLeaveEntity leave;
    /**
     * Wraps courseAdapter and puts the header view in front of the course rows.
     */
    private HeaderFooterAdapter adapter;
    /**
     * Binds the missed-course rows shown below the header.
     */
    private BaseItemAdapter<StudentEntity> courseAdapter;
    private AbsenceDetailHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);

        navBar.setTitle(R.string.my_attendance);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hideShadow();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            leave = extras.getParcelable("bundle_data");
        }
        // Each row shows the absent-course prefix with the practice name, and the course time
        // formatted through a string resource.
        courseAdapter = new BaseItemAdapter<StudentEntity>(getActivity(), R.layout.item_absence_course) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, StudentEntity entity) {
                TextView name = (TextView) holder.getView(R.id.m_tv_course_name);
                TextView time = (TextView) holder.getView(R.id.m_tv_time);

                name.setText("缺勤课程：" + entity.getPracticeName());
                time.setText(context.getString(R.string.score_class_start_time, entity.getCourseDuringTime()));
            }
        };
        adapter = new HeaderFooterAdapter(courseAdapter);
        header = new AbsenceDetailHeader(getActivity());
        adapter.addHeaderView(header);
        // The header is filled right away from the intent value, which may be null.
        // showLeaveDetail sets it again with the record that is finally used.
        header.setData(leave);
        recyclerView.setAdapter(adapter);

        // Only a missing record leads to a network load; a passed-in record also replaces the
        // generic title with the person's name.
        if (leave == null) {
            loadLeaveDetail();
        } else {
            navBar.setTitle(leave.getName() + "缺勤详情");
            showLeaveDetail(leave);
        }
    }

    /**
     * Runs only when leave is null, so the ternary always picks the session user id.
     * ApiErrorFunction is applied through onErrorResumeNext before the subscriber. The error
     * consumer shows a toast for ApiException and prints the trace. No loading state is managed
     * here, so on failure the screen keeps what onCreate set up.
     */
    private void loadLeaveDetail() {
        RetrofitClient.getInstance().getService(ClassAbsenceApi.class)
                .getStudentAbsences(leave == null ? UserSessionHelper.getUserId() : leave.getId())
                .map(new EmptyFallbackDataFunction<UserLeaveEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<UserLeaveEntity>())
                .subscribe(new Consumer<UserLeaveEntity>() {
                    @Override
                    public void accept(UserLeaveEntity leaveEntity) throws Exception {
                        showLeaveDetail(leaveEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sets the header and the course list, then notifies both adapters. The inner one holds the
     * new rows, and the wrapper recomputes positions that include the header.
     */
    private void showLeaveDetail(UserLeaveEntity leaveEntity) {
        header.setData(leaveEntity);
        courseAdapter.setData2(leaveEntity.getNoKeepList());
        courseAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
