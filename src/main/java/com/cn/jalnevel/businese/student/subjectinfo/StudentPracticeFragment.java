/*
 * Shows the practices for the "bundle_data" profession in a plain RecyclerView, with no
 * pull-to-refresh and no paging. onCreateView inflates and binds the layout, and onViewCreated
 * sets up the list, the loading overlay and the tap routing before calling loadPracticeList.
 * loadPracticeList is also the retry action. Each loaded item is marked as a practice entry before
 * the adapter gets it, and the request is bound to the view's lifecycle.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.businese.student.bookcoach.ChoosePracticeDroneTypeActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 类说明: 学生实操课页面
 */
public class StudentPracticeFragment extends BaseFragment {
    /**
     * Read from the arguments in onViewCreated before the first load; loadPracticeList reads its
     * id on every request, retries included.
     */
    private ProfessionEntity profession;//专业实体
    private LoadingHelper loadingHelper;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private StudentSubjectAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the view
        // itself; ButterKnife then fills mRecyclerView before onViewCreated uses it.
        View root = inflater.inflate(R.layout.layout_recyclerview, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView lays out no rows until it has a layout manager; this one stacks them
        // vertically.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        adapter = new StudentSubjectAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        profession = getArguments().getParcelable("bundle_data");

        // Tapping the retry view calls loadPracticeList, which turns the loading state back on by
        // itself.
        loadingHelper = LoadingHelper.attach(mRecyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPracticeList();
                    }
                });
            }
        });

        // A tap needs student permission. An outdoor practice with step status 0 opens
        // StudentFlyDataActivity with a letter made from the session user and the practice, other
        // statuses open ChoosePracticeDroneTypeActivity with the practice, and non-outdoor items
        // only show a tip.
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

        // loadPracticeList switches to the loading state right away, so the empty state is
        // replaced before the request starts.
        loadingHelper.showEmpty();
        loadPracticeList();
    }

    private void loadPracticeList() {
        // Every call, retries included, shows the loading state before the request.
        loadingHelper.showLoading();
        RetrofitClient.getInstance().getService(PracticeApi.class).getClassCategoryPractices(profession.getId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<ClassEntity>>())
                .map(new Function<DataWrapperEntity<ClassEntity>, List<ClassEntity>>() {
                    @Override
                    public List<ClassEntity> apply(DataWrapperEntity<ClassEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<List<ClassEntity>>() {
                    @Override
                    public void accept(List<ClassEntity> list) throws Exception {
                        // An empty result shows the empty view and leaves the adapter as it was.
                        if (list == null || list.size() == 0) {
                            loadingHelper.showEmpty();
                        } else {
                            // mark every item as a practice entry
                            for (ClassEntity item : list) {
                                item.setType(ClassEntity.COURSE_TYPE_PRACTICE_OR_SIMULATION);
                            }
                            // The type is set on every item before setData2, so the adapter sees
                            // it for each row; refreshView then redraws the list.
                            loadingHelper.showContent();
                            adapter.setData2(list);
                            adapter.refreshView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors show the error view, whose retry runs the request again. Only
                        // ApiException messages are shown as a toast; other errors are only
                        // printed.
                        loadingHelper.showError();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getContext(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
