package com.cn.jalnevel.base.basecompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.jalnevel.R;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

/**
 * A fragment showing one pull-to-refresh list. Its layout is bound here, so subclasses find their
 * views in onViewCreated. As the list's load listener, pulling loads page 0 and scrolling to the
 * end loads the next page through {@link #loadData(int)}.
 */
public abstract class BaseRefreshLoadMoreFragment extends BaseFragment
        implements CustomRefreshView.OnLoadListener {

    @BindView(R.id.m_custom_refresh_layout)
    CustomRefreshView refreshLayout;

    protected int pageSize = 15;
    protected int pageIndex = 0;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_refresh_load_more, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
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
