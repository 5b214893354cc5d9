/*
 * Pages through a fixed list of ready-made fragments, with an optional parallel array of tab
 * titles.
 */
package net.zenvalix.coil.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import net.zenvalix.coil.ui.activity.base.BaseFragment;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private String[] titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter only asks for it when it has no
        // fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles array, every tab title is null; otherwise the array is indexed by page
        // position.
        return titles == null ? null : titles[position];
    }

}
