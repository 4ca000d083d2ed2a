/*
 * Binds three views found by id in the source view to SocketTestActivity's fields as TextViews,
 * and unbind sets those fields back to null.
 */
package com.cn.jalnevel.functionblocks.network.socket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SocketTestActivity_ViewBinding implements Unbinder {
  private SocketTestActivity target;

  public SocketTestActivity_ViewBinding(SocketTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not a TextView, quoting
    // the field name in its message.
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEdit'", TextView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSend'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SocketTestActivity target = this.target;
    // The target is cleared before its fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.mSend = null;
    target.mTvContent = null;
  }
}
