/*
 * Serves a fixed list of fragments to a ViewPager; the page count comes from the fragment list
 * alone, and optional tab titles are matched by index.
 */
package com.dralero.idcardclient.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器；titles 可以比 fragments 少（缺的标题为 null）。
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list or an index past its end gives null; for example, 3 fragments with 2
        // titles leave position 2 without a title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
