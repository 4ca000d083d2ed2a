/*
 * Lists Bluetooth devices by name and shows the select marker on at most one row. selectedPosition
 * starts at -1, which matches no row. setSelectedPosition stores the new index and redraws every
 * row so the marker moves.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.jalnevel.R;

public class BluetoothListAdapter extends BaseListAdapter<BluetoothDevice> {

    private int selectedPosition = -1;

    public BluetoothListAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected ItemViewHolder createViewHolder(Context context) {
        return new BluetoothViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bluetooth_list;
    }

    class BluetoothViewHolder extends ItemViewHolder<BluetoothDevice> {

        @BindView(R.id.m_bluetooth_name_tv)
        TextView bluetoothNameTv;
        @BindView(R.id.select_tv)
        TextView selectTv;

        @Override
        public void bind(int position, BluetoothDevice s) {
            bluetoothNameTv.setText(s.getName());
            // Both branches set visibility, so a recycled row never keeps a marker from a row it
            // showed earlier.
            if (selectedPosition == position) {
                selectTv.setVisibility(View.VISIBLE);
            } else {
                selectTv.setVisibility(View.GONE);
            }
        }
    }
}
