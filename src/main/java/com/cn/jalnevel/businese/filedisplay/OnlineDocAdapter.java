/*
 * Binds each online document row: it picks a type icon from the extension of the document url and
 * shows the document title.
 */
package com.cn.jalnevel.businese.filedisplay;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.OnlineDocEntity;
import com.cn.jalnevel.utils.FileUtils;
import com.jalnevel.glide.loader.ImageLoader;

public class OnlineDocAdapter extends BaseItemAdapter<OnlineDocEntity> {

    public OnlineDocAdapter(Context context) {
        super(context, R.layout.item_online_doc);
    }

    @Override
    public void convertItem(CommonViewHolder holder, int position, OnlineDocEntity bean) {

        ImageView mIvDocTyp = holder.getView(R.id.iv_doc_type);
        TextView mTvTitle = holder.getView(R.id.tv_title);

        String type = FileUtils.getFileExtension(bean.getDocUrl());

        // Checks run in order with substring matching, so pptx matches ppt and xlsx matches xls;
        // any other extension, including doc or an unrecognised one, gets the word icon.
        if (type.contains("ppt")) {
            ImageLoader.load(mIvDocTyp, R.mipmap.icon_ppt);
        } else if (type.contains("pdf")) {
            ImageLoader.load(mIvDocTyp, R.mipmap.icon_pdf);
        } else if (type.contains("xls")) {
            ImageLoader.load(mIvDocTyp, R.mipmap.icon_excel);
        } else {
            ImageLoader.load(mIvDocTyp, R.mipmap.icon_word);
        }
        mTvTitle.setText(bean.getTitle());
    }
}
