/*
 * Connects a SettingItem to the five children of its layout. The constructor looks each one up by
 * id, and unbind nulls them all.
 */
package com.cn.jalnevel.widge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SettingItem_ViewBinding implements Unbinder {
  private SettingItem target;

  public SettingItem_ViewBinding(SettingItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleText'", TextView.class);
    // The divider is bound as a plain View, since only its visibility is used.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentText'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingItem target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each child field is cleared so that no reference to the views is kept after unbinding.
    target.icon = null;
    target.titleText = null;
    target.lineView = null;
    target.contentText = null;
    target.ivRight = null;
  }
}
