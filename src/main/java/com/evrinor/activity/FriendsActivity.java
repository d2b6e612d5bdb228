/*
 * Hosts a two-page contacts screen: a ViewPager whose adapter serves a FriendFragment at position
 * 0 and a CloselyFragment at position 1, with two text tabs above it. initViews looks up the
 * pager, tabs and indicator views, and initData must run after it because it uses those views to
 * attach the adapter and listeners. Selecting a page, by swiping or by tapping a tab, goes through
 * onPageSelected. That method recolors both tabs and moves the indicator, so the tab state follows
 * the pager rather than the click.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.fragment.CloselyFragment;
import com.evrinor.fragment.FriendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class FriendsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 内部类，操作FriendsFragment的适配器
     */
    private class FriendsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the list passed in, not a copy, so position i serves fragments.get(i) and getCount
         * follows its size.
         */
        private List<Fragment> fragments; // 每个Fragment对应一个Tab
        /**
         * Indexed like fragments; a position past its end gets an empty title.
         */
        private List<String> titles; // 每个标题对应一个Tab

        public FriendsPagerAdapter(FragmentManager fm, List<Fragment> fs, List<String> ts) {
            super(fm);
            fragments = fs;
            titles = ts;
        }

        @Override
        public Fragment getItem(int position) {
            // Guards a null or empty list. getCount also reports 0 in that case, so the two stay
            // consistent.
            if (fragments == null || fragments.size() == 0)
                return null;
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The activity never adds to titles, so every position, such as 0 or 1, gets "".
            return titles.size() > position ? titles.get(position) : "";
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    ViewPager viewPager;

    TextView friendTab, closelyTab;
    View friendIndicator, closelyIndicator;

    private FriendsPagerAdapter pagerAdapter;
    /**
     * Order matters: index 0 is the friend page and index 1 the closely page, matching the
     * position checks in onPageSelected and onClick.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private List<String> titles = new ArrayList<String>();
    FriendFragment friendFragment;
    CloselyFragment closelyFragment;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;

                default:
                    break;
            }

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
    }

    @Override
    protected void initViews() {
        initTitleBar(true, "联系人", 1);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        friendTab = (TextView) findViewById(R.id.friends_friend_tv);
        closelyTab = (TextView) findViewById(R.id.friends_closely_tv);

        friendIndicator = findViewById(R.id.friends_friend_v);
        closelyIndicator = findViewById(R.id.friends_closely_v);
    }

    @Override
    protected void initData() {
        // The fragments are added in this order so that page 0 is FriendFragment and page 1 is
        // CloselyFragment.
        friendFragment = new FriendFragment();
        closelyFragment = new CloselyFragment();
        fragments.add(friendFragment);
        fragments.add(closelyFragment);
        
        pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both tabs are set on every selection. The tab whose index equals position turns
                // red with a visible indicator, and the other turns black with an invisible one.
                // For example, position 1 leaves friendTab black and shows closelyIndicator.
                // INVISIBLE keeps the indicator's space, so the layout does not shift.
                friendTab.setTextColor(position == 0 ? getResources().getColor(
                        R.color.color_text_red) : getResources().getColor(
                        R.color.color_text_black));
                friendIndicator.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                closelyTab.setTextColor(position == 1 ? getResources().getColor(
                        R.color.color_text_red) : getResources().getColor(
                        R.color.color_text_black));
                closelyIndicator
                        .setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);

            }

        });

        // The activity's onClick tells the two tabs apart by view id.
        friendTab.setOnClickListener(this);
        closelyTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friends_friend_tv:
                // false jumps without the slide animation; the tab colors still update through
                // onPageSelected.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.friends_closely_tv:
                viewPager.setCurrentItem(1, false);
                break;

            default:
                break;
        }
    }
}
