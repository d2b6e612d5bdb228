/*
 * Hosts EatFragment, KtvFragment and MovieFragment as three tabbed ViewPager pages under a top bar
 * whose plus icon opens a popup menu. A tap on the icon while logged in rotates it and shows the
 * menu; without a login it sends the user to LoginActivity instead. The menu is built from the
 * titles list, which setTitlesForTab refills for each tab, and each open* method starts one
 * activity. A tip over the tabs appears on the first view creation, guarded by a stored
 * preference.
 */
package com.evrinor.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.eat.MyApplyEatActivity;
import com.evrinor.activity.eat.MyReleasedEatActivity;
import com.evrinor.activity.ktv.MyApplyKtvActivity;
import com.evrinor.activity.ktv.MyReleasedKtvActivity;
import com.evrinor.activity.movie.MyApplyMovieActivity;
import com.evrinor.activity.movie.MyReleasedMovieActivity;
import com.evrinor.adapter.LXViewPagerAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.utils.PrefsUtil;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.MenuPopup;
import com.evrinor.widget.TipPopup;

import java.util.ArrayList;

public class LXFragment extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.tabs) TabLayout tabs;
    @Bind(R.id.top_title_txt) TextView title;
    @Bind(R.id.right_img) ImageView right_img;
    @Bind(R.id.top_rl) RelativeLayout top_rl;

    /**
     * Created once per fragment instance and kept across view recreation, so the three child
     * fragments are not rebuilt.
     */
    private LXViewPagerAdapter pagerAdapter;
    private ArrayList<String> titles = new ArrayList<>();
    MenuPopup popupMenu;
    KeepDataLocal keepData;
    /**
     * Read from preferences in initViews; true means the tab tip has not been shown yet.
     */
    private boolean showEatTip = true;

    boolean loadedFlag = true;
    boolean readyFlag = true;
    public static LXFragment newInstance() {
        LXFragment fragment = new LXFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lx, container, false);
        ButterKnife.bind(this, view);
        // Both calls are needed here because initTitlesAndPopup sets keepData and popupMenu, which
        // the icon click relies on.
        initViews();
        initTitlesAndPopup();

        return view;
    }

    private void initViews() {
        title.setVisibility(View.VISIBLE);
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.plus);
        right_img.setOnClickListener(this);
        setupViewPager();
        // PrefsUtil.get returns an Object that is cast to Boolean with true as the default, so a
        // fresh install shows the tip once and then stores false.
        showEatTip = (Boolean) PrefsUtil.get(getActivity(), "isShowEatTip", Boolean.valueOf(true));
        if (showEatTip) {
            showTabTip(R.drawable.tip_eat);
            PrefsUtil.put(getActivity(), "isShowEatTip", Boolean.valueOf(false));
        }
    }

    /**
     * Starts with the titles for tab 0, which is the page ViewPager shows first; keepData is
     * loaded here rather than in initViews.
     */
    private void initTitlesAndPopup() {
        titles.clear();
        titles.add("发布美食侣行");
        titles.add("我参加的美食");
        titles.add("我发布的美食");

        keepData = KeepDataLocal.getInstance(getActivity());

        popupMenu = new MenuPopup(getActivity(),
                itemClickListener, titles, null);
        popupMenu.setOnDismissListener(new PopupDismissListener(this));
    }

    private void setupViewPager() {

        // On a recreated view the existing adapter and its fragments are attached to the new
        // pager.
        if (pagerAdapter == null) {
            pagerAdapter = new LXViewPagerAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(new EatFragment(), "美食");
            pagerAdapter.addFragment(new KtvFragment(), "K歌");
            pagerAdapter.addFragment(new MovieFragment(), "电影");
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // With only three pages, a limit of 3 makes the pager create all of them and keep every
        // one in memory.
        viewPager.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(viewPager);
        tabs.setOnTabSelectedListener(new LXTabSelectedListener(this));

    }

    private void showTabTip(int drawId) {
        TipPopup tipPopup = new TipPopup(getActivity(), drawId);
        tipPopup.show(tabs);
    }

    /**
     * Refills the titles list in place with three entries for the given tab, following the pager
     * order: 0 for EatFragment, 1 for KtvFragment, 2 for MovieFragment; any other pos leaves the
     * list empty.
     */
    void setTitlesForTab(int pos) {
        titles.clear();
        switch (pos) {
            case 0:
                titles.add("发布美食侣行");
                titles.add("我参加的美食");
                titles.add("我发布的美食");
                break;
            case 1:
                titles.add("发布K歌侣行");
                titles.add("我参加的K歌");
                titles.add("我发布的K歌");
                break;
            case 2:
                titles.add("发布电影侣行");
                titles.add("我参加的电影");
                titles.add("我发布的电影");
                break;
        }

    }

    /**
     * This field initializer runs when the fragment is constructed, so the listener already exists
     * when initTitlesAndPopup passes it to MenuPopup.
     */
    public AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);

    final void openMyApplyEat() {
        Intent intent = new Intent(getActivity(),
                MyApplyEatActivity.class);
        startActivity(intent);
    }

    final void openMyApplyKtv() {
        Intent intent = new Intent(getActivity(),
                MyApplyKtvActivity.class);
        startActivity(intent);
    }

    final void openMyApplyMovie() {
        Intent intent = new Intent(getActivity(),
                MyApplyMovieActivity.class);
        startActivity(intent);
    }
    final void openMyReleasedEat() {
        Intent intent = new Intent(getActivity(),
                MyReleasedEatActivity.class);
        startActivity(intent);
    }

    final void openMyReleasedMovie() {
        Intent intent = new Intent(getActivity(),
                MyReleasedMovieActivity.class);
        startActivity(intent);
    }

    final void openMyReleasedKtv() {
        Intent intent = new Intent(getActivity(),
                MyReleasedKtvActivity.class);
        startActivity(intent);
    }

    /**
     * Same as KtvFragment.promptBecome: a short notice, then BecomeActivity with request code 0.
     */
    final void promptBecome() {
        Toast.makeText(getActivity(), "需先申请成为优侣", Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(getActivity(), BecomeActivity.class), 0);
    }

    private void showPopup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu.showAsDropDown(right_img, 0, 0, Gravity.RIGHT);
        } else {
            // showAsDropDown has no gravity argument before KitKat, so place the popup by hand
            int gravity = Gravity.RIGHT;
            int vg = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hg = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measured with unspecified specs so that getMeasuredHeight has a value even if layout
            // has not run yet.
            top_rl.measure(vg, hg);
            // The offset is half the screen height minus the top bar height plus the status bar
            // height; with a 1920 px screen, a 144 px bar and a 72 px status bar it is 960 - 144 +
            // 72 = 888, and the popup is placed 888 px up.
            int statusBarHieght = BaseActivity.screenHeight / 2 - top_rl.getMeasuredHeight()
                    + BaseActivity.getStatusBarHeight(getActivity());

            popupMenu.showAtLocation((View) getActivity().findViewById(R.id.right_img), gravity, 0, -statusBarHieght);

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.right_img:
                // Without a stored login the menu is not shown, and details = 1 is passed to
                // LoginActivity.
                if (isLoggedIn()) {
                    rotateIconOpen(right_img);
                    showPopup();
                } else {
                    ToastUtils.show("请先登录");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("details", 1);
                    startActivity(intent);
                }
                break;
        }
    }
    private void rotateIconOpen(View view) {
        // Rotates the icon 45 degrees counter-clockwise about its centre over 300 ms; fillAfter
        // keeps it rotated after the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -45, right_img.getWidth() / 2, right_img.getHeight() / 2);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }
    void rotateIconClose(View view) {
        // Reverses rotateIconOpen, turning from -45 back to 0 degrees; the pivot uses right_img's
        // size whichever view is passed.
        RotateAnimation rotateAnimation = new RotateAnimation(-45, 0, right_img.getWidth() / 2, right_img.getHeight() / 2);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Same test as KtvFragment.isLoggedIn; keepData is only set in initTitlesAndPopup, so a call
     * before onCreateView finds it null.
     */
    public boolean isLoggedIn() {
        return keepData.getData("loginId") != null
                && !keepData.getData("loginId").equals("")
                && keepData.getData("token") != null
                && !keepData.getData("token").equals("");
    }
}
