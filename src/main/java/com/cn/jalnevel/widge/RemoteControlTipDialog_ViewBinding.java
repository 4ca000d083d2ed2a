/*
 * The ButterKnife binding for RemoteControlTipDialog, which ButterKnife.bind finds by its class
 * name. The constructor assigns each bound field from the source view, and findRequiredView throws
 * if an id is missing from the layout. unbind clears the same fields and may be called only once.
 * Assigning the fields works because they are package-private and this class is in the same
 * package, so these assignments must match the dialog's @BindView annotations.
 */
package com.cn.jalnevel.widge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class RemoteControlTipDialog_ViewBinding implements Unbinder {
    private RemoteControlTipDialog target;

    public RemoteControlTipDialog_ViewBinding(RemoteControlTipDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
		target.mListView=Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RemoteControlTipDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;
        target.tvCancel = null;
        target.tvOk = null;
        target.view1 = null;
		target.mListView = null;
		
    }
}
