/*
 * Filters the nation list passed in the intent as the user types and returns the tapped entry
 * under "bundle_data" with RESULT_OK. Text changes are debounced 500 ms on the main thread and
 * empty text is dropped. Each remaining keyword is matched against Chinese name, English name and
 * abbreviation. LoadingHelper switches between loading, content, empty and error states around
 * each search.
 */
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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SearchNationReginActivity extends BaseActivity {

    @BindView(R.id.m_et_search)
    EditText mEtSearch;
    @BindView(R.id.m_recyclerview_result)
    RecyclerView mRecyclerView;

    private LoadingHelper loadingView;
    private NationRegionAdapter adapter;
    /**
     * Built in onCreate and subscribed in bindSearch, so it must exist before bindSearch runs.
     */
    private Observable<CharSequence> searchObservable;
    /**
     * Null if the caller's extras hold no list under "bundle_data"; the filter then yields empty
     * results.
     */
    private ArrayList<NationRegionEntity> nationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_search);

        ButterKnife.bind(this);
        // Requires the launching intent to carry extras; getExtras returning null would throw
        // here. ChooseNationOrRegionActivity puts its full list under "bundle_data".
        nationList = getIntent().getExtras().getParcelableArrayList("bundle_data");
        mEtSearch.setHint(R.string.tip_input_key_word_to_search);
        // true hides letter headers, since filtered matches need not form letter groups.
        adapter = new NationRegionAdapter(getActivity(), true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Emits only after 500 ms without further typing, so typing "chi" quickly yields one
        // search for "chi" rather than three.
        searchObservable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(mEtSearch)
                .debounce(500L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence t) throws Exception {
                        // The initial empty text and a cleared field are dropped, so clearing the
                        // field leaves the last results on screen.
                        return !TextUtils.isEmpty(t.toString());
                    }
                })
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence keyword) throws Exception {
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
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) throws Exception {
                        loadingView.showLoading();
                    }
                })
                .map(new Function<CharSequence, List<NationRegionEntity>>() {
                    @Override
                    public List<NationRegionEntity> apply(CharSequence keyword) throws Exception {
                        List<NationRegionEntity> result = new ArrayList<>();
                        if (nationList != null) {
                            for (NationRegionEntity item : nationList) {
                                // The Chinese name is matched as typed, while English name and
                                // abbreviation are compared lower-cased with Locale.ROOT, so "cn"
                                // matches "CN". Because debounce emits on the main thread, this
                                // filter also runs there.
                                if (item.getChineseName().contains(keyword)
                                        || item.getEnglishName().toLowerCase(Locale.ROOT).contains(keyword.toString().toLowerCase(Locale.ROOT))
                                        || item.getAbbreviation().toLowerCase(Locale.ROOT).contains(keyword.toString().toLowerCase(Locale.ROOT))) {
                                    result.add(item);
                                }
                            }
                        }
                        return result;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NationRegionEntity>>() {
                    @Override
                    public void accept(List<NationRegionEntity> nationRegionEntities) throws Exception {
                        // Content is shown and the list reset first, then switched to the empty
                        // state when nothing matched.
                        loadingView.showContent();
                        adapter.resetData(nationRegionEntities);
                        if (nationRegionEntities.size() == 0) {
                            loadingView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After an error the stream ends, so further typing no longer triggers
                        // searches until the screen is reopened.
                        loadingView.showError();
                        throwable.printStackTrace();
                    }
                });
    }
}
