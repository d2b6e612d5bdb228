/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists. addFragment
 * appends to both lists so each index pairs a fragment with its title, and clear empties both and
 * refreshes the pager.
 */
package com.evrinor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：ViewPager适配器
 */
public class LXViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();

    public LXViewPagerAdapter(FragmentManager fm) {
        super(fm);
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
        return titles.get(position);
    }

    /**
     * Appends without calling notifyDataSetChanged, so pages should be added before the adapter is
     * set on the pager or followed by a refresh.
     */
    public void addFragment(Fragment fragment, String s) {
        fragments.add(fragment);
        titles.add(s);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
        notifyDataSetChanged();
    }
}
