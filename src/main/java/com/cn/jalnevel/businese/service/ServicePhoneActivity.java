/*
 * Lists service phone numbers, each underlined and tappable to dial. It inflates the same
 * activity_service_outlet layout as the outlet screen, so it binds the same two ids, but its rows
 * use item_service_phone. As on that screen, initRecyclerView must build the adapter before
 * loadData fills it. The search action only shows a toast.
 */
package com.cn.jalnevel.businese.service;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.service.ServiceOutletEntity;
import com.cn.jalnevel.utils.PhoneUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.widge.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class ServicePhoneActivity extends NavBarActivity {

    @BindView(R.id.tv_to_search)
    ClearableEditText mEtSearch;
    @BindView(R.id.m_recycler_view)
    RecyclerView mRecyclerView;
    private BaseItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sharing the outlet layout keeps tv_to_search and m_recycler_view available to the
        // binding.
        setContentView(R.layout.activity_service_outlet);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.title_service_phone);
        initRecyclerView();
        loadData();
    }

    private void loadData() {
        ServiceOutletEntity item = new ServiceOutletEntity();
        item.setId("1");
        item.setName("成都高新区售后服务点");
        item.setAddress("示例市示例区示例路1号");
        item.setPhone("10000000000");
        ServiceOutletEntity item2 = new ServiceOutletEntity();
        item2.setId("1");
        item2.setName("成都高新区售后服务点");
        item2.setAddress("示例市示例区示例路1号");
        item2.setPhone("10000000000");
        ServiceOutletEntity item3 = new ServiceOutletEntity();
        item3.setId("1");
        item3.setName("成都高新区售后服务点");
        item3.setAddress("示例市示例区示例路1号");
        item3.setPhone("10000000000");
        List<ServiceOutletEntity> data = new ArrayList<>();
        data.add(item);
        data.add(item2);
        data.add(item3);
        adapter.setData2(data);
        // notifyDataSetChanged after setData2 makes the list rebind every row.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The row layout must define m_tv_outlet_name and m_tv_outlet_phone, which are read on
        // every bind.
        adapter = new BaseItemAdapter<ServiceOutletEntity>(getActivity(), R.layout.item_service_phone) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, final ServiceOutletEntity item) {
                TextView name = (TextView) holder.getView(R.id.m_tv_outlet_name);
                TextView phone = (TextView) holder.getView(R.id.m_tv_outlet_phone);
                name.setText(item.getName());
                // The number is shown even when it is empty; only a non-empty number gets the
                // underline and the dial listener.
                phone.setText(item.getPhone());
                if (item != null && !TextUtils.isEmpty(item.getPhone())) {
                    // setFlags replaces all of the paint's flags, leaving underline as the only
                    // one, so anti-aliasing is switched back on in the next step.
                    phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    phone.getPaint().setAntiAlias(true);//抗锯齿
                    phone.setText(item.getPhone());
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the number of the item captured when this row was bound.
                            PhoneUtils.dialPhone(getActivity(), item.getPhone());
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void onSearch() {
        // TODO: 搜索
        ToastUtils.showToast(getActivity(), "搜索");
    }
}
