package com.cn.jalnevel.widge.loading;

import android.view.View;

/**
 * Callback of {@link LoadingHelper}: receives the retry view once, when the helper creates it, so
 * the caller can make a tap on it reload. The same view is shown for the empty and the error state.
 */
public interface LoadingCallback {

    void bindRetryView(View retryView);
}
