/*
 * A LinearLayout that holds an optional certification item and, while that item reports an
 * operation in progress, takes touches meant for its children and shows a toast instead.
 */
package com.cn.jalnevel.businese.common.certify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cn.jalnevel.entity.certify.CertifyItemEntity;
import com.cn.jalnevel.utils.ToastUtils;

public class BaseCertifyContentLayout extends LinearLayout {
    private CertifyItemEntity certifyData;

    public BaseCertifyContentLayout(Context context) {
        super(context);
    }

    public BaseCertifyContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCertifyContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCertifyData(CertifyItemEntity certifyData) {
        this.certifyData = certifyData;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested. Returning true there makes the layout take the whole
        // gesture, so no child sees it. With no item set, or with the item idle, touches reach the
        // children as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN && certifyData != null &&
                certifyData.isCertifyOperating()) {
            ToastUtils.showToast(getContext(), "正在认证中，不能修改认证信息");
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
