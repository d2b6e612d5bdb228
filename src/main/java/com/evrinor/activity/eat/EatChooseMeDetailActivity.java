/*
 * Shows one suitor's profile for a meetup. onCreate reads the suitor, the last meal info and the
 * meeting type from the intent. bindSuitorInfo fills the header, distance, time and flower text
 * from them, and setupListeners attaches click handlers and an image pager. The suitor's status
 * decides which of the two buttons stays visible, and an accepted suitor in a plural meeting
 * triggers a friendship check on the server. acceptApplicant posts an accept request for the
 * current meal, and both requests answer through callback objects that hold this activity.
 */
package com.evrinor.activity.eat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.adapter.NormalImagePagerAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateFormatUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.DotIndicator;
import com.evrinor.widget.LoadingDialog2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EatChooseMeDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TYPE_EXTRA = "type";
    @Bind(R.id.iv_head_icon) CircleImageView ivHeadIcon;
    @Bind(R.id.tv_username) TextView tvUsername;
    @Bind(R.id.iv_sex) ImageView ivSex;
    @Bind(R.id.tv_age) TextView tvAge;
    @Bind(R.id.tv_remark) TextView tvRemark;
    @Bind(R.id.tv_distance) TextView tvDistance;
    @Bind(R.id.tv_time) TextView tvTime;
    @Bind(R.id.tv_choose_ta) Button tvChooseTa;
    @Bind(R.id.vp_image) ViewPager vpImage;
    @Bind(R.id.dot_indicator) DotIndicator dotIndicator;
    @Bind(R.id.tv_choose) TextView tvChat;
    private String meetingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_choose_me_detail);
        // Views are bound after setContentView and before the setup calls, because bindSuitorInfo
        // and setupListeners write straight into the bound fields and read suitor.
        ButterKnife.bind(this);

        meetingType = getIntent().getStringExtra("meetingType");
        lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        suitor = (Suitor) getIntent().getSerializableExtra("suitor");

        bindSuitorInfo();//绑定用户信息
        setupListeners();
    }

    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Both are filled from intent extras in onCreate. suitor is dereferenced without checks during
     * setup, so the intent must carry it; lastEatInfo is read only by acceptApplicant.
     */
    private LastEatInfo lastEatInfo;
    Suitor suitor;

    /**
     * 绑定用户信息
     */
    private void bindSuitorInfo() {

        setupTitleBar(true, "详情", 1);

        String type = getIntent().getStringExtra(TYPE_EXTRA);//详情页有吃饭、唱歌、看电影三个不同界面

        // A type other than the three listed leaves the button text as the layout defines it.
        if ("eat".equals(type)) {
            tvChooseTa.setText("与TA共享美食侣行");
        } else if ("ktv".equals(type)) {
            tvChooseTa.setText("与TA共享KTV侣行");
        } else if ("movie".equals(type)) {
            tvChooseTa.setText("与TA共享电影侣行");
        }

        tvChat.setText("聊天");

        //计算距离
        double longitude = suitor.getLoc().get(0), latitude = suitor.getLoc().get(1);
        // loc holds longitude at index 0 and latitude at index 1, and the saved position is stored
        // as strings under jd and wd. parseDouble throws if either string is missing or not
        // numeric, and getDistance takes latitude before longitude for both points.
        double jd = Double.parseDouble(locationPrefs.getData("jd"));
        double wd = Double.parseDouble(locationPrefs.getData("wd"));
        String distance = DistanceUtils.getDistance(wd, jd, latitude, longitude);
        tvDistance.setText(distance);//显示距离

        //显示时间
        String formatDate = DateFormatUtils.formatDate(new Date(Long.parseLong(suitor.getCreateDate())));
        tvTime.setText(formatDate);
        //绑定来必的个人信息
        com.bumptech.glide.Glide.with(this).load(suitor.getHead()).placeholder(R.drawable.img_bg1).into(ivHeadIcon);
        tvUsername.setText(suitor.getNick());
        tvAge.setText(suitor.getBirthday() + "");
        if ("man".equals(suitor.getSex())) {
            ivSex.setImageResource(R.drawable.personal_man);
        } else {
            ivSex.setImageResource(R.drawable.personal_woman);
        }
        // Any status other than accepted keeps the choose button and hides chat; accepted hides
        // the choose button and keeps chat.
        if (!"accepted".equals(suitor.getStatus())) {
            tvChat.setVisibility(View.GONE);
        } else {
            tvChooseTa.setVisibility(View.GONE);
            if ("plural".equals(meetingType)) {
                checkFriendship(suitor.getLoginId());
            }
        }

        if (suitor.getFlower() == 0) {
            tvRemark.setText("TA很小气一朵鲜花都没带");
        } else {
            // Integer division by 100 turns the stored value into a flower count, e.g. 250 shows
            // 2; any nonzero value, even one below 100, takes this branch.
            tvRemark.setText("TA愿意带着" + suitor.getFlower() / 100 + "朵鲜花来见你");
        }
    }

    /**
     * 查找好友关系
     *
     * @param targetId 对方的登录ID
     */
    public void checkFriendship(String targetId) {
        // Shows a loading dialog, then sends the check with the user's login id and token from
        // preferences; FriendCheckCallback gets the reply along with this activity.
        LoadingDialog2.show(context, "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.friend.check");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("targetId", targetId);
        NetworkTools.getInstance(this).request(new FriendCheckCallback(this), params);
    }

    private void setupListeners() {

        tvChat.setOnClickListener(new ChatClickListener(this));

        ivHeadIcon.setOnClickListener(new HeadClickListener(this));

        tvChooseTa.setOnClickListener(new ChooseTaClickListener(this));

        // Replaces the pager's layout params with full width and imageHeight as the height, using
        // the RelativeLayout params type.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        vpImage.setLayoutParams(params);
        vpImage.setOnPageChangeListener(this);


        // The indicator counts from 1: it starts on dot 1 to match page 0, and onPageSelected adds
        // 1 to each page index, so page 2 lights dot 3.
        dotIndicator.setCount(suitor.getImgs().size());
        dotIndicator.setSelectedItem(1);
        vpImage.setAdapter(new NormalImagePagerAdapter(context, suitor.getImgs()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        dotIndicator.setSelectedItem(position + 1);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 是否有鲜花
     *
     * @return true 有鲜花
     */
    final boolean hasFlowers() {
        // Only a strictly positive value counts, so both zero and negative values return false.
        return suitor.getFlower() > 0;
    }

    /**
     * 同意他的请求
     *
     * @param suitorLoginId 申请人的登录ID
     */
    void acceptApplicant(String suitorLoginId) {

        showProgress("请稍候...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.accept");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        // The meal id comes from lastEatInfo and becomes a string by concatenation; this request
        // is sent through getRequestContext() rather than the activity itself.
        params.put("eatId", lastEatInfo.getId() + "");
        params.put("targetId", suitorLoginId);

        NetworkTools.getInstance(getRequestContext()).request(new AcceptApplicantCallback(this), params);
    }

}
