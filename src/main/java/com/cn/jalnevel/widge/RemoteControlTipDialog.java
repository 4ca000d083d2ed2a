/*
 * A title-less dialog that lists AisleRemoteControlEntity rows in a RecyclerView, with a title, a
 * message and cancel and OK buttons. ButterKnife binds the views in onCreate, which runs when the
 * dialog is first shown. Setters called before then find null views: most silently do nothing, and
 * setData is ignored until the adapter exists. setMessage shows the dialog itself before writing
 * the text, so it both opens and fills the dialog.
 */
package com.cn.jalnevel.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.calibration.AisleRemoteControlEntity;

import java.util.List;

public class RemoteControlTipDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.list_view)
    RecyclerView mListView;
	private Context context;
	BaseItemAdapter<AisleRemoteControlEntity> adapter;

    public RemoteControlTipDialog(Context context) {
        super(context);
		this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_remote_control_tip_dialog);
        ButterKnife.bind(this);
        // Passing null installs the default listener, which cancels the dialog. A listener set
        // before the first show is lost, because tvCancel was still null at that point.
        setCancelListener(null);
        adapter = new BaseItemAdapter<AisleRemoteControlEntity>(getContext(), R.layout.item_remote_control_tip) {
            @Override
            public void convertItem(CommonViewHolder holder, int position, AisleRemoteControlEntity item) {
                TextView tv_aisle = (TextView) holder.getView(R.id.tv_aisle);
                TextView tv_min_value = (TextView) holder.getView(R.id.tv_min_value);
                TextView tv_media_value = (TextView) holder.getView(R.id.tv_media_value);
                TextView tv_max_value = (TextView) holder.getView(R.id.tv_max_value);
                // Rows are numbered from 1, so position 0 shows "1".
                tv_aisle.setText(position + 1 + "");
                // Zero values are shown as empty text.
                if (item.getMinValue() != 0) {
                    tv_min_value.setText(item.getMinValue() + "");
                } else {
                    tv_min_value.setText("");
                }
                // The media value is shown only for the first four rows, positions 0 to 3; later
                // rows stay blank even when the value is non-zero.
                if (item.getMediaValue() != 0 && position <= 3) {
                    tv_media_value.setText(item.getMediaValue() + "");
                } else {
                    tv_media_value.setText("");
                }
                if (item.getMaxValue() != 0) {
                    tv_max_value.setText(item.getMaxValue() + "");
                } else {
                    tv_max_value.setText("");
                }

            }
        };
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(adapter);
    }

    public void setData(List<AisleRemoteControlEntity> mDeviceTypes) {
        if (adapter != null) {
            adapter.setData2(mDeviceTypes);
            // notifyDataSetChanged makes the list redraw with the new data.
            adapter.notifyDataSetChanged();
        }
    }

    public void hideButtons() {
        // Unlike the other setters, this has no null check, so it must run after the dialog has
        // been shown.
        tvCancel.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
    }

    public void setMessage(String msg) {
        // show runs onCreate the first time, which binds tvMsg before the text is set.
        this.show();
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }

    }
    public void setTitleRes(int msgRes) {
        if (this.tvTitle != null) {
            tvTitle.setText(msgRes);
        }

    }


    public void setCancelListener(View.OnClickListener listener) {
        if (this.tvCancel != null) {
            if (listener == null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                    }
                });
            } else {
                tvCancel.setOnClickListener(listener);
            }
        }
    }

    public void setOkListener(View.OnClickListener listener) {
        if (this.tvOk != null) {
            tvOk.setOnClickListener(listener);
        }
    }
}
