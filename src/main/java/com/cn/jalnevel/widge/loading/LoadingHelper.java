package com.cn.jalnevel.widge.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;

/**
 * Switches a content view between loading, empty, error and content states. The content view is
 * put into a FrameLayout in its place in the parent, together with a loading view and a retry view
 * laid over it. Only one of the three is visible at a time.
 */
public class LoadingHelper {

    private final View contentView;

    private FrameLayout container;

    private View loadingView;

    private View retryView;

    private ImageView retryImage;

    private TextView retryText;

    public LoadingHelper(View contentView, LoadingCallback callback) {
        this.contentView = contentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            // The container takes the content's place and layout params in the parent.
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeViewAt(index);
            container = new FrameLayout(contentView.getContext());
            container.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View statusLayout = LayoutInflater.from(contentView.getContext())
                    .inflate(R.layout.layout_loading_helper, container, false);
            container.addView(statusLayout);
            parent.addView(container, index, params);

            loadingView = statusLayout.findViewById(R.id.loading_helper_loading);
            retryView = statusLayout.findViewById(R.id.loading_helper_retry);
            retryImage = (ImageView) statusLayout.findViewById(R.id.loading_helper_retry_image);
            retryText = (TextView) statusLayout.findViewById(R.id.loading_helper_retry_text);
            loadingView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            if (callback != null) {
                callback.bindRetryView(retryView);
            }
        }
    }

    public static LoadingHelper attach(View contentView, LoadingCallback callback) {
        return new LoadingHelper(contentView, callback);
    }

    public static LoadingHelper wrap(View contentView, LoadingCallback callback) {
        return new LoadingHelper(contentView, callback);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        if (retryView != null) {
            retryImage.setImageResource(R.mipmap.ic_loading_empty);
            retryText.setText(R.string.loading_helper_empty);
        }
        show(retryView);
    }

    public void showError() {
        if (retryView != null) {
            retryImage.setImageResource(R.mipmap.ic_loading_error);
            retryText.setText(R.string.loading_helper_error);
        }
        show(retryView);
    }

    public void showLoadFailed() {
        showError();
    }

    /**
     * Hides the loading view only; the content comes back unless the empty or error view is shown.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (retryView == null || retryView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void show(View view) {
        contentView.setVisibility(view == contentView || view == null ? View.VISIBLE : View.GONE);
        if (loadingView != null) {
            loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(view == retryView ? View.VISIBLE : View.GONE);
        }
    }
}
