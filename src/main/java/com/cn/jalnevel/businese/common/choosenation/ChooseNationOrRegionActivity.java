/*
 * Lets the user pick a nation or region from a lettered list and returns it to the caller under
 * "bundle_data" with RESULT_OK. On first use the list is built from a fixed set and saved as JSON
 * in preferences; later launches read it back from there. It is then sorted off the main thread
 * and handed to NationRegionAdapter. Touching a SideBar letter scrolls to the first entry with
 * that letter. The search field opens SearchNationReginActivity with the full list under request
 * code 1001, and its pick is forwarded back through onActivityResult.
 */
package com.cn.jalnevel.businese.common.choosenation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.NationRegionEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseNationOrRegionActivity extends NavBarActivity implements SideBar.OnTouchingLetterChangedListener {

    @BindView(R.id.tv_to_search)
    TextView mTvToSearch;
    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.m_sidebar)
    SideBar mSidebar;
    @BindView(R.id.m_tv_toast)
    TextView mTvToast;

    /**
     * Shared by the item click, the sidebar scroll and the search launch, which all read its data
     * list.
     */
    private NationRegionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fly_data_list);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_choose_nation_or_region);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSidebar.setOnTouchingLetterChangedListener(this);
        mSidebar.setTextView(mTvToast);
        adapter = new NationRegionAdapter(this);
        mRecyclerview.setAdapter(adapter);
        mTvToSearch.setText(R.string.tip_input_key_word_to_search);
        // The data arrives asynchronously through showNations, so the click listener set below is
        // in place before any row can be shown.
        loadNations();

        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<NationRegionEntity>() {
            @Override
            public void onItemClick(int position, NationRegionEntity data, View view) {
                // The picked entity travels as a parcelable extra under "bundle_data", the same
                // key the search path uses, so callers read one key either way.
                Intent intent = new Intent();
                intent.putExtra("bundle_data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
        if (adapter == null) {
            return;
        }
        // "$" jumps to the top. The lookup below still runs with '$' and only scrolls again if
        // some entry's letter starts with it.
        if (s.equals("$")) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // Only the first character of the touched label is used; a letter with no entry returns -1
        // and the list stays where it is.
        int letterPosition = adapter.getLetterPosition(s.charAt(0));
        if (letterPosition != -1) {
            layoutManager.scrollToPositionWithOffset(letterPosition, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used when opening the search screen in onViewClicked.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null) {
                // The search result is passed straight through to this screen's caller, so it sees
                // one result regardless of which screen made the choice.
                NationRegionEntity result = data.getParcelableExtra("bundle_data");
                Intent intent = new Intent();
                intent.putExtra("bundle_data", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @OnClick(R.id.tv_to_search)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // The cast requires getData to return an ArrayList; the search screen filters this full
        // list locally.
        bundle.putParcelableArrayList("bundle_data", (ArrayList<? extends Parcelable>) adapter.getData());
        Navigator.startActivityForResultWithExtras(getActivity(), SearchNationReginActivity.class, bundle, 1001);
    }

    /**
     * Shows loading here; the matching hideLoading runs in the showNations subscriber once the
     * sorted list is on screen.
     */
    private void loadNations() {
        showLoading();
        final String nationListKey = PrefsUtils.nationListKey;
        ArrayList<NationRegionEntity> list = new ArrayList<>();
        // An empty or missing cached string means first use, so the built-in list is created and
        // cached; otherwise the cached JSON is used.
        if (TextUtils.isEmpty(PrefsUtils.getStringOrDefault(nationListKey, ""))) {
            list.add(new NationRegionEntity("Angola", "安哥拉", "AO", "+244"));
            list.add(new NationRegionEntity("Afghanistan", "阿富汗", "AF", "+93"));
            list.add(new NationRegionEntity("Argentina", "阿根廷", "AR", "+54"));
            list.add(new NationRegionEntity("Belgium", "比利时", "BE", "+32"));
            list.add(new NationRegionEntity("Brazil", "巴西", "BR", "+55"));
            list.add(new NationRegionEntity("Brunei", "文莱", "BN", "+673"));
            list.add(new NationRegionEntity("Burma", "缅甸\t", "MM", "+95"));
            list.add(new NationRegionEntity("Canada", "加拿大", "CA", "+1"));
            list.add(new NationRegionEntity("Chile", "智利", "CL", "+56"));
            list.add(new NationRegionEntity("China", "中国", "CN", "+86"));
            list.add(new NationRegionEntity("Colombia", "哥伦比亚", "CO", "+57"));
            list.add(new NationRegionEntity("Congo", "刚果", "CG", "+242"));
            list.add(new NationRegionEntity("Cuba", "古巴", "CU", "+53"));
            list.add(new NationRegionEntity("Fiji", "斐济", "FJ", "+679"));
            list.add(new NationRegionEntity("Finland", "芬兰", "FI", "+358"));
            list.add(new NationRegionEntity("France", "法国", "FR", "+33"));
            list.add(new NationRegionEntity("Germany", "德国", "DE", "+49"));
            list.add(new NationRegionEntity("HongKong", "香港", "HK", "+852"));
            list.add(new NationRegionEntity("Macao", "澳门", "MO", "+853"));
            list.add(new NationRegionEntity("Taiwan", "台湾", "TW", "+886"));
            list.add(new NationRegionEntity("Indonesia", "印度尼西亚", "ID", "+62"));
            list.add(new NationRegionEntity("Malaysia", "马来西亚", "MY", "+60"));
            list.add(new NationRegionEntity("Singapore", "新加坡", "SG", "+65"));
            list.add(new NationRegionEntity("Thailand", "泰国", "TH", "+66"));
            list.add(new NationRegionEntity("India", "印度", "IN", "+91"));
            list.add(new NationRegionEntity("Japan", "日本\t", "JP", "+81"));
            list.add(new NationRegionEntity("Mexico", "墨西哥", "MX", "+52"));
            list.add(new NationRegionEntity("New Zealand", "新西兰", "NZ", "+64"));
            // Saved as JSON so later launches take the else branch; the entries need not be in
            // order here because showNations sorts them.
            PrefsUtils.putString(nationListKey, new Gson().toJson(list));
        } else {
            String nations = PrefsUtils.getString2(nationListKey);
            // The TypeToken keeps the element type, which erasure would lose, so Gson builds
            // NationRegionEntity objects rather than maps.
            list = new Gson().fromJson(nations, new TypeToken<List<NationRegionEntity>>() {
            }.getType());
        }
        showNations(list);
    }

    /**
     * Sorting by NationRegionEntity's natural order groups entries by initial letter, which the
     * adapter's letter headers and getLetterPosition depend on. The sort works in place on the
     * captured list, the same object the map receives and returns.
     */
    private void showNations(final List<NationRegionEntity> nations) {
        Observable.just(nations)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<NationRegionEntity>, List<NationRegionEntity>>() {
                    @Override
                    public List<NationRegionEntity> apply(List<NationRegionEntity> nationRegionEntities) throws Exception {
                        Collections.sort(nations);
                        return nationRegionEntities;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NationRegionEntity>>() {
                    @Override
                    public void accept(List<NationRegionEntity> result) throws Exception {
                        // Runs on the main thread after the sort, so the adapter is only touched
                        // from the UI thread.
                        hideLoading();
                        adapter.setDataList(result);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
