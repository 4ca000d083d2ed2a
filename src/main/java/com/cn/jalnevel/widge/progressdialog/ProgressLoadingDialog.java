/*
 * The views exist only after onCreate, so setProgress before show() just stores the value.
 * updateProgress skips drawing until the bar is found, and onCreate then pushes the stored value
 * to the views.
 */
package com.cn.jalnevel.widge.progressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.jalnevel.R;

/**
 * Non-cancelable dialog with a horizontal progress bar and its percentage (0-100).
 */
public class ProgressLoadingDialog extends Dialog {

    private ProgressBar progressBar;

    private TextView progressText;

    /**
     * Last value, always clamped to 0-100.
     */
    private int progress;

    private ProgressLoadingDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static ProgressLoadingDialog create(Activity activity) {
        return new ProgressLoadingDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the content view is set, as the Window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress_loading_bar);
        progressText = (TextView) findViewById(R.id.progress_loading_text);
        updateProgress();
    }

    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        updateProgress();
    }

    private void updateProgress() {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // The percentage text comes from a format string resource with the integer progress as
            // its argument.
            progressText.setText(getContext().getString(R.string.progress_loading_percent, progress));
        }
    }
}
