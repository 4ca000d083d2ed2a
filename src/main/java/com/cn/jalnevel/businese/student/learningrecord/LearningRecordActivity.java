/*
 * Shows the current user's video watch records in a vertical list and adds a nav bar button that
 * opens a screen for the user's class. onCreate sets up the list, title and button, attaches the
 * adapter, and only then calls loadData. loadData fetches the records for the user id, delivers
 * them on the main thread and replaces the adapter's rows. The request is bound to the activity
 * lifecycle, so it is disposed once the activity is destroyed.
 */
package com.cn.jalnevel.businese.student.learningrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.StudentLearningStateActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.LearningRecordEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CourseService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LearningRecordActivity extends NavBarActivity {
    private RecyclerView recyclerView;
    /**
     * Created in onCreate before loadData runs, because the success callback writes the fetched
     * rows into it.
     */
    private LearningRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Without a layout manager the RecyclerView lays out no rows, so it must be set before
        // data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        navBar.setTitle(R.string.activity_learning_record);
        navBar.setRightText(R.string.check_others_learning_record);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class info of the logged-in user goes in under the "bundle_data" key, which
                // is the name the opened screen has to read it back by.
                startActivity(new Intent(getActivity(), StudentLearningStateActivity.class)
                        .putExtra("bundle_data", UserSessionHelper.getUserInfo().getClassInfo()));
            }
        });
        adapter = new LearningRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData(){
        // The request runs on an IO thread and its result is observed on the main thread so the
        // adapter is touched only there. onErrorResumeNext routes failures through
        // ApiErrorFunction before they reach the error consumer. bindUntilEvent(DESTROY) disposes
        // the stream when the activity is destroyed, so neither callback runs after that.
        RetrofitClient.getInstance().getService(CourseService.class)
                .getVideoWatchRecords(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<LearningRecordEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<DataWrapperEntity<LearningRecordEntity>>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<DataWrapperEntity<LearningRecordEntity>>() {
                    @Override
                    public void accept(DataWrapperEntity<LearningRecordEntity> entity) throws Exception {
                        // Replaces the list contents with the wrapper's content list instead of
                        // appending, so each load shows only the latest result.
                        adapter.resetData(entity.getContentList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages are toasted to the user; any other error is
                        // only printed to the log.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

}
