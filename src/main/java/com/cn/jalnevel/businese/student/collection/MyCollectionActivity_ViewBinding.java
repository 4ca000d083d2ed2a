/*
 * Binds the activity's CommonTabViewPager field from the layout and clears it again on unbind.
 */
package com.cn.jalnevel.businese.student.collection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;

public class MyCollectionActivity_ViewBinding implements Unbinder {
    private MyCollectionActivity target;

    public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
        this.target = target;
        // Fails with an exception naming the field if the content view has no CommonTabViewPager
        // with this id.
        target.mCommonPager = Utils.findRequiredViewAsType(source, R.id.common_pager, "field 'mCommonPager'", CommonTabViewPager.class);
    }

    @Override
    public void unbind() {
        MyCollectionActivity target = this.target;
        // A second unbind throws, because the first call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCommonPager = null;
    }
}
