/*
 * Lists students in one of three modes chosen by bundle_type: simulation scoring for a class,
 * practice scoring keyed on the logged-in user, or plain class membership. onCreate picks the
 * title and the loader for the mode. Each loader fetches a DataWrapperEntity, unwraps its content
 * list and hands a non-empty list to showStudents, which sorts it off the main thread before
 * filling StudentLetterAdapter. The SideBar scrolls to a letter, and the search box opens
 * SearchStudentActivity with the loaded list. Taps and search picks open scoring or flight data,
 * and RESULT_OK from those screens reloads the list named by the request code.
 */
package com.cn.jalnevel.businese.coach.studentlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.SearchStudentActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.businese.coach.score.CoachScoreActivity;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.functionblocks.network.api.ClassStudentService;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.SideBar;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentsListActivity extends NavBarActivity implements SideBar.OnTouchingLetterChangedListener {
    @BindView(R.id.tv_to_search) TextView mTvToSearch;
    @BindView(R.id.m_recyclerview) RecyclerView mRecyclerview;
    @BindView(R.id.m_sidebar) SideBar mSidebar;
    @BindView(R.id.m_tv_toast) TextView mTvToast;

    private LoadingHelper loadingHelper;
    private StudentLetterAdapter adapter;
    private ClassEntity classEntity;
    /**
     * Mode code from bundle_type. It picks the loader, the retry target and the tap action, and it
     * is passed to StudentLetterAdapter.
     */
    private int type;
    /**
     * Request code for StudentFlyDataActivity; an OK result with it reloads the practice list.
     */
    private final int practiceRequestCode = 100;
    /**
     * Request code for CoachScoreActivity; an OK result with it reloads the simulation list.
     * Search uses 1001 instead.
     */
    private final int simulationRequestCode = 101;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fly_data_list);
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);

        // The sidebar listener is attached before adapter exists, which is why
        // onTouchingLetterChanged checks adapter for null.
        mSidebar.setOnTouchingLetterChangedListener(this);
        mSidebar.setTextView(mTvToast);

        // Retry repeats the loader of the current mode, using the same choice as onCreate.
        loadingHelper = new LoadingHelper(mRecyclerview, new LoadingCallback() {
            @Override public void bindRetryView(View load) {
                //重新加载
                load.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (type == ClassListActivity.ClassListType.TYPE_SIMULATION_SCORE.getCode())
                            loadSimulationStudents();
                        else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode())
                            loadPracticeStudents();
                        else
                            loadClassStudents();
                    }
                });
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle_type falls back to practice mode. With no extras at all nothing
            // loads, and type keeps its field default of 0.
            type = bundle.getInt("bundle_type", ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode());
            String title = bundle.getString("fragment_title");
            // Simulation and class modes read a ClassEntity from bundle_data for their requests.
            // Practice mode keys on the current user and leaves classEntity unset.
            if (type == ClassListActivity.ClassListType.TYPE_SIMULATION_SCORE.getCode()) {
                navBar.setTitle(title + "室内操作学员列表");
                classEntity = bundle.getParcelable("bundle_data");
                loadSimulationStudents();
            } else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode()) {
                navBar.setTitle("外场实操未打分学员列表");
                loadPracticeStudents();
            } else {
                classEntity = bundle.getParcelable("bundle_data");
                navBar.setTitle(title + "学员列表");
                loadClassStudents();
            }
        }

        // The adapter is created after a loader has started. Responses are delivered through the
        // main-thread scheduler after onCreate returns, so adapter is set by the time they arrive.
        adapter = new StudentLetterAdapter(getActivity(), type);
        mRecyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<StudentLetterEntity>() {
            // In class mode a tap matches neither branch and does nothing.
            @Override public void onItemClick(int position, StudentLetterEntity item, View view) {
                if (type == ClassListActivity.ClassListType.TYPE_SIMULATION_SCORE.getCode()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bundle_data", item);
                    bundle.putInt("bundle_type", type);
                    Navigator.startActivityForResultWithExtras(getActivity(), CoachScoreActivity.class, bundle, simulationRequestCode);
                } else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode()) {
                    // Practice mode puts the tapped student into the intent's own extras bundle
                    // and forwards that whole bundle to StudentFlyDataActivity.
                    bundle.putParcelable("bundle_data", item);
                    Navigator.startActivityForResultWithExtras(getActivity(), StudentFlyDataActivity.class, bundle, practiceRequestCode);
                }
            }
        });
    }

    /**
     * Scrolls so the first row for the touched letter sits at the top. "$" jumps to position 0 and
     * then also goes through the letter lookup, where a result of -1 means no match and leaves the
     * scroll where it is.
     */
    @Override public void onTouchingLetterChanged(String s) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
        if (adapter == null)
            return;
        else if (s.equals("$")) { //回到顶部
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        int position = adapter.getPositionForLetter(s.charAt(0));
        if (position != -1)
            layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Sorts the list in place by StudentLetterEntity's natural order on the io scheduler, then
     * sets it on the adapter on the main thread. The caller's list object is changed, and that
     * same object is passed on.
     */
    private void showStudents(List<StudentLetterEntity> students) {
        Observable.<List<StudentLetterEntity>>just(students)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<StudentLetterEntity>, List<StudentLetterEntity>>() {
                    @Override public List<StudentLetterEntity> apply(List<StudentLetterEntity> entities) throws Exception {
                        Collections.sort(students);
                        return entities;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StudentLetterEntity>>() {
                    @Override public void accept(List<StudentLetterEntity> studentEntities) throws Exception {
                        adapter.setData(studentEntities);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sends the adapter's current list to search; putParcelableArrayList needs an ArrayList, hence
     * the cast. The pick comes back with request code 1001.
     */
    @OnClick(R.id.tv_to_search) public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bundle_data", (ArrayList<? extends Parcelable>) adapter.getData());
        Navigator.startActivityForResultWithExtras(getActivity(), SearchStudentActivity.class, bundle, 1001);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            Bundle bundle;
            // A student picked in search opens the same screen a tap would. In practice mode the
            // flight-data screen starts with the practice request code, so a saved score reloads
            // this list. In every other mode scoring opens, class mode included, even though a tap
            // there does nothing.
            if ((requestCode == 1001) && data != null) {
                StudentLetterEntity studentLetterEntity = data.getParcelableExtra("bundle_data");
                if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode()) {
                    bundle = new Bundle();
                    bundle.putParcelable("bundle_data", studentLetterEntity);
                    Navigator.startActivityForResultWithExtras(getActivity(), StudentFlyDataActivity.class, bundle, practiceRequestCode);
                } else {
                    bundle = new Bundle();
                    bundle.putParcelable("bundle_data", studentLetterEntity);
                    bundle.putInt("bundle_type", type);
                    Navigator.startActivityForResultWithExtras(getActivity(), CoachScoreActivity.class, bundle, simulationRequestCode);
                }
            } else if (requestCode == practiceRequestCode) {
                loadPracticeStudents();
            } else if (requestCode == simulationRequestCode) {
                loadSimulationStudents();
            }
        }
    }

    //班级室内操作（模拟成绩）
    private void loadSimulationStudents() {
        // Fetches by classEntity's id, so classEntity must already be read from bundle_data. The
        // loading state shows first, then content or empty, and the search entry and sidebar are
        // toggled to match.
        loadingHelper.showLoading();
        RetrofitClient.getInstance().getService(ClassApi.class).getIndoorScoredPractices(classEntity.getId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<StudentLetterEntity>>())
                .map(new Function<DataWrapperEntity<StudentLetterEntity>, List<StudentLetterEntity>>() {
                    @Override public List<StudentLetterEntity> apply(DataWrapperEntity<StudentLetterEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<StudentLetterEntity>>() {
                    // Only a non-empty list is sorted and shown. An empty one shows the empty view
                    // and keeps the adapter's old rows behind it.
                    @Override public void accept(List<StudentLetterEntity> students) throws Exception {
                        if (students.size() > 0) {
                            loadingHelper.showContent();
                            setEmptyState(false);
                            showStudents(students);
                        } else {
                            setEmptyState(true);
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error shows the retry view; only an ApiException's message is shown as a
                    // toast.
                    @Override public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException)
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }

    /**
     * Hides the search entry and the letter sidebar when there are no students, and shows them
     * again when there are.
     */
    private void setEmptyState(boolean empty) {
        mTvToSearch.setVisibility(empty ? View.GONE : View.VISIBLE);
        mSidebar.setVisibility(empty ? View.GONE : View.VISIBLE);

    }

    //教练下的未打分实操学员列表
    private void loadPracticeStudents() {
        // Keyed on the logged-in user's id rather than a class, so this loader works without
        // classEntity.
        loadingHelper.showLoading();
        RetrofitClient.getInstance().getService(ClassApi.class).getCoachScoredStudents(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<StudentLetterEntity>>())
                .map(new Function<DataWrapperEntity<StudentLetterEntity>, List<StudentLetterEntity>>() {
                    @Override public List<StudentLetterEntity> apply(DataWrapperEntity<StudentLetterEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<StudentLetterEntity>>() {
                    // Same rule as the simulation loader: a non-empty list is sorted and shown,
                    // and an empty one shows the empty view with search and sidebar hidden.
                    @Override public void accept(List<StudentLetterEntity> students) throws Exception {
                        if (students.size() > 0) {
                            setEmptyState(false);
                            loadingHelper.showContent();
                            showStudents(students);
                        } else {
                            setEmptyState(true);
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showError();
                        if (throwable instanceof ApiException)
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    //班级列表下的学员列表
    private void loadClassStudents() {
        // Fetches class members by classEntity's id. Success and error are handled as in the other
        // loaders, but the loading state is not shown first.
        RetrofitClient.getInstance().getService(ClassStudentService.class).getClassStudentLetters(classEntity.getId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<StudentLetterEntity>>())
                .map(new Function<DataWrapperEntity<StudentLetterEntity>, List<StudentLetterEntity>>() {
                    @Override public List<StudentLetterEntity> apply(DataWrapperEntity<StudentLetterEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<StudentLetterEntity>>() {
                    @Override public void accept(List<StudentLetterEntity> students) throws Exception {
                        if (students.size() > 0) {
                            setEmptyState(false);
                            loadingHelper.showContent();
                            showStudents(students);
                        } else {
                            setEmptyState(true);
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException)
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }
}
