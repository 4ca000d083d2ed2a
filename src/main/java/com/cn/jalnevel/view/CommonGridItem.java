/*
 * Builds a grid tile from an inflated layout with a large background label, a framed background
 * and a name label. Layout attributes configure the tile at construction. setData later replaces
 * the name, the background and the label text with the first letter of a ProfessionEntity's name.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.widge.DINCondTextView;

/**
 * @ Des: 首页nine grid item view
 */
public class CommonGridItem extends FrameLayout {
    @BindView(R.id.tv_bg_grid)
    DINCondTextView tvBgGrid;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    @BindView(R.id.tv_grid_name)
    TextView tvGridName;

    public CommonGridItem(Context context) {
        this(context, null);
    }

    public CommonGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout as children, and binding the returned
        // root fills the three @BindView fields. This must run before any field is used below.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_home_item, this), this);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonGridItem);
        // Indices 0 to 3 are positions in the CommonGridItem styleable array. When index 0 is
        // absent, the default grid background is used.
        int bgResId = ta.getResourceId(0, R.drawable.shape_common_grid_item_bg);
        int txtResId = ta.getResourceId(1, 0);
        // When a resource is given at index 1, it becomes the label's background and the label
        // text stays unset. Otherwise the string at index 2 becomes the text, which is null if
        // that attribute is absent.
        if (txtResId == 0) {
            String bgTxt = ta.getString(2);
            tvBgGrid.setText(bgTxt);
        } else {
            tvBgGrid.setBackgroundResource(txtResId);
        }
        String gridName = ta.getString(3);
        flBg.setBackgroundResource(bgResId);
        tvGridName.setText(gridName);
        ta.recycle();
    }

    public void setData(ProfessionEntity result) {
        // A null entity or an empty name leaves the tile as the attributes configured it.
        if (result == null || TextUtils.isEmpty(result.getName())) {
            return;
        }
        tvGridName.setText(result.getName());
        flBg.setBackgroundResource(R.drawable.shape_common_grid_item_bg);
        // The label shows the first character of the name, so "Coach" gives "C".
        String bgTxt = !TextUtils.isEmpty(result.getName()) ? result.getName().substring(0, 1) : "T";
        tvBgGrid.setText(bgTxt);
    }
}
