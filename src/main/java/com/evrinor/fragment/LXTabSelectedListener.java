package com.evrinor.fragment;

import android.support.design.widget.TabLayout;

/** A tab chosen: its page shows, and the "+" menu gets that tab's entries. */
class LXTabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final LXFragment host;

    LXTabSelectedListener(LXFragment host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        host.viewPager.setCurrentItem(tab.getPosition());
        host.setTitlesForTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
