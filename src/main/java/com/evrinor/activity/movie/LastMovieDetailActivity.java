/*
 * Shows one posted movie outing and lets the viewer act on it. onCreate reads the "from" and
 * "lastEatInfo" extras, then sends two requests. One asks the API method tty.myeat.get for the
 * full record through EatResponseHandler, and the other fetches film data by URL through
 * MovieDetailResponseHandler. bindData fills the header, event fields, distances, image pager with
 * dots and the suitor list, and attaches listeners that lead to openApplyEat, openCinemaDetails,
 * openMovieDetails and recallApplication. The field lastEatInfo is the launch record and supplies
 * ids and the application status, while bindData's parameter supplies the displayed content.
 */
package com.evrinor.activity.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.adapter.NormalImagePagerAdapter;
import com.evrinor.adapter.SuitorAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastMovieDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.iv_head_icon) CircleImageView ivHeadIcon;
    @Bind(R.id.tv_username) TextView tvUsername;
    @Bind(R.id.iv_sex) ImageView ivSex;
    @Bind(R.id.tv_age) TextView tvAge;
    @Bind(R.id.tv_subject) android.widget.TextView tvSubject;
    @Bind(R.id.tv_restaurant) android.widget.TextView tvRestaurant;
    @Bind(R.id.tv_distance) android.widget.TextView tvDistance;
    @Bind(R.id.tv_date) android.widget.TextView tvDate;
    @Bind(R.id.tv_outlay) android.widget.TextView tvOutlay;
    @Bind(R.id.tv_sex_type) android.widget.TextView tvSexType;
    @Bind(R.id.tv_remark) android.widget.TextView tvRemark;
    @Bind(R.id.iv_restaurant) CircleImageView ivRestaurant;
    @Bind(R.id.tv_read_num) android.widget.TextView tvReadNum;
    @Bind(R.id.tv_apply_num) android.widget.TextView tvApplyNum;
    @Bind(R.id.vp_image) android.support.v4.view.ViewPager vpImage;
    @Bind(R.id.dot_indicator) com.evrinor.widget.DotIndicator dotIndicator;
    @Bind(R.id.tv_apply) Button tv_apply;
    @Bind(R.id.ll_layout) LinearLayout ll_layout;
    @Bind(R.id.rv_receive_flower) RecyclerView rv_receive_flower;
    @Bind(R.id.ll_receive_flower) LinearLayout ll_receive_flower;
    @Bind(R.id.tv_distance_me) TextView tv_distance_me;
    @Bind(R.id.tv_movie) TextView tv_movie;
    /**
     * Holds the record from the launch intent; it supplies the ids for every request and the
     * status that labels the apply button.
     */
    LastEatInfo lastEatInfo;
    ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions avatarOptions = ImageConfig.getAvatarOptions();
    DisplayImageOptions photoOptions = ImageConfig.getPhotoOptions();
    private SuitorAdapter suitorAdapter;
    LastEatInfo selectedEatInfo;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_movie_detail);
        ButterKnife.bind(this);
        initTitleBar(true, "详情", 1);
        // Decides which id field identifies the outing in loadEatInfo.
        from = getIntent().getStringExtra("from");
        AppController.getInstance().addActivity(this);
        // Must be set before loadEatInfo and loadMovieDetail, since both dereference it; a launch
        // without this extra fails with a NullPointerException.
        lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        loadEatInfo();
        loadMovieDetail();
    }

    /**
     * 出现动画
     */
    private void fadeInLayout() {
        ll_layout.setVisibility(View.VISIBLE);
        // Fades the layout from fully transparent to opaque over 300 ms after making it visible.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(300);
        ll_layout.startAnimation(anim);
    }

    void bindData(final LastEatInfo lastEatInfo) {
        fadeInLayout();
        // The status comes from the launch record, not the parameter; any status other than these
        // three leaves the button's layout label unchanged.
        if ("wait_accept".equals(this.lastEatInfo.getAppstatus())) {
            tv_apply.setText("撤销");
        } else if ("accepted".equals(this.lastEatInfo.getAppstatus()) || "succeed".equals(this.lastEatInfo.getAppstatus())) {
            tv_apply.setText("聊天");
        }

        imageLoader.displayImage(lastEatInfo.getHead(), ivHeadIcon, avatarOptions);
        ivHeadIcon.setOnClickListener(new AvatarClickListener(this, lastEatInfo));
        tvSubject.setText(lastEatInfo.getMotive());
        tvRestaurant.setText(lastEatInfo.getDest());
        tv_movie.setText(lastEatInfo.getConcrete());
        tvRestaurant.setOnClickListener(new RestaurantClickListener(this));
        tv_movie.setOnClickListener(new MovieClickListener(this));
        ivRestaurant.setOnClickListener(new RestaurantImageClickListener(this));
        String date = DateUtils.formatTime(lastEatInfo.getStart());
        // A start that formats to this epoch-based string is treated as having no set time.
        if ("1970-01-01 08:00".equals(date)) {
            date = "不限时间";
        }
        tvDate.setText(date);

        // Only "man" and "woman" pick a specific invitee; any other value, including null, shows
        // "no restriction".
        if ("man".equals(lastEatInfo.getSextype())) {
            tvSexType.setText("邀请一位男士");
        } else if ("woman".equals(lastEatInfo.getSextype())) {
            tvSexType.setText("邀请一位女士");
        } else {
            tvSexType.setText("男女不限");
        }

        // Maps the payment mode to a label; an unrecognised value leaves the text view's previous
        // content.
        if ("halve".equals(lastEatInfo.getOutlay())) {
            tvOutlay.setText("AA");
        } else if ("self".equals(lastEatInfo.getOutlay())) {
            tvOutlay.setText("TA请客");
        } else if ("directly".equals(lastEatInfo.getOutlay())) {
            tvOutlay.setText("你请客");
        }
        tvReadNum.setText("看过 " + lastEatInfo.getVisited());
        tvApplyNum.setText("报名 " + lastEatInfo.getApplication());

        tvUsername.setText(lastEatInfo.getNick());
        // Appending "" turns the value into a String, so setText shows it as text rather than
        // treating a number as a resource id.
        tvAge.setText(lastEatInfo.getBirthday()+"");
        // Any sex value other than "man", including null, shows the woman icon.
        if ("man".equals(lastEatInfo.getSex())){
            ivSex.setImageResource(R.drawable.personal_man);
        }else {
            ivSex.setImageResource(R.drawable.personal_woman);
        }
        String remark = lastEatInfo.getRemark();
        // A null or empty remark hides the remark view instead of showing a blank line.
        if (!TextUtils.isEmpty(remark)) {
            tvRemark.setText(remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        // Coordinate lists are read with index 0 as longitude and index 1 as latitude.
        double toLng = lastEatInfo.getLoc().get(0);
        double toLat = lastEatInfo.getLoc().get(1);
        // The viewer's position comes from location preferences under "jd" and "wd"; a missing or
        // non-numeric value makes parseDouble throw.
        double fromLng = Double.parseDouble(locationPrefs.getData("jd"));
        double fromLat = Double.parseDouble(locationPrefs.getData("wd"));

        double lng = lastEatInfo.getFrom().get(0);
        double lat = lastEatInfo.getFrom().get(1);
        // tvDistance measures from the viewer to the record's "from" point, while tv_distance_me
        // measures to its "loc" point; getDistance takes latitude before longitude for both ends.
        tvDistance.setText(DistanceUtils.getDistance(fromLat, fromLng, lat, lng));
        tv_distance_me.setText("距您" + DistanceUtils.getDistance(fromLat, fromLng, toLat, toLng));
        // -1 is MATCH_PARENT for the width, and the height comes from imageHeight.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, imageHeight);
        vpImage.setLayoutParams(params);
        vpImage.setOnPageChangeListener(this);
        // Dots are numbered from 1, so the first page selects dot 1, and onPageSelected adds 1 to
        // the zero-based page index.
        dotIndicator.setCount(lastEatInfo.getImgs().size());
        dotIndicator.setSelectedItem(1);
        vpImage.setAdapter(new NormalImagePagerAdapter(context, lastEatInfo.getImgs()));
        tv_apply.setOnClickListener(new ApplyClickListener(this));
        rv_receive_flower.setHasFixedSize(true);
        rv_receive_flower.setLayoutManager(new LinearLayoutManager(this));
        rv_receive_flower.setItemAnimator(new DefaultItemAnimator());
        // A null suitor list hides the whole section, while an empty list keeps it visible with no
        // rows.
        if (lastEatInfo.getSuitors() != null) {
            List<Suitor> suitors = lastEatInfo.getSuitors();
            // The adapter receives both the fresh suitors and the launch record.
            suitorAdapter = new SuitorAdapter(this, suitors, this.lastEatInfo, 0);
            rv_receive_flower.setAdapter(suitorAdapter);
        } else {
            ll_receive_flower.setVisibility(View.GONE);
        }
    }

    final void openApplyEat() {
        Intent intent = new Intent(this, com.evrinor.activity.eat.ApplyEatActivity.class);
        // Passes the launch record and tags the caller so ApplyEatActivity can tell where it was
        // opened from.
        intent.putExtra("lastEatInfo", this.lastEatInfo);
        intent.putExtra("from", "LastMovieDetailActivity");
        startActivity(intent);
    }

    /**
     * 电影院详情页面(详细信息)
     */
    final void openCinemaDetails() {
        Intent intent = new Intent(context, CinemaDetailsActivity.class);
        // TYPE_LAST_EAT makes CinemaDetailsActivity parse the cinema id from
        // lastEatInfo.getPoisId(), so that value must be numeric.
        intent.putExtra("type", CinemaDetailsActivity.TYPE_LAST_EAT);
        intent.putExtra("lastEatInfo", this.lastEatInfo);
        startActivity(intent);
    }

    /**
     * 撤销报名
     */
    final void recallApplication() {
        // Asks the API method tty.applicant.recall to withdraw the application identified by the
        // launch record's appId, sending the stored login id and token; RecallResponseHandler
        // handles the reply.
        Map params = new HashMap<>();
        params.put("method", "tty.applicant.recall");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("ApplicantId", lastEatInfo.getAppId() + "");
        com.evrinor.net.NetworkTools.getInstance(this.getActivityContext()).requestApi(new RecallResponseHandler(this), params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based page index to the indicator's one-based dot number; page 2
        // selects dot 3.
        dotIndicator.setSelectedItem(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 影片详情页面
     */
    final void openMovieDetails(){
        Intent intent = new Intent(context, com.evrinor.activity.movie.MovieDetailsActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("from", 20);
        // The film is identified by the launch record's concreteId rather than by a Movie extra.
        intent.putExtra("movieId", lastEatInfo.getConcreteId());
        startActivity(intent);
    }

    public void loadEatInfo() {
        showLoading();
        Map<String,String> params = new HashMap<>();
        params.put("method", "tty.myeat.get");
        // Credentials are added only for a logged-in user; otherwise the request carries just the
        // method and eatId.
        if (isLoggedIn()){
            params.put("loginId", userPrefs.getData("loginId"));
            params.put("token", userPrefs.getData("token"));
        }
        // When opened from MyApplyMovieActivity, the record's eatId names the outing; otherwise
        // its own id does.
        if ("MyApplyMovieActivity".equals(from)){
            params.put("eatId", lastEatInfo.getEatId()+"");
        }else {
            params.put("eatId", lastEatInfo.getId()+"");
        }
        com.evrinor.net.NetworkTools.getInstance(this.getActivityContext()).requestApi(new EatResponseHandler(this), params);
    }

    /**
     * 加载影片详情
     */
    private void loadMovieDetail(){
        String url = "http://m.maoyan.com/movie/" + lastEatInfo.getConcreteId() + ".json";
        NetworkTools.getInstance(this).requestUrl(new MovieDetailResponseHandler(this), url);
    }
}
