/*
 * A title-less loading DialogFragment with an optional text line. newInstance applies
 * cancelability and an empty text, and onCreateView shows the text view only when that text is
 * non-empty. Both show overloads add the fragment with a back-stack entry using
 * commitAllowingStateLoss, so showing does not throw after the host's state has been saved.
 */
package com.cn.jalnevel.widge;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.R;

public class LoadingDialog extends DialogFragment {

    /**
     * Because the text is set to an empty string, the text view is made INVISIBLE but still keeps
     * its space in the layout.
     */
    public   static LoadingDialog newInstance(  boolean cancelable) {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setLoadingText("");
        return loadingDialog;
    }
    private String loadingText;
    private boolean cancelable;
    private TextView loadingTextView;

    private void setLoadingText(String text){
        this.loadingText = text;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_loading_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_loading, container);
        loadingTextView = (TextView) view.findViewById(R.id.tv_loading_text);
        if (!TextUtils.isEmpty(loadingText)) {
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(loadingText);
        } else {
            loadingTextView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When there is no dialog, showsDialog is turned off before super runs. The fragment then
        // behaves as a plain fragment instead of trying to attach its view to a dialog.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();

        // Removing and re-adding in one transaction lets a second call re-show an instance that is
        // already added instead of failing.
        if (isAdded()) {
            ft.remove(this);
        }

        ft.addToBackStack(null);

        ft.add(this, tag);

        ft.commitAllowingStateLoss();

    }

    @Override
    public int show(FragmentTransaction ft, String tag) {
        ft.addToBackStack(null);

        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        // No commit id is returned; callers always get -1.
        return -1;
    }

    public void showLoading(FragmentManager fragmentManager) {
        show(fragmentManager, "dialog_loading");
    }
}
