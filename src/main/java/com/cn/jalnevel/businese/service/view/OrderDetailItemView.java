/*
 * Displays one entry of an order conversation: its content, the sender's avatar, the commit time
 * and up to three pictures taken from an OrderEntity. The isSend flag passed to the constructor
 * picks between the sent and received layouts. Both layouts need the same view ids, because one
 * set of bindings serves both. Callers construct the view, then call setData with an entity to
 * fill it.
 */
package com.cn.jalnevel.businese.service.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.service.OrderEntity;
import com.cn.jalnevel.utils.time.DateUtils;
import com.jalnevel.glide.loader.ImageLoader;

public class OrderDetailItemView extends FrameLayout {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_pic_1)
    ImageView ivPic1;
    @BindView(R.id.iv_pic_2)
    ImageView ivPic2;
    @BindView(R.id.iv_pic_3)
    ImageView ivPic3;
    @BindView(R.id.tv_commit_time)
    TextView tvCommitTime;

    /**
     * Fixed at construction and read only by initLayout, so it cannot change which layout was
     * inflated.
     */
    private boolean isSend;

    public OrderDetailItemView(Context context, boolean isSend) {
        this(context, null, isSend);
    }

    public OrderDetailItemView(Context context, AttributeSet attrs, boolean isSend) {
        this(context, attrs, 0, isSend);
    }

    public OrderDetailItemView(Context context, AttributeSet attrs, int defStyleAttr,
            boolean isSend) {
        super(context, attrs, defStyleAttr);
        // Assigned before initLayout because that call branches on it.
        this.isSend = isSend;
        initLayout();
    }

    /**
     * 加载视图
     */
    private void initLayout() {
        if (isSend) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_order_send, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.item_order_received, this);
        }
        // Binding comes after inflation because the @BindView fields can only be found once the
        // chosen layout has been added to this view.
        ButterKnife.bind(this);
    }

    public void setData(OrderEntity orderEntity) {
        if (orderEntity == null) {
            return;
        }
        // An empty or null content leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(orderEntity.getContent())) {
            tvContent.setText(orderEntity.getContent());
        }

        if (orderEntity.getUserInfo() != null) {
            ImageLoader.loadImage(ivAvatar, orderEntity.getUserInfo().getAvatar());
        }
        // The time line is always set, even when user info is missing and the avatar stays
        // unloaded.
        tvCommitTime.setText(getContext().getString(R.string.order_commit_time, DateUtils.formatDate(orderEntity.getCommitTime())));

        // 加载图片
        if (!TextUtils.isEmpty(orderEntity.getFileListStr())) {
            // Picture paths are joined by asterisks. For example, "a*b" yields two entries and
            // fills ivPic1 and ivPic2. "a*" yields one entry, because String.split drops trailing
            // empty strings. "*a" yields an empty first path.
            String[] array = orderEntity.getFileListStr().split("\\*");
            int arrayLen = array == null ? 0 : array.length;
            if (arrayLen > 0) {
                // Only indexes 0 to 2 have a matching image view, so a fourth or later path is
                // ignored. Pictures are only made visible here and never hidden, so their initial
                // visibility comes from the layout.
                for (int i = 0; i < arrayLen; ++i) {
                    if (i == 0) {
                        ivPic1.setVisibility(VISIBLE);
                        ImageLoader.loadRoundedImage(ivPic1, array[i], 5);
                    }
                    if (i == 1) {
                        ivPic2.setVisibility(VISIBLE);
                        ImageLoader.loadRoundedImage(ivPic2, array[i], 5);
                    }
                    if (i == 2) {
                        ivPic3.setVisibility(VISIBLE);
                        ImageLoader.loadRoundedImage(ivPic3, array[i], 5);
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_pic_1, R.id.iv_pic_2, R.id.iv_pic_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_1:
            case R.id.iv_pic_2:
            case R.id.iv_pic_3:
                break;
        }
    }
}
