/*
 * Supplies pager pages by creating each fragment reflectively from a list of Fragment classes.
 * Each fragment is cached in a SparseArray by position and gets its optional Bundle from a
 * parallel list. The page count follows the class list, and titles come from an optional title
 * list.
 */
package com.jalnevel.widget.vpindicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

public class FragmentTabAdapter<T extends CharSequence> extends FragmentPagerAdapter {

    /**
     * Cache of created fragments by position; an entry is replaced when its fragment is being
     * removed at the time the pager asks for it.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private List<T> titles;
    private List<Class> fragmentClasses;
    private List<Bundle> fragmentArgs;

    public FragmentTabAdapter(FragmentManager fm, List<T> titles, List<Class> fragmentClasses, List<Bundle> args) {
        super(fm);
        this.titles = titles;
        this.fragmentClasses = fragmentClasses;
        this.fragmentArgs = args;
        if (fragmentClasses == null) {
            throw new NullPointerException("neither array can't be null nor bundle.");
        }

        // A null or empty argument list is allowed; otherwise it needs exactly one Bundle per
        // class, so three classes with two bundles throw.
        if (args != null && args.size() > 0 && fragmentClasses.size() != fragmentArgs.size()) {
            throw new IllegalArgumentException("array.size() must equals bundles.length.");
        }
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Fragment fragment = fragments.get(position);
            if (fragment == null || fragment.isRemoving()) {
                fragment = (Fragment) fragmentClasses.get(position).newInstance();
                fragments.put(position, fragment);
            }

            // if arguments is not null
            // and the fragment has added this bundle before,
            // the bundle will be skipped.
            if (fragmentArgs != null && fragmentArgs.size() > position) {
                Bundle bundle = fragmentArgs.get(position);
                // Only a fragment that is not yet added and has no arguments receives the Bundle,
                // so a cached fragment keeps the arguments it already has.
                if (bundle != null && !fragment.isAdded() && fragment.getArguments() == null) {
                    fragment.setArguments(bundle);
                }
            }
            return fragment;
        } catch (Exception e) {
            // Any failure, including a class without a public no-argument constructor or a
            // position past the class list, is rethrown as IllegalStateException.
            throw new IllegalStateException("Unable to instantiate fragment at position " + position
                    + "; make sure the class is public and has a public no-argument constructor.", e);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && position < titles.size()) return titles.get(position);
        // Past the title list this falls back to the base PagerAdapter title, which is null;
        // TabPageIndicator then shows an empty string.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragmentClasses.size();
    }
}
