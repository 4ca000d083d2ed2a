/*
 * Shows a web page in an embedded WebView and keeps all link navigation inside that view. The
 * launching Intent supplies the URL in "bundle_extra" and a return-home flag in "bundle_type".
 * onCreate binds the views, starts loading, and then installs a client that reloads clicked links
 * in place. It also installs a chrome client that drives the progress bar and loading overlay. On
 * Back, onKeyDown walks back through the WebView history; once that is empty it optionally opens
 * HomeActivity, then finishes.
 */
package com.cn.jalnevel.businese.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.businese.homepage.HomeActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_loading)
    RelativeLayout mLoadingView;

    private String bundleUrl;
    private boolean returnToHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // ButterKnife.bind must run after setContentView, because it looks up the three @BindView
        // fields in the inflated layout; before that, mWebView would still be null.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            bundleUrl = extras.getString("bundle_extra");
            returnToHome = extras.getBoolean("bundle_type", false);
            // Loading starts before the clients and settings below are installed. With no extras
            // nothing is loaded and returnToHome stays false.
            mWebView.loadUrl(bundleUrl);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps every followed link
                // inside this activity instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both the bar and the overlay are hidden only at exactly 100; a value such as 40
                // keeps them visible with the bar set to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If history exists, Back goes one page back and the event is consumed. Otherwise the
        // activity finishes, launching HomeActivity first only when the caller passed bundle_type
        // true, and the event still reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                if (returnToHome) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
