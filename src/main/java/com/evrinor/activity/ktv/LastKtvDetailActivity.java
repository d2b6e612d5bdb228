/*
 * Shows the detail of one past outing. On creation it reads the passed-in summary and origin page
 * from the intent, requests the full record from the backend, and separately looks up the venue on
 * the AMap place-detail service. When the record arrives, its first entry becomes currentEatInfo,
 * and bindInfo fills the header, venue, time, invite, cost, distance, image pager and suitor list,
 * and wires the buttons. Button labels and click actions both branch on the application status
 * held in lastEatInfo, which recallApplication changes after a successful recall. For accepted
 * multi-person outings, a background thread fetches the chat group so the buttons can open a group
 * chat instead of a private one.
 */
package com.evrinor.activity.ktv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.activity.eat.ApplyEatActivity;
import com.evrinor.activity.eat.RestaurantDetailActivity;
import com.evrinor.adapter.NormalImagePagerAdapter;
import com.evrinor.adapter.SuitorAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.DotIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastKtvDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;

    @Bind(R.id.tv_username)
    TextView tvUsername;

    @Bind(R.id.iv_sex)
    ImageView ivSex;

    @Bind(R.id.tv_age)
    TextView tvAge;

    @Bind(R.id.tv_subject)
    TextView tvSubject;

    @Bind(R.id.tv_restaurant)
    TextView tvRestaurant;

    @Bind(R.id.tv_distance)
    TextView tvDistance;

    @Bind(R.id.tv_date)
    TextView tvDate;

    @Bind(R.id.tv_outlay)
    TextView tvOutlay;

    @Bind(R.id.tv_sex_type)
    TextView tvSexType;

    @Bind(R.id.tv_cost)
    TextView tvCost;

    @Bind(R.id.tv_remark)
    TextView tvRemark;

    @Bind(R.id.iv_restaurant)
    CircleImageView ivRestaurant;

    @Bind(R.id.tv_read_num)
    TextView tvReadNum;

    @Bind(R.id.tv_apply_num)
    TextView tvApplyNum;

    @Bind(R.id.vp_image)
    ViewPager vpImage;

    @Bind(R.id.dot_indicator)
    DotIndicator dotIndicator;

    @Bind(R.id.tv_apply)
    Button tv_apply;

    @Bind(R.id.tv_group_chat)
    Button tv_group_chat;

    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;

    @Bind(R.id.rv_receive_flower)
    RecyclerView rv_receive_flower;

    @Bind(R.id.ll_receive_flower)
    LinearLayout ll_receive_flower;

    /**
     * Collects the suitors appended in bindInfo. The adapter is built from info's own suitor list,
     * not from this one.
     */
    List<Suitor> suitors = new ArrayList<>();
    @Bind(R.id.tv_distance_me)
    TextView tv_distance_me;
    @Bind(R.id.iv_shop_icon)
    ImageView iv_shop_icon;
    private SuitorAdapter suitorAdapter;
    /**
     * The "from" intent extra. loadEatDetail uses it to choose which id is sent as eatId.
     */
    private String fromPage;

    ImageLoader imageLoader = ImageConfig.getImageLoader();

    private DisplayImageOptions headOptions = ImageConfig.getAvatarOptions();

    DisplayImageOptions imageOptions = ImageConfig.getDefaultOptions();

    /**
     * lastEatInfo is the summary passed in the intent: its appstatus drives button labels and
     * actions, and its poisId drives the venue lookups. currentEatInfo is the freshly loaded
     * record, null until loadEatDetail succeeds, and supplies the ids used in chat intents and the
     * group fetch.
     */
    LastEatInfo lastEatInfo;
    LastEatInfo currentEatInfo;
    /**
     * Set by loadShopDetail from the first POI returned.
     */
    RestaurantInfo restaurantInfo;

    List<String> stringList = new ArrayList<>();

    /**
     * Written by the thread started in runInBackground and null until that thread finishes. While
     * it is null, both chat buttons fall back to a one-to-one chat.
     */
    EMGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_eat_detail);
        // Views must be bound before either request starts, because the response callbacks write
        // to them.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);

        // Must be read before loadEatDetail, since it decides which id the request sends.
        fromPage = getIntent().getStringExtra("from");
        AppController.getInstance().addActivity(this);
        // Must be set before both loads, because each one reads its id from this summary. The two
        // requests run concurrently and each closes the dialog.
        lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        loadEatDetail();
        loadShopDetail();
    }

    /**
     * ll_layout is made visible first because the animation alone does not change visibility, then
     * it fades from transparent to opaque over 300 ms.
     */
    private void fadeInLayout() {
        ll_layout.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        ll_layout.startAnimation(animation);
    }

    /**
     * Runs after a successful detail load with currentEatInfo. Status-dependent parts read
     * lastEatInfo's appstatus, while every displayed value comes from info.
     */
    private void bindInfo(final LastEatInfo info) {

        fadeInLayout();

        initTitleBar(true, "详情", 1);
        if (info.getSuitors() != null) {
            suitors.addAll(info.getSuitors());
        }
        tv_apply.setText("参加TA的K歌侣行");

        // Label order: the default apply label; wait_accept switches to the recall label; accepted
        // or succeed switch to chat; a plural outing then overrides that with the private-chat
        // label, checks friendship and starts the group fetch.
        if ("wait_accept".equals(lastEatInfo.getAppstatus())) {
            tv_apply.setText("撤销");
        } else if ("accepted".equals(lastEatInfo.getAppstatus()) || "succeed".equals(lastEatInfo.getAppstatus())) {
            tv_apply.setText("聊天");
            if ("plural".equals(info.getAggregation())) {
                checkFriend(info.getLoginId());
                tv_apply.setText("进入私聊");
                runInBackground();
            }
        }


        // Fixed placeholder images; no venue image is loaded into these views.
        ivRestaurant.setImageResource(R.drawable.default_ktv);
        iv_shop_icon.setImageResource(R.drawable.ktv_icon);

        imageLoader.displayImage(info.getHead(), ivHeadIcon, headOptions);

        ivHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(info.getLoginId());
            }
        });

        tvSubject.setText(info.getMotive());
        tvRestaurant.setText(info.getDest());
        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRestaurantDetail();
            }
        });

        ivRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRestaurantDetail();
            }
        });


        // A start time equal to the epoch (UTC+8) means no time was set
        String date = DateUtils.formatDate(info.getStart());
        tvDate.setText("1970-01-01 08:00".equals(date) ? "不限时间" : date);

        // For example, single with sextype "man" shows the one-man invite, single with any other
        // or null sextype shows the no-preference text, and a non-single outing with peopleNumber
        // 4 shows "4人以内".
        if ("single".equals(info.getAggregation())) {
            if ("man".equals(info.getSextype())) {
                tvSexType.setText("邀请一位男士");
            } else if ("woman".equals(info.getSextype())) {
                tvSexType.setText("邀请一位女士");
            } else {
                tvSexType.setText("男女不限");
            }
        } else {
            tvSexType.setText(info.getPeopleNumber() + "人以内");
        }

        // An outlay value matching none of the three keeps whatever text the layout set.
        if ("halve".equals(info.getOutlay())) {
            tvOutlay.setText("AA");
        } else if ("self".equals(info.getOutlay())) {
            tvOutlay.setText("TA请客");
        } else if ("directly".equals(info.getOutlay())) {
            tvOutlay.setText("你请客");
        }

        tvCost.setText("￥" + info.getPrix());
        tvReadNum.setText("看过 " + info.getVisited());
        tvApplyNum.setText("报名 " + info.getApplication());
        tvUsername.setText(info.getNick());
        // The birthday value is shown as-is in the age field.
        tvAge.setText("" + info.getBirthday());

        // Any sex value other than "man", null included, shows the female icon.
        if ("man".equals(info.getSex())) {
            ivSex.setImageResource(R.drawable.personal_man);
        } else {
            ivSex.setImageResource(R.drawable.personal_woman);
        }

        String remark = info.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            tvRemark.setText(remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        // loc and from are read as two-element lists with longitude at index 0 and latitude at
        // index 1, matching the argument order DistanceUtils.formatDistance receives below.
        double locLng = info.getLoc().get(0);
        double locLat = info.getLoc().get(1);

        // "jd" / "wd" hold the user's own longitude / latitude
        double myLng = Double.parseDouble(locationStore.getData("jd"));
        double myLat = Double.parseDouble(locationStore.getData("wd"));

        double fromLng = info.getFrom().get(0);
        double fromLat = info.getFrom().get(1);
        // tvDistance measures from the user to the from point, and tv_distance_me from the user to
        // the loc point.
        tvDistance.setText(DistanceUtils.formatDistance(myLat, myLng, fromLat, fromLng));
        tv_distance_me.setText("距您" + DistanceUtils.formatDistance(myLat, myLng, locLat, locLng));

        // The pager is resized to imageHeight before its adapter is attached.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        vpImage.setLayoutParams(params);
        vpImage.setOnPageChangeListener(this);
        dotIndicator.setCount(info.getImgs().size());
        // Dots are numbered from 1, so page 0 selects dot 1; onPageSelected keeps the same +1
        // offset.
        dotIndicator.setSelectedItem(1);

        vpImage.setAdapter(new NormalImagePagerAdapter(context, info.getImgs()));


        // Mirrors the label choice above but rereads appstatus at click time, so after a
        // successful recall the button opens the apply page.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("wait_accept".equals(lastEatInfo.getAppstatus())) {
                    recallApplication();
                } else if ("accepted".equals(lastEatInfo.getAppstatus()) || "succeed".equals(lastEatInfo.getAppstatus())) {
                    if (group != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupId", group.getGroupId());
                        intent.putExtra("eatId", "" + currentEatInfo.getId());
                        startActivity(intent);
                    } else {
                        openChat(info.getLoginId());
                    }
                } else {
                    openApplyPage();
                }
            }
        });

        // A wait_accept or not_accept status only shows a toast asking the user to apply. Statuses
        // other than those and accepted or succeed do nothing.
        tv_group_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("wait_accept".equals(lastEatInfo.getAppstatus()) || "not_accept".equals(lastEatInfo.getAppstatus())) {
                    Toast.makeText(LastKtvDetailActivity.this, "请报名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("accepted".equals(lastEatInfo.getAppstatus()) || "succeed".equals(lastEatInfo.getAppstatus())) {
                    if (group != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupId", group.getGroupId());
                        intent.putExtra("eatId", "" + currentEatInfo.getId());
                        startActivity(intent);
                    } else {
                        openChat(info.getLoginId());
                    }
                }
            }
        });

        // When the record has no suitor list, the whole suitor section is hidden instead of
        // showing an empty list.
        rv_receive_flower.setHasFixedSize(true);
        rv_receive_flower.setLayoutManager(new LinearLayoutManager(this));
        rv_receive_flower.setItemAnimator(new DefaultItemAnimator());
        if (info.getSuitors() != null) {
            List<Suitor> suitors = info.getSuitors();
            suitorAdapter = new SuitorAdapter(this, suitors, lastEatInfo, 1);
            rv_receive_flower.setAdapter(suitorAdapter);
        } else {
            ll_receive_flower.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the group for currentEatInfo's group id off the main thread, because it is a server
     * call. On an EaseMobException the group stays null and the chat buttons open a private chat.
     */
    private void runInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    group = EMGroupManager.getInstance().getGroupFromServer(currentEatInfo.getGroupid());
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Opens a one-to-one chat (chatType 2) with the given user, tagged with the loaded record's
     * id.
     */
    private void openChat(String userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", userId);
        intent.putExtra("eatId", "" + currentEatInfo.getId());
        startActivity(intent);
    }

    /**
     * Hands the summary to the apply screen together with a tag naming this screen as the origin.
     */
    final void openApplyPage() {
        Intent intent = new Intent(this, ApplyEatActivity.class);
        intent.putExtra("lastEatInfo", lastEatInfo);
        intent.putExtra("from", "LastKtvDetailActivity");
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Shifts the zero-based page index to the one-based dot numbering used in bindInfo.
     */
    @Override
    public void onPageSelected(int position) {
        dotIndicator.setSelectedItem(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Sends a friend-check request for the given user; the response is received but not used.
     */
    public void checkFriend(String targetId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.friend.check");
        params.put("loginId", userStore.getData("loginId"));
        params.put("token", userStore.getData("token"));
        params.put("targetId", targetId);
        NetworkTools kt = NetworkTools.getInstance(this);
        kt.request(new Response.Listener<String>() {
            public void onResponse(String data) {
            }
        }, params);
    }


    /**
     * Recalls the current application by its app id. Only a "success" status flips lastEatInfo to
     * not_accept and restores the apply label, so the next tap on the button opens the apply page.
     * Any other status, or a body that fails to parse, leaves the state unchanged.
     */
    final void recallApplication() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.recall");
        params.put("loginId", userStore.getData("loginId"));
        params.put("token", userStore.getData("token"));
        params.put("ApplicantId", "" + lastEatInfo.getAppId());

        NetworkTools kt = NetworkTools.getInstance(getActivityContext());

        kt.request(new Response.Listener<String>() {
            public void onResponse(String data) {
                try {
                    JSONObject o = new JSONObject(data);
                    String status = o.optString("status");
                    if ("success".equals(status)) {
                        lastEatInfo.setAppstatus("not_accept");
                        tv_apply.setText("参加TA的K歌侣行");
                        Toast.makeText(LastKtvDetailActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    final void openRestaurantDetail() {
        Intent intent = new Intent(context, RestaurantDetailActivity.class);
        intent.putExtra("hide_btn", true);
        intent.putExtra("shopId", lastEatInfo.getPoisId());
        startActivity(intent);
    }

    /**
     * Queries the place-detail service by the summary's POI id. When the "pois" array parses to at
     * least one entry, the first entry's name replaces the destination text set by bindInfo. The
     * dialog is closed after parsing whether or not anything was found.
     */
    private void loadShopDetail() {
        String url = "http://restapi.amap.com/v3/place/detail?id=" + lastEatInfo.getPoisId() + "&key=YOUR_AMAP_KEY";
        NetworkTools kt = NetworkTools.getInstance(this);

        kt.requestUrl(new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray arrays = jsonObject.optJSONArray("pois");

                    if (arrays != null) {
                        List<RestaurantInfo> infos = JSON.parseObject(arrays.toString(), new TypeReference<List<RestaurantInfo>>() {
                        });
                        if (infos != null && !infos.isEmpty()) {
                            restaurantInfo = infos.get(0);
                            tvRestaurant.setText(restaurantInfo.getName());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                stopDialog();

            }
        }, url);

    }

    /**
     * The dialog opened here is closed on every response path below. Credentials are added only
     * for a logged-in user. When arriving from MyApplyKtvActivity the summary's eatId is sent,
     * otherwise its id.
     */
    public void loadEatDetail() {

        startDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.myeat.get");
        if (isLogin()) {
            params.put("loginId", userStore.getData("loginId"));
            params.put("token", userStore.getData("token"));
        }
        if ("MyApplyKtvActivity".equals(fromPage)) {
            params.put("eatId", "" + lastEatInfo.getEatId());
        } else {
            params.put("eatId", "" + lastEatInfo.getId());
        }

        NetworkTools kt = NetworkTools.getInstance(getActivityContext());

        kt.request(new Response.Listener<String>() {
            public void onResponse(String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String status = jo.optString("status");
                    // An "error" status closes the dialog only. Otherwise a positive total with a
                    // parsable "eats" array binds the first record, and a total of zero or a
                    // missing or empty array leaves the screen unfilled.
                    if ("error".equals(status)) {
                        stopDialog();
                    } else {
                        int total = jo.optInt("total");
                        if (total > 0) {
                            JSONArray jsonArray = jo.optJSONArray("eats");
                            if (jsonArray != null) {
                                List<LastEatInfo> lastEatInfos = JSON.parseObject(jsonArray.toString(), new TypeReference<List<LastEatInfo>>() {
                                });
                                if (lastEatInfos != null && lastEatInfos.size() > 0) {
                                    currentEatInfo = lastEatInfos.get(0);
                                    bindInfo(currentEatInfo);
                                }
                            }
                        }
                        stopDialog();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopDialog();
                }

            }
        }, params);

    }

}
