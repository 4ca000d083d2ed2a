/*
 * One screen serves three lists, chosen by "bundle_type": 1 is a class's student absences, 2 is
 * the coach's working hours and 3 is the coach's own absences. Each load method sets the title,
 * puts a typed row adapter into the shared adapter field, wraps the recycler in a LoadingHelper
 * and starts the matching fetch. Each fetch asks the server, unwraps the content list and switches
 * to the content, empty or error view. onCreate attaches the adapter only after the switch,
 * because the field is null until a load method assigns it.
 */
package com.cn.jalnevel.businese.coach.absence;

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
import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.CoachAbsenceEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.UserLeaveEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassAbsenceApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 班级学员缺勤、工时统计、我的缺勤列表
 */
public class CommonSimpleListActivity extends NavBarActivity {

    /**
     * Raw type because it holds a different row type for each list; it is assigned only inside the
     * load methods.
     */
    private BaseItemAdapter adapter;
    /**
     * Filled by ButterKnife.bind, so it is null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LoadingHelper loadingHelper;
    /**
     * Set only on the class-absence path; fetchStudentLeave reads its id, so that fetch needs
     * loadClassLeave to have run first.
     */
    private ClassEntity classEntity;
    /**
     * A missing "bundle_type" extra also gives 1, the class-absence list.
     */
    private int listType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        // Must come before any use of recyclerView, including the LoadingHelper created in the
        // load methods.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        listType = bundle.getInt("bundle_type", 1);

        // A value other than 1, 2 or 3 runs no load method, so no title is set and adapter stays
        // null.
        switch (listType) {
            case 1:
                loadClassLeave();
                break;
            case 2:
                loadWorkingHours();
                break;
            case 3:
                loadCoachAbsence();
                break;
        }

        // Fetch results are delivered on the main thread later, so the adapter attached here is
        // already in place when they arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 班级学员缺勤情况
     */
    private void loadClassLeave() {
        // The class from "bundle_data" gives the title, the class name on every row and the id for
        // the request.
        classEntity = (ClassEntity) getIntent().getExtras().getParcelable("bundle_data");
        navBar.setTitle(classEntity.getName() + "学员缺勤情况");
        // The count text is built from HTML, with the total first. For example, 2 absences and 3
        // unkept courses give 5, 2, 3.
        adapter = new BaseItemAdapter<UserLeaveEntity>(getActivity(), R.layout.item_student_leave) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, UserLeaveEntity leaveEntity) {
                ((TextView) holder.getView(R.id.m_tv_student_name)).setText(leaveEntity.getName());
                ((TextView) holder.getView(R.id.m_tv_class_name)).setText(classEntity.getName());
                ((TextView) holder.getView(R.id.m_tv_leave_course_count)).setText(Html.fromHtml(getString(R.string.student_absence_count,
                        leaveEntity.getAbsenceCount() + leaveEntity.getNoKeepCount(), leaveEntity.getAbsenceCount(),
                        leaveEntity.getNoKeepCount())));
            }
        };

        // Retry goes straight to fetchStudentLeave, which shows the loading view itself.
        loadingHelper = new LoadingHelper(recyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View targetView) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchStudentLeave();
                    }
                });
            }
        });

        loadingHelper.showLoading();

        fetchStudentLeave();
    }

    /**
     * 我的缺勤
     */
    private void loadCoachAbsence() {
        // Lists the current coach's own absences, showing student name, course and time for each
        // entry.
        navBar.setTitle(R.string.my_absence);
        adapter = new BaseItemAdapter<CoachAbsenceEntity>(getActivity(), R.layout.item_coach_absence) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, CoachAbsenceEntity entity) {
                TextView student = (TextView) holder.getView(R.id.m_tv_student_name);
                TextView course = (TextView) holder.getView(R.id.m_tv_course_name);
                TextView time = (TextView) holder.getView(R.id.m_tv_time);

                time.setText(context.getString(R.string.score_class_start_time, entity.getCourseDuringTime()));
                student.setText(entity.getStudentName());
                course.setText(entity.getPracticeName());
            }
        };

        // Unlike the other fetches, fetchCoachAbsence does not show the loading view itself, so
        // the retry does it first.
        loadingHelper = new LoadingHelper(recyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View targetView) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingHelper.showLoading();
                        fetchCoachAbsence();
                    }
                });
            }
        });

        loadingHelper.showLoading();

        fetchCoachAbsence();
    }

    /**
     * Requests absences by the session user id; a null or empty list shows the empty view, and
     * failures show the error view.
     */
    private void fetchCoachAbsence() {
        RetrofitClient.getInstance().getService(ClassAbsenceApi.class)
                .getCoachAbsences(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<CoachAbsenceEntity>>())
                .map(new Function<DataWrapperEntity<CoachAbsenceEntity>, List<CoachAbsenceEntity>>() {
                    @Override
                    public List<CoachAbsenceEntity> apply(DataWrapperEntity<CoachAbsenceEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CoachAbsenceEntity>>() {
                    @Override
                    public void accept(List<CoachAbsenceEntity> leaveEntities) throws Exception {
                        // Null and empty lists both lead to the empty view; only a non-empty list
                        // replaces the adapter data.
                        if (leaveEntities != null && leaveEntities.size() > 0) {
                            loadingHelper.showContent();
                            adapter.setData2(leaveEntities);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error view is shown for every failure; only ApiException messages
                        // also appear as a toast.
                        loadingHelper.showError();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 工时统计
     */
    private void loadWorkingHours() {
        // Lists working hours per practice entry under the coach's own user id.
        navBar.setTitle(R.string.working_hours);
        // The name is concatenated with an empty string, so a null name shows as the text "null".
        adapter = new BaseItemAdapter<BasePracticeEntity>(getActivity(), R.layout.item_coach_working_hourse) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, BasePracticeEntity entity) {
                ((TextView) holder.getView(R.id.m_tv_class)).setText("" + entity.getName());
                ((TextView) holder.getView(R.id.m_tv_hours)).setText("工时数：" + entity.getWorkingHours());
            }
        };

        // Retry calls fetchWorkingHours, which shows the loading view itself.
        loadingHelper = new LoadingHelper(recyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View targetView) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchWorkingHours();
                    }
                });
            }
        });

        loadingHelper.showLoading();

        fetchWorkingHours();
    }

    /**
     * Loads the class's student absences by classEntity's id and follows the same content, empty
     * and error handling as the other fetches.
     */
    private void fetchStudentLeave() {
        loadingHelper.showLoading();

        RetrofitClient.getInstance().getService(ClassAbsenceApi.class)
                .getClassAbsences(classEntity.getId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<UserLeaveEntity>>())
                .map(new Function<DataWrapperEntity<UserLeaveEntity>, List<UserLeaveEntity>>() {
                    @Override
                    public List<UserLeaveEntity> apply(DataWrapperEntity<UserLeaveEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserLeaveEntity>>() {
                    @Override
                    public void accept(List<UserLeaveEntity> leaveEntities) throws Exception {
                        if (leaveEntities != null && leaveEntities.size() > 0) {
                            loadingHelper.showContent();
                            adapter.setData2(leaveEntities);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showError();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Requests working hours for the session user and shows the loading view before each attempt,
     * including retries.
     */
    private void fetchWorkingHours() {
        loadingHelper.showLoading();

        RetrofitClient.getInstance().getService(ClassAbsenceApi.class)
                .getCoachWorkingHours(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<BasePracticeEntity>>())
                .map(new Function<DataWrapperEntity<BasePracticeEntity>, List<BasePracticeEntity>>() {
                    @Override
                    public List<BasePracticeEntity> apply(DataWrapperEntity<BasePracticeEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BasePracticeEntity>>() {
                    @Override
                    public void accept(List<BasePracticeEntity> practiceEntities) throws Exception {
                        if (practiceEntities != null && practiceEntities.size() > 0) {
                            loadingHelper.showContent();
                            adapter.setData2(practiceEntities);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showError();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
