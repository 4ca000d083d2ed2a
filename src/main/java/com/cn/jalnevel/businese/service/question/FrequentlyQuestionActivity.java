/*
 * Shows the frequently-asked-questions screen as a tabbed pager of three pages, all backed by
 * QuestionItemFragment. onCreate inflates the shared tab-pager layout, binds views, sets the nav
 * bar title, then builds the pages in setupPager. The pages differ only in the integer stored
 * under "bundle_type", which the fragment reads to choose its content.
 */
package com.cn.jalnevel.businese.service.question;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;
import com.jalnevel.widget.vpindicator.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class FrequentlyQuestionActivity extends NavBarActivity {
    @BindView(R.id.common_pager)
    CommonTabViewPager mCommonPager;

    /**
     * Built from three parallel lists, where index i of the titles, fragment classes and argument
     * bundles together describe tab i.
     */
    private FragmentTabAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_tab_viewpager);
        // Binding must follow setContentView because mCommonPager exists only once the layout is
        // inflated, and setupPager relies on it being non-null.
        ButterKnife.bind(this);
        navBar.setTitle(R.string.list_of_frequently_asked_questions);
        setupPager();
    }

    private void setupPager() {
        List<String> titles = new ArrayList<>();
        List<Class<? extends BaseFragment>> clazzs = new ArrayList<>();
        List<Bundle> bundles = new ArrayList<>();
        titles.add(getString(R.string.question_about_training));
        Bundle bundle = new Bundle();
        // Types 0, 1 and 2 match the cases QuestionItemFragment switches on; any other value would
        // leave that page's text empty.
        bundle.putInt("bundle_type", 0);
        bundles.add(bundle);
        clazzs.add(QuestionItemFragment.class);
        titles.add(getString(R.string.question_about_plant_protection));
        Bundle bundle2 = new Bundle();
        bundle2.putInt("bundle_type", 1);
        bundles.add(bundle2);
        clazzs.add(QuestionItemFragment.class);
        titles.add(getString(R.string.others));
        Bundle bundle3 = new Bundle();
        bundle3.putInt("bundle_type", 2);
        bundles.add(bundle3);
        clazzs.add(QuestionItemFragment.class);

        // With three pages, a limit of two keeps both other pages alive from any selected page, so
        // no tab's fragment view is torn down while switching.
        mCommonPager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, clazzs, bundles);
        mCommonPager.setPagerAdapter(pagerAdapter);
    }

}
