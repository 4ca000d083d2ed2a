/*
 * Lists the current user's certification roles and opens the matching form for a tapped role.
 * onCreate binds views and sets up an adapter whose rows show the role name with a suffix, plus
 * the item's status text, then starts an asynchronous load. Each form is launched for result with
 * request code 1, and the tapped item is parcelled under "bundle_data". When a form returns
 * RESULT_OK with that code, the list is fetched again so its status text reflects the submission.
 */
package com.cn.jalnevel.businese.common.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.certify.CertifyItemEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.CertifyService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 认证中心
 */
public class CertifyCenterActivity extends NavBarActivity {

    /**
     * Created once in onCreate and refilled by each load. Row clicks hand back the item behind the
     * row.
     */
    private BaseItemAdapter<CertifyItemEntity> adapter;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.certify_identity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseItemAdapter<CertifyItemEntity>(getActivity(), R.layout.item_settings) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, CertifyItemEntity item) {
                TextView tvTitle = (TextView) holder.getView(R.id.item_title);
                // The title is the role name followed by the fixed 认证 suffix. The second text view
                // shows the item's status string.
                tvTitle.setText(item.getRoleName() + "认证");
                ((TextView) holder.getView(R.id.content)).setText(item.getCertifyStr());
            }
        };
        mRecyclerView.setAdapter(adapter);
        loadCertifyList();
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<CertifyItemEntity>() {
            @Override
            public void onItemClick(int position, CertifyItemEntity item, View itemView) {
                startCertify(item);
            }
        });
    }

    /**
     * 开始认证
     */
    public void startCertify(CertifyItemEntity item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", item);
        // Dispatch is on the exact role code string. Three codes have their own forms, and any
        // other code, including an unknown one, falls back to the ID-card form. All four share
        // request code 1, which onActivityResult relies on.
        switch (item.getRoleCode()) {
            case "edu-practice-coach":
                Navigator.startActivityForResultWithExtras(getActivity(), CertifyToCoachActivity.class, bundle, 1);
                break;
            case "3":
                Navigator.startActivityForResultWithExtras(getActivity(), CertifyToFlyControllerActivity.class,
                        bundle, 1);
                break;
            case "edu-student":
                Navigator.startActivityForResultWithExtras(getActivity(), CertifyToStudentActivity.class, bundle, 1);
                break;
            default:
                Navigator.startActivityForResultWithExtras(getActivity(), CertifyWithIDActivity.class, bundle, 1);
                break;
        }

    }

    /**
     * 加载认证显示列表
     */
    private void loadCertifyList() {
        showLoading();
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // adapter and loading-indicator updates happen on the UI thread. Errors pass through
        // ApiErrorFunction before they reach the error consumer.
        RetrofitClient.getInstance().getService(CertifyService.class)
                .getUserCertifications(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction<>())
                .map(new Function<DataWrapperEntity<CertifyItemEntity>, List<CertifyItemEntity>>() {
                    @Override
                    public List<CertifyItemEntity> apply(DataWrapperEntity<CertifyItemEntity> dataWrapperEntity) throws Exception {
                        return dataWrapperEntity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<List<CertifyItemEntity>>())
                .subscribe(new Consumer<List<CertifyItemEntity>>() {
                    @Override
                    public void accept(List<CertifyItemEntity> items) throws Exception {
                        // Each successful load hands the fetched list to the adapter and then asks
                        // for a full redraw. The loading indicator is hidden only after that.
                        adapter.setData2(items);
                        adapter.notifyDataSetChanged();
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages are shown to the user; any other failure is
                        // just logged. Both paths hide the loading indicator, so it does not stay
                        // up after a failure.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form, or one that finishes without setting RESULT_OK, leaves the list as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                loadCertifyList();// 重新加载数据
            }
        }
    }
}
