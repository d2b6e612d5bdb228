/*
 * Shows the signed-in user's own live profile: nickname, head image with a blurred background
 * copy, a sex icon, an intro, a follow count, and two tabs for gift ranking and live history.
 * onCreate binds views, then initContent fills the nickname and starts three asynchronous loads:
 * the image, the level request and the profile request. The tabs are built only when the profile
 * request returns 200. Every request uses the user's own loginId as both loginId and targetId.
 */
package com.evrinor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.fragment.GiftListFragment;
import com.evrinor.fragment.LiveHistoryFragment;
import com.evrinor.net.FastVolleyInterface;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.BlurUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLiveActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.tv_signature)
    TextView tvSignature;
    @Bind(R.id.ll_signature)
    LinearLayout llSignature;
    @Bind(R.id.tv_follow_count)
    TextView tvFollowCount;
    @Bind(R.id.coordinator_layout)
    LinearLayout coordinatorLayout;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Created on the first setupTabs call and then reused.
     */
    private LivePagerAdapter pagerAdapter;

    String targetId = "";
    private boolean firstLoad = true;
    DetailsData details;
    LiveChannelInfo channelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live);
        ButterKnife.bind(this);
        // Views must be bound before initContent, since the title, text and image setters use
        // them.
        initContent();
    }

    private void initContent() {
        setTitleBar(true, "", 1);
        setTitleStyle(0);
        loadUserInfo();
        loadNeteaseInfo();
    }


    private void loadUserInfo() {
        tvUsername.setText(userData.getData("nick"));
        loadLevelInfo();
        // Glide loads the head URL as a bitmap cropped to screen width by 250dp; the same bitmap
        // feeds both the blurred background and the round icon.
        com.bumptech.glide.Glide.with(context)
                .load(userData.getData("head"))
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(screenWidth, DistanceUtils.dip2px(context, 250.0F)) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        //设置背景
                        applyBlurBackground(resource, iv_bg);
                        ivHeadIcon.setImageBitmap(resource);

                    }
                });
    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap of equal size, shifted up and left by the
     * target view's own left and top offsets, then blurs it with fastBlur(…, 20, true) and sets
     * the result on the view.
     */
    private void applyBlurBackground(Bitmap bm, ImageView ivBlur) {
        //设置背景
        Bitmap background = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.translate(-ivBlur.getLeft(), -ivBlur.getTop());
        canvas.drawBitmap(bm, 0, 0, null);
        ivBlur.setImageBitmap(BlurUtils.fastBlur(background, 20, true));
    }

    private void loadLevelInfo() {
        final Map<String, String> map = new HashMap<>();
        map.put("method", "tty.youl.get");
        map.put("loginId", userData.getData("loginId"));
        map.put("targetId", userData.getData("loginId"));
        NetworkTools.getInstance(getContext()).request(new FastVolleyInterface() {
            @Override
            public void vResponse(JSONObject response) {
                // The response is replaced by its "result" object, which is null when absent, so
                // the null check guards the whole sex lookup.
                response = response.optJSONObject("result");
                if (response != null) {
                    JSONArray itemList = response.optJSONArray("itemList");
                    // Only the first entry of itemList is read; an absent list or entry leaves the
                    // sex icon unchanged.
                    JSONObject item = itemList == null ? null : itemList.optJSONObject(0);
                    if (item != null) {
                        // sex 1 selects the man icon; any other value, including 0 when the key is
                        // missing, selects the woman icon.
                        ivSex.setImageResource(item.optInt("sex") == 1 ? R.drawable.man : R.drawable.woman);
                    }
                }
            }

            @Override
            public void vError(VolleyError error) {

            }
        }, map);
    }

    private void loadNeteaseInfo() {
        // Loading is hidden in the response and error callbacks, so the page never stays in its
        // loading state after the request ends.
        showLoadingPage();
        final Map<String, String> map = new HashMap<>();
        map.put("method", "tty.netease.app.get");
        map.put("loginId", userData.getData("loginId"));
        map.put("targetId", userData.getData("loginId"));
        map.put("token", userData.getData("token"));
        NetworkTools.getInstance(context).request(new FastVolleyInterface() {
            @Override
            public void vResponse(JSONObject response) {
                hideLoading();
                switch (response.optInt("resultCode")) {
                    case 200:
                        response = response.optJSONObject("result");
                        String intro = response.optString("intro");
                        // An empty or missing intro is replaced by a fixed placeholder text.
                        if (TextUtils.isEmpty(intro)) {
                            intro = "还没有介绍哦~~";
                        }
                        tvSignature.setText(intro);
                        tvFollowCount.setText("关注：" + response.optInt("numFollow"));
                        // The user's own loginId serves as the channel id for both tab fragments.
                        setupTabs(userData.getData("loginId"));
                        break;
                    case 204:
                        hideLoading();
                        break;
                }
            }

            @Override
            public void vError(VolleyError error) {
                hideLoading();
            }
        }, map);
    }

    private void setupTabs(String channelId) {
        // The adapter is created only once, but addPage appends, so each further call adds two
        // more pages after the existing ones.
        if (pagerAdapter == null) {
            pagerAdapter = new LivePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.addPage(GiftListFragment.newInstance(channelId), "礼物榜单");
        pagerAdapter.addPage(LiveHistoryFragment.newInstance(channelId), "直播记录");
        pagerAdapter.notifyDataSetChanged();
        // A limit of 2 keeps both pages alive when either one is shown.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager builds the tabs from getPageTitle, so titles must be added before
        // this call.
        tabs.setupWithViewPager(viewPager);
        // The override only calls super, which switches the pager to the selected tab.
        tabs.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by position; addPage grows both
     * together so getItem and getPageTitle stay aligned.
     */
    class LivePagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;
        private List<Fragment> fragments;

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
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

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Both lists are cleared together, and the pager is notified so it drops the old pages.
         */
        public void clearPages() {
            fragments.clear();
            titles.clear();
            notifyDataSetChanged();
        }
    }
}
