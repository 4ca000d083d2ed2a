/*
 * Builds the "my collections" screen as a tabbed pager holding two instances of
 * CollectionItemFragment. The first is set to type 1 for collected videos and the second to type 0
 * for collected questions. The titles, fragment classes and argument bundles are kept in three
 * parallel lists and handed to FragmentTabAdapter together.
 */
package com.cn.jalnevel.businese.student.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;
import com.jalnevel.widget.vpindicator.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends NavBarActivity {
    @BindView(R.id.common_pager)
    CommonTabViewPager mCommonPager;

    private FragmentTabAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_tab_viewpager);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.my_collections);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.collected_video));

        // The three lists must stay index-aligned: entry 0 in each describes the video tab and
        // entry 1 the question tab.
        List<Class> fragments = new ArrayList<>();
        List<Bundle> arguements = new ArrayList<>();
        Bundle arg1 = new Bundle(), arg2 = new Bundle();

        arg1.putInt("bundle_type", 1);
        fragments.add(CollectionItemFragment.class);
        arguements.add(arg1);

        fragments.add(CollectionItemFragment.class);
        titles.add(getString(R.string.collected_question));
        arg2.putInt("bundle_type", 0);
        arguements.add(arg2);

        // A limit of 2 keeps both tabs alive, so switching tabs does not recreate a fragment and
        // reload its list.
        mCommonPager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), titles, fragments, arguements);
        mCommonPager.setPagerAdapter(pagerAdapter);

    }
}
