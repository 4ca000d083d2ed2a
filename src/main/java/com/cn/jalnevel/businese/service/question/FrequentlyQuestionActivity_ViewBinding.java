/*
 * Connects FrequentlyQuestionActivity to its layout by finding the pager view by id and storing it
 * in the activity's field, and undoes that in unbind.
 */
package com.cn.jalnevel.businese.service.question;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;

public class FrequentlyQuestionActivity_ViewBinding implements Unbinder {
    private FrequentlyQuestionActivity target;

    public FrequentlyQuestionActivity_ViewBinding(FrequentlyQuestionActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or that view is not a CommonTabViewPager,
        // so a layout mismatch fails at bind time.
        target.mCommonPager = Utils.findRequiredViewAsType(source, R.id.common_pager, "field 'mCommonPager'", CommonTabViewPager.class);
    }

    @Override
    public void unbind() {
        FrequentlyQuestionActivity target = this.target;
        // Unbinding twice is an error: the first call nulls target, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCommonPager = null;
    }
}
