package com.cn.jalnevel.widge;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;

/**
 * Alert dialog configured through setters before showing. Empty texts hide their views. The
 * content view is inflated once and reused each time the view is created again.
 */
public class BaseAlertDialogFragment extends DialogFragment implements View.OnClickListener {
    
    /** negative text. */
    private CharSequence negativeText;
    
    /** positive text. */
    private CharSequence positiveText;
    
    /** title. */
    private CharSequence title;

    private CharSequence message;
    
    /** negative listener. */
    private View.OnClickListener negativeListener;
    
    /** positive listener. */
    private View.OnClickListener positiveListener;
    
    /** positive text color. */
    private int positiveTextColor = -1;
    
    /** negative text color. */
    private int negativeTextColor = -1;
    
    /** custom layout params. */
    private ViewGroup.LayoutParams customLayoutParams;
    
    /** custom view. */
    private View customView;

    private TextView messageView;
    
    /** state saved flag. */
    private boolean stateSaved;
    
    /** dismiss after button click flag. */
    private boolean dismissOnButtonClick = true;
    
    /** content layout. */
    private LinearLayout contentLayout;
    
    /** title view. */
    private TextView titleView;
    
    private View titleDivider;
    
    private View buttonsLayout;
    
    /** negative button view. */
    private TextView negativeButton;
    
    /** positive button view. */
    private TextView positiveButton;
    
    /** content view. */
    private View contentView;
    
    private View buttonsDivider;
    
    /**
     * get default instance.
     * 
     * @return default instance
     */
    public static BaseAlertDialogFragment newInstance() {
        return new BaseAlertDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.default_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and looked up only the first time; later calls reuse contentView and its found
        // views.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.base_alert_dialog_layout, null);
            findViews();
        }
        refreshViews();
        // A reused contentView may still sit in the previous dialog's window. Adding a view that
        // has a parent throws, so it is detached first.
        ViewGroup parentViewGroup = (ViewGroup) contentView.getParent();
        if (null != parentViewGroup) {
            parentViewGroup.removeView(contentView);
        }
        return contentView;
    }

    /**
     * refresh views.
     */
    private void refreshViews() {
        // 如果没有title，title view设置为gone
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // 有message
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (null != customView) {
            if (null == customLayoutParams) {
                contentLayout.addView(customView);
            } else {
                contentLayout.addView(customView, customLayoutParams);
            }
        }
        if (TextUtils.isEmpty(negativeText)) {
            // The divider shows only when both buttons have text; either one missing hides it.
            buttonsDivider.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            if (-1 != negativeTextColor) {
                negativeButton.setTextColor(negativeTextColor);
            }
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            buttonsDivider.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            if (-1 != positiveTextColor) {
                positiveButton.setTextColor(positiveTextColor);
            }
        }
        // With neither button present, the whole button bar is hidden.
        if(positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.GONE) {
            buttonsLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * find views.
     */
    private void findViews() {
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content);
        titleView = (TextView) contentView.findViewById(R.id.title);
        negativeButton = (TextView) contentView.findViewById(R.id.negative_button);
        // Both buttons route into onClick, which dispatches by view id.
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(this);
        messageView = (TextView) contentView.findViewById(R.id.message);
        buttonsDivider = contentView.findViewById(R.id.buttons_divider_line);
        titleDivider = contentView.findViewById(R.id.lv_title_line);
        buttonsLayout = contentView.findViewById(R.id.lv_buttons);
    }
    
    /**
     * set title.
     * 
     * @param title
     *            title
     */
    public void setTitle(CharSequence title) {
        // Updates the view at once if it already exists. Otherwise refreshViews applies the title
        // when the view is built.
        this.title = title;
        if (null != titleView) {
            titleView.setText(this.title);
        }
    }
    
    /**
     * set negative button.
     * 
     * @param text text
     * @param listener listener
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        // Only stored, and applied at the next onCreateView. Call this before showing.
        negativeText = text;
        negativeListener = listener;
    }
    
    /**
     * set positive button.
     * 
     * @param text text
     * @param listener listener
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }
    
    /**
     * Like the button setters, this takes effect only when the view is next built.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative_button:
                // The listener runs before the dialog is dismissed. Dismissal is skipped when
                // dismissOnButtonClick is false.
                if (null != negativeListener) {
                    negativeListener.onClick(view);
                }
                if (dismissOnButtonClick) {
                    dismiss();
                }
                break;
            case R.id.positive_button:
                if (null != positiveListener) {
                    positiveListener.onClick(view);
                }
                if (dismissOnButtonClick) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Show the dialog with the given fragment manager.
     */
    public void showInManager(FragmentManager supportFragmentManager) {
        show(supportFragmentManager, "AlertDialog");
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        /**
         * When a fragment is used as a dialog, and no dialog has been created
         * (due to a proper savedInstanceState), the fragment should not attempt
         * to show a dialog.
         */
        if (null == getDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Until the fragment starts again, dismiss() turns into a no-op.
        stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stateSaved = false;
    }
    
    @Override
    public void dismiss() {
        /*
         * Ignore the call to dismiss once the instance state has been saved.
         */
        if (!stateSaved) {
            // Dismissing after the state is saved would run a fragment transaction that throws, so
            // the call is ignored and the dialog stays open.
            super.dismiss();
        }
    }
    
    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds this fragment itself instead of calling the base show(). A fragment already added,
        // or whose add is still pending, has a manager: adding it again would throw.
        if (null != getFragmentManager()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
    
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Always returns -1 rather than a back-stack entry id.
        return -1;
    }
}
