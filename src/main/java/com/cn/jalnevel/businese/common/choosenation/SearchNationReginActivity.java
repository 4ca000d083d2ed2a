package com.cn.jalnevel.businese.common.choosenation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.entity.NationRegionEntity;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.a.d.d_2;
import io.a.d.e_2;
import io.a.d.g_2;
import io.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Search screen over the nation list passed in under "bundle_data". A picked entry is returned
 * with RESULT_OK under the same key.
 */
public class SearchNationReginActivity extends BaseActivity {

    @BindView(R.id.m_et_search)
    EditText mEtSearch;
    @BindView(R.id.m_recyclerview_result)
    RecyclerView mRecyclerView;

    private LoadingHelper loadingView;
    private NationRegionAdapter adapter;
    private f_2<CharSequence> searchObservable;
    private ArrayList<NationRegionEntity> nationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_search);

        ButterKnife.a(this);
        nationList = getIntent().getExtras().getParcelableArrayList("bundle_data");
        mEtSearch.setHint(R.string.tip_input_key_word_to_search);
        // true hides the letter headers, because filtered results are not grouped by letter.
        adapter = new NationRegionAdapter(getActivity(), true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        searchObservable = com.d.a.c.a_2.a(mEtSearch)
                .c(500L, TimeUnit.MILLISECONDS)
                .a(new g_2<CharSequence>() {
                    @Override
                    public boolean a(CharSequence t) throws Exception {
                        // Only non-empty text passes this check.
                        return !TextUtils.isEmpty(t.toString());
                    }
                })
                .a(new d_2<CharSequence>() {
                    @Override
                    public void a(CharSequence keyword) throws Exception {
                    }
                });

        loadingView = new LoadingHelper(mRecyclerView, null);
        bindSearch();
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<NationRegionEntity>() {
            @Override
            public void onItemClick(int pos, NationRegionEntity entity, View view) {
                Intent intent = new Intent();
                intent.putExtra("bundle_data", entity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.m_iv_close)
    public void onViewClicked() {
        finish();
    }

    private void bindSearch() {
        searchObservable
                .a(new d_2<CharSequence>() {
                    @Override
                    public void a(CharSequence s) throws Exception {
                        loadingView.showLoading();
                    }
                })
                .b(new e_2<CharSequence, List<NationRegionEntity>>() {
                    @Override
                    public List<NationRegionEntity> a(CharSequence keyword) throws Exception {
                        List<NationRegionEntity> result = new ArrayList<>();
                        // With no list passed in, every search yields an empty result and the
                        // empty state.
                        if (nationList != null) {
                            for (NationRegionEntity item : nationList) {
                                if (item.getChineseName().contains(keyword)
                                        || item.getEnglishName().contains(keyword)
                                        || item.getAbbreviation().contains(keyword)) {
                                    result.add(item);
                                }
                            }
                        }
                        return result;
                    }
                })
                .a(io.a.a.b.a_2.a())
                .a(new d_2<List<NationRegionEntity>>() {
                    @Override
                    public void a(List<NationRegionEntity> nationRegionEntities) throws Exception {
                        // Content is shown first and then replaced by the empty state when nothing
                        // matched.
                        loadingView.showContent();
                        adapter.resetData(nationRegionEntities);
                        if (nationRegionEntities.size() == 0) {
                            loadingView.showEmpty();
                        }
                    }
                }, new d_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        loadingView.showError();
                        throwable.printStackTrace();
                    }
                });
    }
}
