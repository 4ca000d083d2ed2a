package com.cn.jalnevel.base.basecompat;

import android.os.Bundle;
import android.view.View;

import com.cn.jalnevel.view.DefaultLoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments: a loading dialog, and hiding the view while a pager marks the
 * fragment as not visible (see {@link #setHideWhenInvisible}).
 */
public class BaseFragment extends RxFragment {

    private boolean hideWhenInvisible;
    private DefaultLoadingDialog loadingDialog;

    /**
     * With true, the fragment's view is GONE while its user-visible hint is false, so fragments
     * attached side by side in one container show only the current one.
     */
    public void setHideWhenInvisible(boolean hideWhenInvisible) {
        this.hideWhenInvisible = hideWhenInvisible;
        applyVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        applyVisibility();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyVisibility();
    }

    private void applyVisibility() {
        View view = getView();
        if (hideWhenInvisible && view != null) {
            view.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DefaultLoadingDialog.newInstance(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}
