/*
 * Shows one tab of the user's collections, either collected videos or collected course questions,
 * chosen by the "bundle_type" argument. A type of 1 selects the video adapter and the video
 * endpoint; any other value selects the course adapter and the course endpoint. Each load runs the
 * network call on the IO scheduler, delivers on the main thread, and switches the shared loading
 * wrapper between content, empty and error views. Deleting a video calls the server and then
 * reloads the video list. Tapping an item first requires a logged-in user, then opens the video
 * detail or the course test screen.
 */
package com.cn.jalnevel.businese.student.collection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.businese.common.video.VideoDetailActivity;
import com.cn.jalnevel.businese.student.VideoAdapter;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.CourseEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.ResponseDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CollectionApi;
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
 * 我的收藏*item*
 */
public class CollectionItemFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Read once from the arguments in onViewCreated; 1 means videos, anything else means courses.
     * For videos it is also passed as the query value.
     */
    private int type;
    /**
     * Created lazily and reused across taps, so extras from an earlier tap stay in it and are
     * overwritten key by key.
     */
    private Bundle detailBundle;
    /**
     * Reused for every course tap, with its id and name overwritten from the tapped course.
     */
    private ClassEntity classEntity;
    /**
     * Holds either a VideoAdapter or a CollectionCourseAdapter, so it is declared as the raw base
     * type.
     */
    private BaseItemAdapter adapter;
    /**
     * Wraps the RecyclerView so the same area can show content, empty or error states; it must
     * exist before any load result arrives.
     */
    private LoadingHelper loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_recyclerview, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fails with a NullPointerException if the fragment was created without an arguments
        // bundle.
        type = getArguments().getInt("bundle_type", 0);
        // The retry view reloads with the same branch that was chosen for the first load.
        loadingView = LoadingHelper.wrap(mRecyclerView, new LoadingCallback() {
            @Override
            public void bindRetryView(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {
                            loadVideos();
                        } else {
                            loadCourses();
                        }
                    }
                });
            }

        });
        if (type == 1) {
            adapter = new VideoAdapter(getContext(), true);
            ((VideoAdapter) adapter).setDeleteListener(new VideoAdapter.OnVideoDeleteListener() {
                @Override
                public void onDelete(VideoEntity videoEntity) {
                    removeVideo(videoEntity);
                }
            });
            // The request is started before the click listener and layout manager are set. Its
            // result is delivered later through the main thread, so the adapter is already
            // attached when data arrives.
            loadVideos();
            adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<VideoEntity>() {
                @Override
                public void onItemClick(int position, VideoEntity data, View v) {
                    if (!UserSessionHelper.ensureLoggedIn(getContext())) {
                        return;
                    }
                    if (detailBundle == null) {
                        detailBundle = new Bundle();
                    }
                    detailBundle.putParcelable("bundle_data", data);
                    // Request code 100 lets the hosting activity recognise the return from the
                    // detail screen.
                    Navigator.startActivityForResultWithExtras(getActivity(), VideoDetailActivity.class, detailBundle, 100);
                }
            });
        } else {
            adapter = new CollectionCourseAdapter(getContext());
            loadCourses();
            adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<CourseEntity>() {
                @Override
                public void onItemClick(int position, CourseEntity data, View v) {
                    if (!UserSessionHelper.ensureLoggedIn(getContext())) {
                        return;
                    }
                    if (detailBundle == null) {
                        detailBundle = new Bundle();
                    }
                    if (classEntity == null) {
                        classEntity = new ClassEntity();
                    }
                    classEntity.setId(data.getId());
                    classEntity.setName(data.getName());
                    detailBundle.putParcelable("bundle_data", classEntity);
                    // Type 1 is passed on to the course test screen together with the class built
                    // from the tapped course.
                    detailBundle.putInt("bundle_type", 1);
                    //课程试卷
                    Navigator.startActivityWithExtras(getContext(), CourseTestActivity.class, detailBundle);
                }
            });
        }

        // A vertical linear list is used for both tab kinds.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Fetches collected videos for the current type and unwraps the content list. It then clears
     * the adapter before deciding between the empty view and fresh data, so no stale rows remain.
     * The subscription ends when the view is destroyed.
     */
    protected void loadVideos() {
        RetrofitClient.getInstance().getService(CollectionApi.class)
                .getCollectionVideos(type)
                .map(new ResponseDataFunction<DataWrapperEntity<VideoEntity>>())
                .map(new Function<DataWrapperEntity<VideoEntity>, List<VideoEntity>>() {
                    @Override
                    public List<VideoEntity> apply(DataWrapperEntity<VideoEntity> videoEntityDataWrapperEntity) throws Exception {
                        return videoEntityDataWrapperEntity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<List<VideoEntity>>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<List<VideoEntity>>() {
                    @Override
                    public void accept(List<VideoEntity> videoEntities) throws Exception {
                        adapter.clearData();
                        if (videoEntities == null || videoEntities.size() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                            adapter.setData2(videoEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingView.showError();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getContext(), throwable.getMessage());
                        }
                        loadingView.showError();
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Removes the video from the collections, then reloads the list.
     */
    protected void removeVideo(VideoEntity videoEntity) {
        // Removes the video from the collections with type 1, then reloads the whole list on
        // success. On failure the list is left unchanged and only an API error message is toasted.
        // This chain has no lifecycle binding, so its callbacks can still run after the view is
        // gone.
        RetrofitClient.getInstance().getService(CollectionApi.class)
                .removeCollection(videoEntity.getId(), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<BaseResponseEntity<Void>>())
                .subscribe(new Consumer<BaseResponseEntity<Void>>() {
                    @Override
                    public void accept(BaseResponseEntity<Void> response) throws Exception {
                        loadVideos();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getContext(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Shows the progress indicator, fetches collected courses with query value 0 and hides the
     * indicator on both the success and error paths. Unlike the video load, the adapter is not
     * cleared first. An empty or null content list shows the empty view.
     */
    protected void loadCourses() {
        showLoading();
        RetrofitClient.getInstance().getService(CollectionApi.class)
                .getCollectionCourses(0)
                .map(new ResponseDataFunction<DataWrapperEntity<CourseEntity>>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<DataWrapperEntity<CourseEntity>>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<DataWrapperEntity<CourseEntity>>() {
                    @Override
                    public void accept(DataWrapperEntity<CourseEntity> courseEntityDataWrapperEntity) throws Exception {
                        if (courseEntityDataWrapperEntity.getContentList() == null || courseEntityDataWrapperEntity.getContentList().size() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                            adapter.setData2(courseEntityDataWrapperEntity.getContentList());
                            adapter.notifyDataSetChanged();
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getContext(), throwable.getMessage());
                        }
                        loadingView.showError();
                        throwable.printStackTrace();
                    }
                });
    }

}
