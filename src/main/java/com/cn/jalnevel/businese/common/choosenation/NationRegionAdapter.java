/*
 * Renders nation or region rows as Chinese name with abbreviation plus phone prefix, with a letter
 * header shown only on the first row of each letter group unless hideLetters is set. It also maps
 * an initial letter to its first row position for sidebar scrolling. Both the headers and the
 * lookup assume the data is sorted so entries sharing an initial are adjacent.
 */
package com.cn.jalnevel.businese.common.choosenation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.entity.NationRegionEntity;

public class NationRegionAdapter extends DataListAdapter<NationRegionEntity> {


    /**
     * Offset between data index and adapter position; this class keeps it at 0, so the two are
     * equal.
     */
    protected int headerCount = 0;
    /**
     * The search screen passes true, since filtered results are not grouped under letters.
     */
    private boolean hideLetters;

    public NationRegionAdapter(Context context) {
        this.context = context;
        this.hideLetters = false;
    }

    public NationRegionAdapter(Context context, boolean hideLetters) {
        this.context = context;
        this.hideLetters = hideLetters;
    }

    /**
     * 获取所在字母位置
     */
    public int getLetterPosition(int c) {
        // A linear scan that returns the first match, which is the group start only when data is
        // sorted. Each entry's letter must be non-empty or charAt(0) throws.
        for (int i = 0; i < data.size(); i++) {
            char firstLetter = data.get(i).getLetter().charAt(0);
            if (firstLetter == c) {
                return i + headerCount;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nation_regin_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommonViewHolder vh = (CommonViewHolder) holder;
        final NationRegionEntity entity = getData().get(position);
        TextView tvName = (TextView) vh.getView(R.id.tv_name);
        TextView tvLetter = (TextView) vh.getView(R.id.m_tv_letter);
        TextView tvPhonePrefix = (TextView) vh.getView(R.id.tv_phone_prefix);
        RelativeLayout rlNation = (RelativeLayout) vh.getView(R.id.rl_nation);
        if (entity != null) {
            tvName.setText(entity.getChineseName() + "(" + entity.getAbbreviation() + ")");
            tvPhonePrefix.setText(entity.getPhonePrefix());
        }
        // The listener captures the position and entity at bind time and reports them to the
        // shared onItemClickListener.
        rlNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        if (hideLetters) {
            tvLetter.setVisibility(View.GONE);
        } else {
            //判断同字母顺序
            int dataPosition = holder.getAdapterPosition() - headerCount;
            if (dataPosition == 0) {
                tvLetter.setText(entity.getLetter());
                tvLetter.setVisibility(View.VISIBLE);
            } else {
                NationRegionEntity nationEntity = data.get(dataPosition - 1);
                if (entity.getLetter().charAt(0) == nationEntity.getLetter().charAt(0)) {
                    tvLetter.setVisibility(View.GONE);
                } else {
                    tvLetter.setText(entity.getLetter());
                    tvLetter.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
