/*
 * Shows a web page inside the fragment. After the layout is inflated and its views are bound, the
 * fragment loads a page into the WebView through HostSetting.url and keeps every followed link
 * inside that same WebView. It mirrors load progress onto a progress bar and a loading overlay.
 * When the view is torn down, the WebView is stopped and destroyed before the bindings are
 * released.
 */
package com.cn.jalnevel.businese.homepage.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.functionblocks.network.HostSetting;

public class DiscoveryFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_loading)
    RelativeLayout mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_webview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host that is actually requested is decided by HostSetting.url, not by the literal
        // address passed in.
        mWebView.loadUrl(HostSetting.url("http://m.portal.example/index.jsp"));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });
        // 启用javascript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 显示页面加载进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 keeps both views shown. For example, 40 shows them with the
                // bar at 40, and only 100 hides them.
                if (newProgress == 100) {
                    // 网页加载完成
                    if (progressBar != null
                            && mLoadingView != null) {
                        // The bound fields become null once the bindings are released, so these
                        // checks skip the update in that case.
                        progressBar.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    // 加载中
                    if (progressBar != null
                            && mLoadingView != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);// 设置进度值
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is stopped and destroyed before unbind, because unbind sets mWebView to
        // null.
        mWebView.stopLoading();
        mWebView.destroy();
        unbinder.unbind();
    }
}
