package com.cn.jalnevel.base.basecompat;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

/**
 * A NavBarActivity whose content is one pull-to-refresh list. Pulling loads page 0, scrolling to
 * the end loads the next page; subclasses load a page in {@link #loadData(int)}.
 */
public abstract class BaseRefreshLoadMoreActivity extends NavBarActivity
        implements CustomRefreshView.OnLoadListener {

    @BindView(R.id.m_custom_refresh_layout)
    CustomRefreshView refreshLayout;

    protected int pageSize = 15;
    protected int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh_load_more);
        ButterKnife.bind(this);
        refreshLayout.setOnLoadListener(this);
    }

    public CustomRefreshView getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData(pageIndex);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData(pageIndex);
    }

    protected abstract void loadData(int pageIndex);
}
