/*
 * Lists the classes of the signed-in coach and opens a different screen for a tapped class, chosen
 * by the int in the intent extra "bundle_type". onCreate reads that type, sets up the adapter and
 * LoadingHelper, starts loadClasses and installs the item click routing. loadClasses requests the
 * classes by user id and moves the LoadingHelper between loading, content, empty and error. One
 * Bundle and one ProfessionEntity are created on the first tap and reused afterwards, then dropped
 * in onDestroy.
 */
package com.cn.jalnevel.businese.coach.classlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.StudentLearningStateActivity;
import com.cn.jalnevel.businese.coach.absence.CommonSimpleListActivity;
import com.cn.jalnevel.businese.coach.studentlist.StudentsListActivity;
import com.cn.jalnevel.businese.common.signup.ClassListAdapter;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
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

public class ClassListActivity extends NavBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ClassListAdapter adapter;
    private LoadingHelper loadingHelper;
    /**
     * Both are created lazily on the first tap. listType never changes after onCreate, so every
     * tap takes the same branch and overwrites the same keys in the reused bundle.
     */
    private ProfessionEntity profession;
    private Bundle bundle;
    private int listType;

    /**
     * The int codes are what travels in "bundle_type", and listType holds that int rather than the
     * enum constant.
     */
    public enum ClassListType {
        TYPE_SIMULATION_SCORE(1), TYPE_PRACTICE_SCORE(2), TYPE_THEORY_STAGE(3),
        TYPE_PRACTICE_STATE(4), TYPE_GROUND_STATION_STATE(5),
        TYPE_TEACHER_STUDENTS(6),
        TYPE_STUDENTS_LEAVE(7);
        private int code;

        ClassListType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.coach_class_list);
        // The activity must be started with extras. When "bundle_type" is missing, the screen
        // behaves as TYPE_SIMULATION_SCORE with code 1.
        listType = getIntent().getExtras().getInt("bundle_type", ClassListType.TYPE_SIMULATION_SCORE.getCode());
        adapter = new ClassListAdapter(getActivity(), 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadClasses();
                    }
                });
            }
        });
        loadClasses();
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<ClassEntity>() {
            @Override
            public void onItemClick(int pos, ClassEntity entity, View view) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Codes 1 and 6 open StudentsListActivity with the title, class and type, and code
                // 7 opens CommonSimpleListActivity with only the class. Any other code, such as 2
                // to 5, goes to StudentLearningStateActivity.
                if (listType == ClassListType.TYPE_SIMULATION_SCORE.getCode()
                        || listType == ClassListType.TYPE_TEACHER_STUDENTS.getCode()) {
                    bundle.putString("fragment_title", entity.getName());
                    bundle.putParcelable("bundle_data", entity);
                    bundle.putInt("bundle_type", listType);
                    Navigator.startActivityWithExtras(getActivity(), StudentsListActivity.class, bundle);
                } else if (listType == ClassListType.TYPE_STUDENTS_LEAVE.getCode()) {
                    bundle.putParcelable("bundle_data", entity);
                    Navigator.startActivityWithExtras(getActivity(), CommonSimpleListActivity.class, bundle);
                } else {
                    // For the learning state screen, the class is passed as a ProfessionEntity
                    // that carries only the class's id and name.
                    if (profession == null) {
                        profession = new ProfessionEntity();
                    }
                    profession.setId(entity.getId());
                    profession.setName(entity.getName());
                    bundle.putInt("bundle_type", listType);
                    bundle.putParcelable("bundle_data", profession);
                    Navigator.startActivityWithExtras(getActivity(), StudentLearningStateActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Loading is shown first. Without stored user info no request is made and the error view
     * appears at once, whose retry calls this method again.
     */
    private void loadClasses() {
        loadingHelper.showLoading();
        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();
        if (userInfo == null) {
            loadingHelper.showError();
            return;
        }
        RetrofitClient.getInstance().getService(ClassApi.class)
                .getCoachClasses(userInfo.getId())
                .map(new EmptyFallbackDataFunction())
                .map(new Function<DataWrapperEntity<ClassEntity>, List<ClassEntity>>() {
                    @Override
                    public List<ClassEntity> apply(DataWrapperEntity<ClassEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .subscribe(new Consumer<List<ClassEntity>>() {
                    @Override
                    public void accept(List<ClassEntity> list) throws Exception {
                        // An empty list shows the empty state. A non-empty list shows content,
                        // replaces the adapter data and refreshes all rows.
                        if (list.size() > 0) {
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
                        // Only an ApiException has its message shown in a toast, and every error
                        // ends in the error view.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }

    /**
     * Drops the reused bundle and profession so that neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        profession = null;
        bundle = null;
    }
}
