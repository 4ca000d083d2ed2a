/*
 * Customer-service home screen. It shows a nav bar with an order-list shortcut, a grid of entries
 * for outlets, phone service and online chat, and a list of frequent questions. Clicks on the grid
 * items and on the more-questions link all reach onViewClicked, which starts the matching activity
 * through Navigator.
 */
package com.cn.jalnevel.businese.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.im.chatmain.ChatMainActivity;
import com.cn.jalnevel.businese.service.order.MyOrderListActivity;
import com.cn.jalnevel.businese.service.question.FrequentlyQuestionActivity;
import com.cn.jalnevel.businese.service.view.ServiceQuestionView;
import com.cn.jalnevel.entity.BaseResultEntity;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.BaseGridItem;

public class ServiceMainActivity extends NavBarActivity {
    @BindView(R.id.bi_aftermarket_outlets)
    BaseGridItem biAftermarketOutlets;
    @BindView(R.id.m_ll_frequently)
    LinearLayout mLlFrequently;
    @BindView(R.id.bi_telephone_customer_service)
    BaseGridItem biTelephoneCustomerService;
    @BindView(R.id.bi_online_consultation)
    BaseGridItem biOnlineConsultation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_main);
        // bind must follow setContentView, because the binding looks up the annotated ids in the
        // content view and throws if a required one is missing.
        ButterKnife.bind(this);
        navBar.setTitle(R.string.custom_service);
        navBar.setRightText(R.string.my_order);
        // The right nav-bar button opens the order list.
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的订单
                Navigator.startActivity(getActivity(), MyOrderListActivity.class);
            }
        });
        // This runs after bind, so mLlFrequently is already set when rows are added to it.
        loadQuestions();
    }

    /**
     * 填充热点问题
     */
    private void loadQuestions() {
        // TODO: 加载数据
        BaseResultEntity questionEntity = new BaseResultEntity("1", "无人机为啥会飞得这么低....");
        BaseResultEntity questionEntity1 = new BaseResultEntity("2", "无人机为啥没有人呢....");
        ServiceQuestionView qv = new ServiceQuestionView(getActivity());
        qv.setData(questionEntity);
        mLlFrequently.addView(qv);
        ServiceQuestionView qv1 = new ServiceQuestionView(getActivity());
        qv1.setData(questionEntity1);
        mLlFrequently.addView(qv1);
    }

    /**
     * Four ids share one handler. The binding routes each click through a debouncing listener, and
     * the view id picks the destination.
     */
    @OnClick({R.id.bi_aftermarket_outlets, R.id.bi_telephone_customer_service,
            R.id.bi_online_consultation, R.id.m_tv_more_questions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bi_aftermarket_outlets:
                //售后网点
                Navigator.startActivity(getActivity(), ServiceOutletActivity.class);
                break;
            case R.id.bi_telephone_customer_service:
                Navigator.startActivity(getActivity(), ServicePhoneActivity.class);
                //电话客服
                break;
            case R.id.bi_online_consultation:
                //在线咨询
                Navigator.startActivity(getActivity(), ChatMainActivity.class);
                break;
            case R.id.m_tv_more_questions:
                Navigator.startActivity(getActivity(), FrequentlyQuestionActivity.class);
            default:
                break;
        }
    }
}
