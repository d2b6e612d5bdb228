/*
 * Hosts a two-page ViewPager of FindSquFragment and FindNearFragment under a header of two tab
 * labels, a release button and a filter button. Tab taps move the pager, and each page change goes
 * through the handler, which swaps the header colors, the indicators and which of the two buttons
 * is shown. The filter button opens a popup of three choices that sets the static screen value and
 * broadcasts "refresh.screen". The release button picks an activity from the stored "isuu" flag,
 * and coming back with request and result code 0 broadcasts "refresh.squ".
 */
package com.evrinor.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.ReleaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.widget.PopuWindowFind;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements OnClickListener {
    public final static int LOGIN_TYPE = 0x00000;
    View view;
    private FindNearFragment findNearFragment;
    private FindSquFragment findSquFragment;

    private ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Shared by reference with MyPagerAdapter, so this list is what the pager shows; index 0 is
     * findSquFragment and index 1 is findNearFragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Never filled in the shown code, so getPageTitle returns an empty string for every page.
     */
    private List<String> mTitleList = new ArrayList<String>();
    private TextView find_near, find_squ;
    ImageView near_index, squ_index;

    private ImageView find_squ_release, find_squ_screen;
    private PopuWindowFind popWindow;
    /**
     * Filter chosen in the popup: "" for all, "man" or "woman"; being static, it outlives this
     * fragment instance.
     */
    public static String screen = "";
    ArrayList<String> select_list;

    KeepDataLocal keepDataLocal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_find, null);
        setView();
        return view;
    }

    private void setView() {
        keepDataLocal = KeepDataLocal.getInstance(getActivity());

        // Popup labels in the order ItemClick expects: position 0 clears the filter, 1 and 2 pick
        // the two genders.
        select_list = new ArrayList<String>();
        select_list.add("全部");
        select_list.add("男");
        select_list.add("女");
        find_near = (TextView) view.findViewById(R.id.find_near_btn);
        find_squ = (TextView) view.findViewById(R.id.find_squ_btn);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        near_index = (ImageView) view.findViewById(R.id.near_index);
        squ_index = (ImageView) view.findViewById(R.id.squ_index);

        find_squ_release = (ImageView) view.findViewById(R.id.find_squ_release);
        find_squ_screen = (ImageView) view.findViewById(R.id.find_squ_screen);

        find_squ.setOnClickListener(this);
        find_squ_release.setOnClickListener(this);
        find_near.setOnClickListener(this);
        findNearFragment = new FindNearFragment();
        findSquFragment = new FindSquFragment();
        // Cleared first so that a second onCreateView on the same instance does not append a
        // second pair of pages.
        mFragmentList.clear();
        mFragmentList.add(findSquFragment);
        mFragmentList.add(findNearFragment);

        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);

        viewPager.setAdapter(myPagerAdapter);

        // The listener fires only on page changes, so until the first change the header looks as
        // the layout defines it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page index doubles as the message code, so the handler's cases 0 and 1 line
                // up with the two pages.
                handler.sendEmptyMessage(position);
            }
        });

        find_squ_screen.setOnClickListener(this);
    }

    Intent intent_screen = new Intent();
    public OnItemClickListener ItemClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // screen is assigned before each broadcast, so it already holds the new filter when
            // the broadcast goes out; a position outside 0 to 2 only closes the popup.
            switch (position) {
                case 0:
                    screen = "";
                    intent_screen.setAction("refresh.screen");
                    getActivity().sendBroadcast(intent_screen);
                    break;
                case 1:
                    screen = "man";
                    intent_screen.setAction("refresh.screen");
                    getActivity().sendBroadcast(intent_screen);
                    break;
                case 2:
                    screen = "woman";
                    intent_screen.setAction("refresh.screen");
                    getActivity().sendBroadcast(intent_screen);
                    break;
            }
            // Relies on popWindow having been set when onClick built the popup.
            popWindow.dismiss();
        }
    };

    @TargetApi(19)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_near_btn:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.find_squ_btn:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.find_squ_screen:

                // A new popup is built on each tap, and its close listener dismisses whatever
                // instance popWindow holds at that moment.
                popWindow = new PopuWindowFind(getActivity(), ItemClick, select_list, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                // The gravity form of showAsDropDown is used only from API 19, as @TargetApi(19)
                // on this method declares; older versions place the popup at the window's right
                // edge with a y offset of four tab heights up plus 10, so a 40 px tab gives -150.
                if (Build.VERSION.SDK_INT >= 19) {
                    popWindow.showAsDropDown(getActivity().findViewById(R.id.find_squ_screen), 0, 0, 5);
                } else {
                    popWindow.showAtLocation((View) getActivity().findViewById(R.id.find_squ_btn), Gravity.RIGHT, 0, -find_squ.getHeight() * 4 + 10);
                }
                break;
            case R.id.find_squ_release:
                // getData yields "" for a missing key, so a user with no stored "isuu" flag falls
                // through to the login screen; all three paths use request code 0, which
                // onActivityResult checks.
                if (keepDataLocal.getData("isuu").equals("N")) {
                    Toast.makeText(getActivity(), "申请成为优侣，才能发布广场", Toast.LENGTH_SHORT).show();
                    Intent square = new Intent(getActivity(), BecomeActivity.class);
                    startActivityForResult(square, 0);
                } else if (keepDataLocal.getData("isuu").equals("Y")) {
                    Intent check_lg = new Intent(getActivity(), ReleaseActivity.class);
                    startActivityForResult(check_lg, 0);
                } else {
                    Intent check_lg = new Intent(getActivity(), LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, which an activity returns when it finishes
        // without calling setResult, so backing out of any of the three screens also sends the
        // refresh broadcast.
        if (requestCode == 0 && resultCode == 0) {
            Intent intent = new Intent();
            intent.setAction("refresh.squ");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that creates the fragment and
     * runs page-change updates from that thread's queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("handle", "" + msg.what);
            switch (msg.what) {
                // Page 0 shows the release button and hides the filter button, case 1 does the
                // reverse, and any other code changes nothing.
                case 0:
                    find_squ_screen.setVisibility(View.GONE);
                    find_squ_release.setVisibility(View.VISIBLE);
                    find_near.setTextColor(getActivity().getResources().getColor(R.color.white));
                    find_squ.setTextColor(getActivity().getResources().getColor(R.color.windows_txt_color));

                    near_index.setImageResource(R.color.theme_bg);
                    squ_index.setImageResource(R.drawable.indicate_ico);
                    break;
                case 1:
                    find_squ_screen.setVisibility(View.VISIBLE);
                    find_squ_release.setVisibility(View.GONE);
                    find_near.setTextColor(getActivity().getResources().getColor(R.color.windows_txt_color));
                    find_squ.setTextColor(getActivity().getResources().getColor(R.color.white));
                    near_index.setImageResource(R.drawable.indicate_ico);
                    squ_index.setImageResource(R.color.theme_bg);
                    break;

                default:
                    break;
            }
        }
    };

    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<String> titleList;


        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 0 for an empty list, so the pager asks for no items in that case.
            if (fragmentList == null || fragmentList.size() == 0)
                return null;
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.size() > position ? titleList.get(position) : "";
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

    }
}
