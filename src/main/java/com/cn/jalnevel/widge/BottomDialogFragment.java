/*
 * A DialogFragment whose layout resource and numeric type come from its arguments. onCreate reads
 * them, onCreateView inflates the layout and passes the root to the view callback, and onStart
 * sizes and places the window according to the type. The instance is retained across configuration
 * changes, so callbacks stay attached. show() adds the fragment with a state-loss-tolerant commit,
 * and the back key follows type-specific rules.
 */
package com.cn.jalnevel.widge;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.student.bookcoach.BookCoachListActivity;
import com.cn.jalnevel.utils.DensityUtils;

/**
 * 底部DialogFragment
 */
public class BottomDialogFragment extends DialogFragment {
    /**
     * fragment的布局
     */
    private int layoutRes;

    /**
     * View inflate回调接口
     */
    public interface ViewInflateCallback {
        /**
         * Receives the freshly inflated root each time the view is created, so the caller can look
         * up child views and attach listeners.
         */
        void onViewInflated(View rootView);
    }

    public interface OnDismissCallback {
        void onDismissed();
    }

    /**
     * view callback
     */
    private ViewInflateCallback viewCallback;

    private OnDismissCallback dismissCallback;

    /**
     * state saved
     */
    private boolean stateSaved;

    /**
     * Selects the window geometry in onStart and the back-key behaviour. Values with no branch,
     * such as 3, get only the transparent background.
     */
    private int type = 0;

    /**
     * @param layoutRes
     *            fragment layout res
     * @param type
     *            dialog type
     * @return Dialog
     */
    public static BottomDialogFragment newInstance(int layoutRes,int type) {
        // Layout and type are stored in arguments rather than fields, so they come back when the
        // system recreates the fragment.
        BottomDialogFragment fragment = new BottomDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("layout", layoutRes);
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }



    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog when showsDialog was turned off in onActivityCreated, so there is no
        // window to adjust.
        if (getDialog() == null)
            return;

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置透明窗口背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        if (type==0){
            // 设置窗口的宽度和位置
            wlp.windowAnimations = R.style.dialog_animation;
            // Type 0 is a full-width sheet pinned to the bottom edge; its height keeps the
            // window's existing value.
            wlp.width = dm.widthPixels;
            wlp.gravity = Gravity.BOTTOM;
        }else if (type==1){
            wlp.windowAnimations = R.style.dialog_animation;
            // Both dimensions come from the screen width: on a 1080-pixel-wide screen, type 1 is
            // 864 by 540 pixels.
            wlp.width = dm.widthPixels*4/5;
            wlp.height = dm.widthPixels * 1 / 2;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        }else if (type==2){
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels*4/5;
            wlp.height = dm.widthPixels * 2 / 5;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
            // Besides ignoring outside touches, type 2 cannot be cancelled with the back key.
            getDialog().setCancelable(false);
        } else if (type == 4) {
            // Type 4 keeps the window's width and animation, centres the window and closes it on
            // an outside touch.
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(true);
        }else if (type==5){
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels - DensityUtils.dpToPx(10.0F);
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        }else if (type == 6) {
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels * 4 / 5;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        } else if (type == 7 || type == 8) {
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels * 5 / 6;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        }else if (type == 9) {
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels * 5 / 6;
            // Type 9 is the only type whose height comes from the screen height: half of it.
            wlp.height=dm.heightPixels*1/2;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        }else if (type == 10) {
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels * 2 / 3;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        }else if (type == 11) {
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels * 5 / 6;
            wlp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(false);
        } else if (type == 12) {
            wlp.windowAnimations = R.style.dialog_animation;
            wlp.width = dm.widthPixels * 5 / 6;
            wlp.gravity = Gravity.CENTER;
            wlp.height = DensityUtils.dpToPx(170.0F);
            getDialog().setCanceledOnTouchOutside(false);
        }
        // None of the changes above take effect until the modified attributes are written back to
        // the window.
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callbacks and type across rotation; onDestroyView works
        // together with this.
        setRetainInstance(true);
        readArguments();
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rowView = inflater.inflate(layoutRes, container);
        stateSaved = false;

        if (viewCallback != null) {
            // The callback must be set through setViewCallback before the view is created; a
            // callback set later misses this inflation.
            viewCallback.onViewInflated(rowView);
        }

        return rowView;
    }

    /**
     * 处理返回键
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes the key. Returning false lets the dialog's normal back handling
        // run, which still depends on setCancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (type == 8) {
                        // On back, type 8 finishes the host activity and then also lets the dialog
                        // handle the key.
                        getActivity().finish();
                    } else if (type == 5) {
                        // Type 5 resets the host's selected lesson to -1 when the host is a
                        // BookCoachListActivity, then lets the dialog close as usual.
                        if (getActivity() instanceof BookCoachListActivity) {
                            ((BookCoachListActivity) getActivity()).selectedLesson = -1;
                        }
                    } else if (type == 11) {
                        // Type 11 swallows the back key, so only code can close it.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override public void onDestroyView() {
        // For a retained instance, the dialog's dismiss message is cleared before the view goes
        // away. Destroying the dialog during a configuration change then does not report a
        // dismissal that would remove the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        //有就不添加了
        if (this.isAdded()) {
            return;
        }
        // commitAllowingStateLoss lets this run even after the host has saved its state, where a
        // plain commit would throw.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override public int show(FragmentTransaction transaction, String tag) {
        //有就不添加了
        if (this.isAdded()) {
            return -1;
        }
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return -1;
    }

    private void readArguments() {
        Bundle arguments = getArguments();

        // Without arguments both fields stay at 0. A missing key also reads as 0, giving type 0.
        if (arguments == null)
            return;

        layoutRes = arguments.getInt("layout");
        type = arguments.getInt("type");
    }

    public void setViewCallback(ViewInflateCallback viewCallback) {
        this.viewCallback = viewCallback;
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    public void setDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
