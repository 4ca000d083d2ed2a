package com.cn.jalnevel.widge;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog fragment showing a given layout. The caller fills the inflated view in its
 * {@link OnBindViewListener}, which runs each time the view is created. A dialog without one closes.
 */
public class DialogFragmentHelper extends DialogFragment {

    private static final String KEY_LAYOUT = "layout_id";

    private OnBindViewListener onBindViewListener;

    public interface OnBindViewListener {
        void onBindView(View view, DialogFragmentHelper fragment);
    }

    public static DialogFragmentHelper newInstance(int layoutId) {
        DialogFragmentHelper fragment = new DialogFragmentHelper();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnBindViewListener(OnBindViewListener listener) {
        this.onBindViewListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The system recreates a showing dialog without its listener, which cannot fill the
        // layout: it closes, and the caller opens a new one.
        if (onBindViewListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(KEY_LAYOUT), container, false);
        if (onBindViewListener != null) {
            onBindViewListener.onBindView(view, this);
        }
        return view;
    }
}
