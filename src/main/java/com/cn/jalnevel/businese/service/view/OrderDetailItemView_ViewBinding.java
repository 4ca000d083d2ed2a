/*
 * Wires OrderDetailItemView to its inflated layout. The constructor looks up each bound view by
 * id, stores it in the view's fields and routes clicks on the three picture views to onClick.
 * unbind reverses that by clearing the fields and detaching the click listeners, and it may be
 * called only once per binding.
 */
package com.cn.jalnevel.businese.service.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class OrderDetailItemView_ViewBinding implements Unbinder {
    private OrderDetailItemView target;

    /**
     * Kept apart from the target's fields so unbind can still detach these listeners after it has
     * already nulled ivPic1 to ivPic3.
     */
    private View pic1View;
    private View pic2View;
    private View pic3View;

    public OrderDetailItemView_ViewBinding(final OrderDetailItemView target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        // One lookup serves both the field and the click listener; it throws if the id is missing
        // from whichever layout, sent or received, was inflated.
        view = Utils.findRequiredView(source, R.id.iv_pic_1, "field 'ivPic1' and method 'onClick'");
        target.ivPic1 = Utils.castView(view, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
        pic1View = view;
        // The debouncing listener drops a click that follows another too quickly, then forwards to
        // the view's onClick with the clicked view so it can switch on the id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic_2, "field 'ivPic2' and method 'onClick'");
        target.ivPic2 = Utils.castView(view, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
        pic2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic_3, "field 'ivPic3' and method 'onClick'");
        target.ivPic3 = Utils.castView(view, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
        pic3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCommitTime = Utils.findRequiredViewAsType(source, R.id.tv_commit_time, "field 'tvCommitTime'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderDetailItemView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvContent = null;
        target.ivPic1 = null;
        target.ivPic2 = null;
        target.ivPic3 = null;
        target.tvCommitTime = null;
        target.ivAvatar = null;

        // Removing the listeners drops the anonymous listeners' hold on target, so the item view
        // is no longer reachable through its picture views.
        pic1View.setOnClickListener(null);
        pic1View = null;
        pic2View.setOnClickListener(null);
        pic2View = null;
        pic3View.setOnClickListener(null);
        pic3View = null;
    }
}
