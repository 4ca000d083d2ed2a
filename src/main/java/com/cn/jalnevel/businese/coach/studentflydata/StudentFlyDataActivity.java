/*
 * Shows one student's flight records under a header with the student's name, class and practice
 * course, and lets the user open scoring or a record's monitor screen. onCreate reads a
 * StudentLetterEntity from the intent, wraps FlyDataAdapter in a HeaderFooterAdapter with the
 * header row, and calls loadRecords. The result of loadRecords moves LoadingHelper between the
 * loading, content, empty and error states. The student field is shared by the header, the retry
 * view, the scoring button and the loader. A score saved from the scoring screen closes this
 * screen with RESULT_OK.
 */
package com.cn.jalnevel.businese.coach.studentflydata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.adapter.HeaderFooterAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.businese.coach.score.CoachScoreActivity;
import com.cn.jalnevel.businese.common.trainingspace.PracticeCourseMonitorActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class StudentFlyDataActivity extends NavBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private FlyDataAdapter adapter;
    /**
     * Holds adapter plus the header row; this outer adapter is the one attached to the
     * RecyclerView.
     */
    private HeaderFooterAdapter headerAdapter;
    private StudentLetterEntity student;
    private LoadingHelper loadingHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        ButterKnife.bind(this);
        adapter = new FlyDataAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        student = getIntent().getExtras().getParcelable("bundle_data");
        // Without a student the screen stays blank: no title, no adapter on the list and no
        // request.
        if (student == null) return;
        navBar.setTitle(R.string.student_fly_data_detail);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_student_fly_data, null);
        // A header inflated with a null parent gets no layout params, so full width and
        // wrap-content height are set here by hand.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvName = (TextView) headerView.findViewById(R.id.m_tv_name);
        TextView tvClass = (TextView) headerView.findViewById(R.id.m_tv_class);
        TextView tvPractice = (TextView) headerView.findViewById(R.id.m_tv_practice_name);
        tvName.setText("实操学员：" + student.getName());
        tvClass.setText("所在班级：" + student.getClassName());
        tvPractice.setText("实操课程：" + student.getPracticeName());

        headerAdapter = new HeaderFooterAdapter(adapter);
        headerAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(headerAdapter);

        // The scoring action appears only when the logged-in user's id differs from the student's
        // id, compared ignoring case.
        if (!UserSessionHelper.getUserId().equalsIgnoreCase(student.getId())) {
            navBar.setRightText("科目打分");
            navBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bundle_data", student);
                    bundle.putInt("bundle_type", ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode());
                    // onActivityResult matches request code 1001 to close this screen after a
                    // saved score.
                    Navigator.startActivityForResultWithExtras(getActivity(), CoachScoreActivity.class, bundle, 1001);
                }
            });
        }

        // Retry reloads with the same student field, so the request is repeated with unchanged
        // arguments.
        loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
            @Override public void bindRetryView(View load) {
                //重新加载
                load.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        loadRecords(student);
                    }
                });
            }
        });

        loadRecords(student);

        // Tapping a record opens the monitor with a new StudentEntity whose practice status is 2,
        // plus the record itself under bundle_extra.
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<RecordEntity>() {
            @Override public void onItemClick(int position, RecordEntity item, View view) {
                StudentEntity studentEntity = new StudentEntity();
                studentEntity.setPracticeStatus(2);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_data", studentEntity);
                bundle.putParcelable("bundle_extra", item);
                Navigator.startActivityWithExtras(getActivity(), PracticeCourseMonitorActivity.class, bundle);
            }
        });
    }

    /**
     * Chooses the request from the student. A non-empty appointment id loads that appointment's
     * records; otherwise records are fetched by student id and practice id. Both calls pass the
     * fixed arguments 0 and 100.
     */
    private void loadRecords(StudentLetterEntity student) {
        loadingHelper.showLoading();
        ((!TextUtils.isEmpty(student.getAppointmentId()))
                ? RetrofitClient.getInstance().getService(PracticeApi.class).getAppointmentRecords(student.getAppointmentId(), 0, 100)
                : RetrofitClient.getInstance().getService(PracticeApi.class).getPracticeRecords(student.getId(), student.getPracticeId(), 0, 100))
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<RecordEntity>>())
                .map(new Function<DataWrapperEntity<RecordEntity>, List<RecordEntity>>() {
                    // Only the wrapper's content list reaches the subscriber; the wrapper's other
                    // fields are dropped here.
                    @Override public List<RecordEntity> apply(DataWrapperEntity<RecordEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<RecordEntity>>() {
                    // The request runs on the io scheduler and this callback runs on the main
                    // thread. The stream is bound to DESTROY, so no callback touches views after
                    // the activity is destroyed. An empty list shows the empty state and leaves
                    // the adapter's earlier data in place.
                    @Override public void accept(List<RecordEntity> entities) throws Exception {
                        if (entities.size() > 0) {
                            loadingHelper.showContent();
                            adapter.setData(entities);
                            // The RecyclerView observes headerAdapter, not adapter, so the outer
                            // adapter has to be notified for the rows to redraw.
                            headerAdapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        } else
                            loadingHelper.showEmpty();
                    }
                }, new Consumer<Throwable>() {
                    // Any failure shows the error view, whose retry calls loadRecords again. Only
                    // an ApiException's message is shown as a toast; other errors give no message.
                    @Override public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showError();
                        if (throwable instanceof ApiException)
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                    }
                });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved score from CoachScoreActivity closes this screen with RESULT_OK.
        // StudentsListActivity, which opened it with its practice request code, then reloads its
        // practice list.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
