/*
 * Fills BluetoothViewHolder's device-name and select-marker fields from a row view.
 * Utils.findRequiredViewAsType throws when an id is missing or is not a TextView. unbind nulls
 * both fields and works only once, because the cleared target makes a second call throw.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class BluetoothListAdapter$BluetoothViewHolder_ViewBinding implements Unbinder {
  private BluetoothListAdapter.BluetoothViewHolder target;

  public BluetoothListAdapter$BluetoothViewHolder_ViewBinding(BluetoothListAdapter.BluetoothViewHolder target,
      View source) {
    this.target = target;

    target.bluetoothNameTv = Utils.findRequiredViewAsType(source, R.id.m_bluetooth_name_tv, "field 'bluetoothNameTv'", TextView.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BluetoothListAdapter.BluetoothViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bluetoothNameTv = null;
    target.selectTv = null;
  }
}
