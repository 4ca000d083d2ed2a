/*
 * Shows the practice categories available for one class and forwards the chosen one to the coach
 * booking screen. onCreate reads the ClassEntity from the bundle_data extra, sets up the list and
 * starts loadPracticeList, which fetches the categories through Retrofit and RxJava and fills the
 * adapter on the main thread. A tap puts the chosen category under bundle_extra in the same extras
 * bundle and starts BookCoachListActivity with it, so that screen receives both the class and the
 * category.
 */
package com.cn.jalnevel.businese.student.bookcoach;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.utils.navigation.Navigator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择无人机训练的飞机类型
 */

public class ChoosePracticeDroneTypeActivity extends NavBarActivity {
    private RecyclerView recyclerView;
    private List<BasePracticeEntity> practices;
    private BaseItemAdapter<BasePracticeEntity> adapter;
    private ClassEntity classEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        navBar.setTitle(R.string.activity_choose_drone_type);
        final Bundle extras = getIntent().getExtras();
        classEntity = extras.getParcelable("bundle_data");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter =
            new BaseItemAdapter<BasePracticeEntity>(getActivity(), R.layout.item_practice_category) {
                @Override
                public void convertItem(CommonViewHolder holder, int position, BasePracticeEntity data) {
                    ((TextView)holder.getView(R.id.tv_version_name)).setText(data.getName());
                }
            };

        recyclerView.setAdapter(adapter);
        loadPracticeList();
        // Registered after the load starts, but results are delivered by a later main-thread post,
        // so the listener is in place before any row appears.
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<BasePracticeEntity>() {
            @Override
            public void onItemClick(int position, BasePracticeEntity itenData, View itemView) {
                // The same bundle is reused for each tap, so bundle_extra is overwritten each time
                // while bundle_data still carries the class.
                extras.putParcelable("bundle_extra", itenData);
                Navigator.startActivityWithExtras(getActivity(), BookCoachListActivity.class, extras);
            }
        });
    }

    /**
     * 根据课程ID查询要案件的无人机
     */
    private void loadPracticeList() {
        // The loading state is shown before the request and hidden again in both the success path
        // and the error path.
        showLoading();
        // A null class sends an empty id. The response passes EmptyFallbackDataFunction and is
        // then reduced to its content list; the network work runs on the io scheduler and results
        // arrive on the main thread, where views may be touched.
        RetrofitClient.getInstance().getService(PracticeApi.class)
            .getPracticeCategories(classEntity != null ? classEntity.getId() : "")
            .map(new EmptyFallbackDataFunction()).map(
            new Function<DataWrapperEntity<BasePracticeEntity>, List<BasePracticeEntity>>() {
                @Override
                public List<BasePracticeEntity> apply(DataWrapperEntity<BasePracticeEntity> basePracticeEntityDataWrapperEntity)
                    throws Exception {
                    return basePracticeEntityDataWrapperEntity.getContentList();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<List<BasePracticeEntity>>() {
                @Override public void accept(List<BasePracticeEntity> basePracticeEntities)
                    throws Exception {
                    // The fetched list replaces the adapter's data as a whole, hence
                    // notifyDataSetChanged rather than a ranged update.
                    practices = basePracticeEntities;
                    hideLoading();
                    adapter.setData2(practices);
                    adapter.notifyDataSetChanged();
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(Throwable throwable) throws Exception {
                    // Any error leaves the list as it was; the stack trace is printed and nothing
                    // is shown to the user.
                    if (throwable instanceof ApiException) {
                        throwable.printStackTrace();
                    }
                    hideLoading();
                    throwable.printStackTrace();
                }
            });
    }
}
