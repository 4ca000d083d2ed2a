/*
 * Shows a list of the logged-in user's classes, either those with wrong questions or those with
 * score records, chosen by the bundle_type extra. onCreate reads the type, then picks the title,
 * adapter and loader, and wires an item tap that opens a course test or statistics for that class.
 * Both loaders drive one LoadingHelper through its loading, content, empty and error states, and
 * the retry view calls the matching loader again. recordType is set once in onCreate and read
 * later by retry and item taps.
 */
package com.cn.jalnevel.businese.student.wrongquestionrecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseRecyclerAdapter;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.statistics.StatisticsActivity;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.businese.student.subjectinfo.StudentSubjectAdapter;
import com.cn.jalnevel.businese.student.testrecord.CourseScoreAdapter;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeScoreApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 错题记录和理论课成绩
 */

public class StudentCourseTestRecordActivity extends NavBarActivity {

    /**
     * Only TYPE_WRONG_QUESTIONS is ever compared in this class. Any other value, such as 2 from
     * the home header, takes the score branch.
     */
    static public int TYPE_WRONG_QUESTIONS = 1;
    static public int TYPE_THEORY_RECORD = 2;
    static public int TYPE_SIMULATION_RECORD = 3;
    static public int TYPE_PRACTICE_RECORD = 4;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * This default is used when the intent has no extras or no bundle_type.
     */
    private int recordType = TYPE_WRONG_QUESTIONS;
    private DataListAdapter adapter;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // For example, bundle_type 2 makes recordType 2, so the title, adapter and loader
            // below all take the score branch.
            recordType = bundle.getInt("bundle_type", TYPE_WRONG_QUESTIONS);
        }
        // The helper has to exist before the first load, because both loaders call showLoading on
        // it straight away.
        loadingHelper = new LoadingHelper(recyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reruns whichever loader matches recordType.
                        if (recordType == TYPE_WRONG_QUESTIONS) {
                            loadWrongQuestions();
                        } else {
                            loadScores();
                        }
                    }
                });
            }
        });

        // The adapter is assigned in the same branch that starts loading. Results are delivered on
        // the main thread after onCreate returns, so showClasses finds the adapter set.
        if (recordType == TYPE_WRONG_QUESTIONS) {
            navBar.setTitle(R.string.my_wrong_questions_course);
            adapter = new StudentSubjectAdapter(getActivity(), true);
            loadWrongQuestions();
        } else {
            navBar.setTitle(R.string.my_course_score_record);
            adapter = new CourseScoreAdapter(getActivity());
            loadScores();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener is typed to ClassEntity to match the lists both loaders put into the
        // adapter.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassEntity>() {
            @Override
            public void onItemClick(int position, ClassEntity item, View view) {
                // A tap does nothing unless ensureLogin returns true.
                if (!UserSessionHelper.ensureLogin(getActivity())) {
                    return;
                }
                Bundle bundle = new Bundle();
                if (recordType == TYPE_WRONG_QUESTIONS) {
                    bundle.putParcelable("bundle_data", item);
                    // Wrong-question items go to CourseTestActivity with bundle_type -1. Score
                    // items pass only the class to StatisticsActivity.
                    bundle.putInt("bundle_type", -1);
                    Navigator.startActivityWithExtras(getActivity(), CourseTestActivity.class, bundle);
                } else {
                    bundle.putParcelable("bundle_data", item);
                    Navigator.startActivityWithExtras(getActivity(), StatisticsActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 加载错题班级信息
     */
    private void loadWrongQuestions() {
        // 显示load
        loadingHelper.showLoading();
        // Fetches the error courses for the user id, passes the response through
        // EmptyFallbackDataFunction and unwraps the content list. The request runs on the io
        // scheduler, results come back on the main thread, and errors pass through
        // ApiErrorFunction before reaching the subscriber.
        RetrofitClient.getInstance().getService(PracticeScoreApi.class)
                .getErrorCourses(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<ClassEntity>>())
                .map(new Function<DataWrapperEntity<ClassEntity>, List<ClassEntity>>() {
                    @Override
                    public List<ClassEntity> apply(DataWrapperEntity<ClassEntity> dataWrapperEntity) throws Exception {
                        return dataWrapperEntity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<List<ClassEntity>>())
                .subscribe(new Consumer<List<ClassEntity>>() {
                    @Override
                    public void accept(List<ClassEntity> list) throws Exception {
                        // A non-empty list shows the content. An empty list shows the empty page,
                        // not the error view.
                        if (list.size() > 0) {
                            // 隐藏 load
                            loadingHelper.showContent();
                            showClasses(list);
                        } else {
                            // 显示空页面
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages reach the user as a toast; other errors get
                        // the error view without a toast.
                        loadingHelper.showError();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 加载成绩记录班级列表
     */
    private void loadScores() {
        // 显示load
        loadingHelper.showLoading();

        // Same chain as loadWrongQuestions but calls getRecordGroupByCourse and has no
        // ApiErrorFunction step, so failures reach the error consumer unchanged.
        RetrofitClient.getInstance().getService(PracticeScoreApi.class)
                .getRecordGroupByCourse(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<ClassEntity>>())
                .map(new Function<DataWrapperEntity<ClassEntity>, List<ClassEntity>>() {
                    @Override
                    public List<ClassEntity> apply(DataWrapperEntity<ClassEntity> dataWrapperEntity) throws Exception {
                        return dataWrapperEntity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ClassEntity>>() {
                    @Override
                    public void accept(List<ClassEntity> list) throws Exception {
                        if (list.size() > 0) {
                            // 隐藏 load
                            loadingHelper.showContent();
                            showClasses(list);
                        } else {
                            // 显示空页面
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showError();
                        // As in loadWrongQuestions, only an ApiException's message is shown as a
                        // toast.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the adapter's data and then refreshes it. Both loaders call this only on the main
     * thread and only with a non-empty list.
     */
    private void showClasses(List<ClassEntity> list) {
        adapter.setData2(list);
        adapter.refresh();
    }
}
