/*
 * Shows one coach card with an avatar image, a name and a description. setData fills these from a
 * UserBaseEntity and makes the whole card clickable, so a click opens a web view for the entity's
 * id. Clicks are throttled, so only the first click in each second is handled.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.user.UserBaseEntity;
import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ExcellentCoachView extends FrameLayout {

    @BindView(R.id.m_iv_cover)
    ImageView mIvCover;
    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_des)
    TextView mTvDes;

    public ExcellentCoachView(Context context) {
        this(context, null);
    }

    public ExcellentCoachView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcellentCoachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // inflate with this as root returns this view, so the one-argument bind binds this view's
        // own fields to the newly added children.
        ButterKnife.bind(LayoutInflater.from(context)
                .inflate(R.layout.item_excelent_coach, this));
    }

    public void setData(UserBaseEntity entity) {
        if (entity == null) {
            return;
        }
        ImageLoader.loadImage(mIvCover, entity.getAvatar(), 5);
        mTvTitle.setText(entity.getUserName());
        // A null description is shown as an empty string.
        mTvDes.setText(entity.getDescription() == null ? "" : entity.getDescription());
        // throttleFirst passes the first click and drops any further clicks for one second after
        // it. The subscriber captures entity, so a click opens the page for the entity passed to
        // this call.
        com.jakewharton.rxbinding2.view.RxView.clicks(this)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object blogInfoEntity) throws Exception {
                        // When the id is null or empty, a click does nothing.
                        if (!TextUtils.isEmpty(entity.getId())) {
                            Navigator.startWebView(getContext(), HostSetting.url("http://203.0.113.10:8003/article.html?id=" + entity.getId()));
                        }
                    }
                });
    }
}
