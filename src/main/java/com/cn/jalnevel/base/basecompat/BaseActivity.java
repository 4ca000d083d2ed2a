package com.cn.jalnevel.base.basecompat;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.cn.jalnevel.view.DefaultLoadingDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's activities: a loading dialog, the support fragment manager under the names
 * the screens use, and EventBus registration while {@link #eventBusEnabled} is set.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Set in onCreate to have this activity registered on the EventBus from onStart until
     * onDestroy.
     */
    protected boolean eventBusEnabled;
    /**
     * This activity, for screens that pass it on as their context.
     */
    protected BaseActivity activity = this;
    private DefaultLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void showLoading() {
        showLoadingWithMessage(null);
    }

    /**
     * Shows the loading dialog with the message under the spinner; a dialog already showing keeps
     * showing with the new message.
     */
    public void showLoadingWithMessage(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DefaultLoadingDialog.newInstance(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingWithProgress(int messageRes) {
        showLoadingWithMessage(getString(messageRes));
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager getCompatFragmentManager() {
        return getSupportFragmentManager();
    }
}
