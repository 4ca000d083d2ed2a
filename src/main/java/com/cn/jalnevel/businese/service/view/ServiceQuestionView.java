/*
 * Shows a single frequently-asked-question row whose title comes from a BaseResultEntity and which
 * shows a toast with that entity's id when tapped. The layout is inflated once in the constructor
 * chain, while setData both fills the title and attaches the click handling. The row therefore
 * does nothing on click until setData has been called with a non-null entity.
 */
package com.cn.jalnevel.businese.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.BaseResultEntity;
import com.cn.jalnevel.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ServiceQuestionView extends FrameLayout {
    private TextView titleView;

    public ServiceQuestionView(Context context) {
        this(context, null);
    }

    public ServiceQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout and returns this view, so findViewById
     * searches the newly added children.
     */
    private void initView() {
        titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_frequently_question, this)
                .findViewById(R.id.tv_title);
    }

    public void setData(final BaseResultEntity entity) {
        if (entity == null) {
            return;
        }
        titleView.setText(entity.getName());
        // throttleFirst passes the first click and drops any further clicks within the next 200
        // ms; for example, taps at 0, 150 and 250 ms give toasts for the taps at 0 and 250.
        RxView.clicks(this).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ToastUtils.showToast(getContext(), "点击了问题 " + entity.getId());
            }
        });
    }

}
