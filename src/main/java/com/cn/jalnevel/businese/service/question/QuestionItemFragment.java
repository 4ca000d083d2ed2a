/*
 * Renders one FAQ tab as a bare TextView whose fixed text is chosen by the "bundle_type" argument
 * the hosting activity puts in each page's bundle.
 */
package com.cn.jalnevel.businese.service.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.base.basecompat.BaseFragment;

public class QuestionItemFragment extends BaseFragment {
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole fragment view is this TextView, which is why onViewCreated can cast view
        // straight to TextView.
        return new TextView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key falls back to 1; values outside 0 to 2 match no case and leave the text
        // unset.
        type = getArguments().getInt("bundle_type", 1);
        TextView tv = (TextView) view;
        switch (type) {
            case 0:
                tv.setText("关于教育的问题列表");
                break;
            case 1:
                tv.setText("关于植保的问题列表");
                break;
            case 2:
                tv.setText("其他问题");
                break;
        }
    }
}
