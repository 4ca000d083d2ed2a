/*
 * Connects EditUserDataActivity's view fields and click handlers to a root view. The constructor
 * looks up each required view by id, casts it into the target's field, and sends clicks from the
 * sex item and the avatar row to target.onClick. unbind clears the fields and listeners once;
 * calling it again throws IllegalStateException.
 */
package com.cn.jalnevel.businese.common.systeminfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.SettingItem;

public class EditUserDataActivity_ViewBinding implements Unbinder {
  private EditUserDataActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View sexView;

  private View avatarView;

  public EditUserDataActivity_ViewBinding(final EditUserDataActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout or the view has another type.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.m_et_username, "field 'mEtUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_si_sex, "field 'mSiSex' and method 'onClick'");
    target.mSiSex = Utils.castView(view, R.id.m_si_sex, "field 'mSiSex'", SettingItem.class);
    sexView = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.m_iv_avatar, "field 'mIvAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.m_rl_avatar, "field 'mRlAvatar' and method 'onClick'");
    target.mRlAvatar = Utils.castView(view, R.id.m_rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserDataActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mSiSex = null;
    target.mIvAvatar = null;
    target.mRlAvatar = null;

    sexView.setOnClickListener(null);
    sexView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
