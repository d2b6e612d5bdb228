/*
 * Shows one user's profile screen: it fetches the profile, a paged list of that user's posts, and
 * whether the viewer may chat with them, and it lets the viewer follow, reward, report or open a
 * chat. Network callbacks fill detailsData, datas and detailsItemses, then post numbered messages
 * to handler, which applies the results to the header, follow button and list footer. A refresh
 * with details_type other than 1 runs queryDetails, which then calls checkReward and queryItemses
 * for page 1; footer taps fetch later pages using page_number. Actions that need an account check
 * the stored loginId first and open LoginActivity with request code 0 when it is empty. A
 * "check.reward" broadcast, registered in onCreate and unregistered in onDestroy, re-checks reward
 * status and can open the chat directly.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.evrinor.R;
import com.evrinor.adapter.DetailsAdapter;
import com.evrinor.adapter.TagAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.DetailsData;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.SquareItem;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.HoveringScrollView;
import com.evrinor.widget.ListViewOnscrollLister;
import com.evrinor.widget.MyListView;
import com.evrinor.widget.PopWindowMore;
import com.evrinor.widget.PopuWindowFollow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页
 *
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, CustomSwipeRefreshLayout.CustomOnRefreshListener {

    public static String TAG = DetailsActivity.class.getSimpleName();
    private ImageView details_head;
    private RelativeLayout details_head_rl;
    private TextView details_chat;
    private LinearLayout details_raward;
    private TextView details_totalcnt;
    private TextView details_dist;
    private TextView details_money;
    TextView details_top_title_txt;
    ImageView details_back_id;
    private TextView details_referral;
    private TextView details_signature;
    private LinearLayout referral_ll;
    private ImageView details_sex;
    private TextView details_follow_people;
    private TextView details_follow;
    View details_bg;
    private LinearLayout details_nuu_ll0;
    private LinearLayout details_nuu_ll1;
    private LinearLayout details_nuu_ll2;

    private MyListView details_listview;
    private GridView details_gridview;
    private DetailsAdapter adapter;
    private TagAdapter tag_adapter;
    /**
     * Parsed profile of the target user; stays null until queryDetails gets a non-empty data
     * string, and handler message 1 checks for that before binding any field.
     */
    private DetailsData detailsData = null;
    private CustomSwipeRefreshLayout srl_view;
    /**
     * Backing list of DetailsAdapter; queryItemses clears it on a refresh and appends to it on
     * load-more, so the adapter must be notified after each change.
     */
    private ArrayList<SquareItem> detailsItemses;
    /**
     * Tag strings shown by the grid; the same list object is handed to TagAdapter, so queryDetails
     * refills it in place instead of replacing it.
     */
    private ArrayList<String> datas;
    JsonResolver jsonResolver;
    /**
     * Read from the "isuu" intent extra with default 0; value 1 hides the three details_nuu
     * layouts, refreshes through queryData and disables load-more requests.
     */
    int details_type;
    /**
     * Id of the profile being viewed, taken from the "targetId" intent extra; it is sent as
     * targetId to the profile and reward calls but as loginId to the post list call.
     */
    String targetId;
    View activity_details_view;//layout对象
    /**
     * Set only by checkReward's callback: true when the check succeeds with a non-zero count,
     * false otherwise; the chat button opens ChatActivity only while it is true.
     */
    public boolean reward_tag;
    /**
     * Next page to request on load-more; a refresh that returns posts leaves it at 2, and each
     * non-empty load-more adds one.
     */
    int page_number = 1;
    ImageView right_img;

    HoveringScrollView scroll_view;//扩展的ScrollView
    /**
     * Scroll distance at which the title bar background reaches full opacity; it is 0 until
     * onWindowFocusChanged sets it to dm_width.
     */
    private int searchLayoutTop;//滑动的距离

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The receiver reacts to every "check.reward" broadcast while the activity exists;
        // onDestroy unregisters it, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check.reward");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onSetView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.Width = dm.widthPixels;
        this.Height = dm.heightPixels;
        detailsItemses = new ArrayList<>();
        jsonResolver = JsonResolver.getInstance(getActivity());
        // Read before the views are bound because later network requests and click handlers all
        // use it; a missing extra leaves it null.
        targetId = getIntent().getStringExtra("targetId");
        details_bg = findViewById(R.id.details_bg);
        details_top_title_txt = (TextView) findViewById(R.id.details_top_title_txt);
        details_back_id = (ImageView) findViewById(R.id.details_back_id);
        details_chat = (TextView) findViewById(R.id.details_chat);
        details_raward = (LinearLayout) findViewById(R.id.details_raward);
        details_follow = (TextView) findViewById(R.id.details_follow);
        details_signature = (TextView) findViewById(R.id.details_signature);
        referral_ll = (LinearLayout) findViewById(R.id.referral_ll);
        details_sex = (ImageView) findViewById(R.id.details_sex);
        details_dist = (TextView) findViewById(R.id.details_dist);
        details_referral = (TextView) findViewById(R.id.details_referral);
        details_money = (TextView) findViewById(R.id.details_money);
        details_listview = (MyListView) findViewById(R.id.details_listview);
        details_head = (ImageView) findViewById(R.id.details_head);
        details_head_rl = (RelativeLayout) findViewById(R.id.details_head_rl);
        right_img = (ImageView) findViewById(R.id.details_right_img);
        right_img.setImageResource(R.drawable.more_img);
        right_img.setVisibility(View.VISIBLE);

        details_nuu_ll0 = (LinearLayout) findViewById(R.id.details_nuu_ll0);
        details_nuu_ll1 = (LinearLayout) findViewById(R.id.details_nuu_ll1);
        details_nuu_ll2 = (LinearLayout) findViewById(R.id.details_nuu_ll2);
        //头像区域高度与宽度一致
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) details_head_rl.getLayoutParams();
        // Copies the declared width value from the layout params into height so the avatar area is
        // square; the value may be a pixel size or a layout constant such as MATCH_PARENT, not a
        // measured size.
        layoutParams.height = layoutParams.width;
        details_head_rl.setLayoutParams(layoutParams);

        details_gridview = (GridView) findViewById(R.id.details_gridview);
        srl_view = (CustomSwipeRefreshLayout) findViewById(R.id.details_srl);

        details_totalcnt = (TextView) findViewById(R.id.details_totalcnt);
        details_follow_people = (TextView) findViewById(R.id.details_follow_people);

        activity_details_view = findViewById(R.id.activity_details_view);

        scroll_view = (HoveringScrollView) findViewById(R.id.scroll_view);

        details_chat.setOnClickListener(this);
        details_raward.setOnClickListener(this);
        details_follow.setOnClickListener(this);
        srl_view.setCustomOnRefreshListener(this);
        right_img.setOnClickListener(this);

        // The footer view is inflated here but only added to the list in onBindData, so onSetView
        // has to run before onBindData.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footrview_bar = (ProgressBar) loadMoreView.findViewById(R.id.footrview_bar);
        footrview_load = (TextView) loadMoreView.findViewById(R.id.footrview_load);

        //设置滚动监听
        scroll_view.setOnScrollListener(new HoveringScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Maps scroll distance to title bar alpha; with searchLayoutTop 1080 and scrollY
                // 540 the middle branch gives 0.5, and from 1080 upward alpha is 1. While
                // searchLayoutTop is still 0 the first branch matches every scrollY, so the
                // division never runs with a zero divisor.
                if (scrollY >= searchLayoutTop) {
                    details_bg.setAlpha(1);
                } else if (scrollY > 0) {
                    float f = (float) scrollY / (float) searchLayoutTop;
                    details_bg.setAlpha(f);
                } else {
                    details_bg.setAlpha(0);
                }
            }
        });
    }

    //滑动超过头像高度后标题栏背景完全不透明
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Set here rather than in onSetView because dm_width is read when the window gains
            // focus; the fade distance equals the screen width, which matches the square avatar
            // area when the avatar fills that width.
            searchLayoutTop = dm_width;
        }
    }

    @Override
    protected void onBindData() {
        // The popup shown when chat is tapped without a reward; its confirm button opens
        // RawardActivity with chat_type true, and whichever button is pressed, the popup is
        // dismissed after the switch.
        pop = new PopuWindowFollow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.follow_cancel:
                        pop.dismiss();//dismiss为让其消失掉
                        break;
                    case R.id.follow_confirm:
                        // chat_type true marks a reward made to unlock chat, unlike the reward
                        // button, which passes false.
                        Intent raward = new Intent(DetailsActivity.this, RawardActivity.class);
                        raward.putExtra("targetId", targetId);
                        raward.putExtra("chat_type", true);
                        startActivity(raward);
                        overridePendingTransition(R.anim.push_in, R.anim.stop_anim);
                        break;
                    default:
                        break;
                }
                pop.dismiss();
            }
        }, "打赏后开启聊天");

        // Must be read before the tap and refresh handlers run, since both branch on details_type.
        details_type = getIntent().getIntExtra("isuu", 0);
        if (details_type == 1) {//优融逻辑
            details_nuu_ll0.setVisibility(View.GONE);
            details_nuu_ll1.setVisibility(View.GONE);
            details_nuu_ll2.setVisibility(View.GONE);
        }
        datas = new ArrayList<>();
        tag_adapter = new TagAdapter(this, datas);
        adapter = new DetailsAdapter(this, detailsItemses, details_listview);
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        details_listview.addFooterView(loadMoreView);
        details_listview.setOnScrollListener(new ListViewOnscrollLister(adapter));
        details_listview.setAdapter(adapter);
        details_gridview.setAdapter(tag_adapter);
        // Starts a refresh through the custom layout, which leads to onRefresh and so to the first
        // load.
        srl_view.setAutoRefresh();
        //添加listview 底部加载更多
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a page request is in flight, so repeated taps are
                // ignored until a handler message hides it again.
                if (footrview_bar.getVisibility() == View.VISIBLE) return;
                footrview_bar.setVisibility(View.VISIBLE);
                footrview_load.setText(R.string.list_footview_loading);
                if (details_type != 1) {//优融逻辑
                    queryItemses(page_number);
                }

            }
        });
        details_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent check_lg;
        switch (v.getId()) {
            case R.id.details_raward://打赏目标人物
                // The reward, follow, chat and more buttons share this login gate: an empty
                // loginId opens LoginActivity with "details" set to 1 and request code 0, which
                // onActivityResult listens for.
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                } else {
                    if (keepDataLocal.getData("loginId").isEmpty()) {
                        check_lg = new Intent(this, LoginActivity.class);
                        check_lg.putExtra("details", 1);
                        startActivityForResult(check_lg, 0);
                    } else {
                        Intent raward = new Intent(this, RawardActivity.class);
                        raward.putExtra("targetId", targetId);
                        // chat_type false marks a reward made from the reward button rather than
                        // from the chat popup.
                        raward.putExtra("chat_type", false);
                        startActivity(raward);
                        overridePendingTransition(R.anim.push_in, R.anim.stop_anim);
                    }
                }
                break;
            case R.id.details_follow://关注某人
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                } else {
                    // Following needs the loaded profile; before queryDetails has parsed one, the
                    // tap does nothing.
                    if (detailsData != null && detailsData.getLoginId() != null) {
                        followUU(detailsData.getLoginId());
                    }
                }
                break;
            case R.id.details_chat:
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                } else if (targetId.equals(KeepDataLocal.getInstance(this).getData("loginId"))) {
                    Toast.makeText(this, R.string.chat_status_true, Toast.LENGTH_SHORT).show();
                } else {
                    // reward_tag comes from the last checkReward response; it starts false, so
                    // until a check reports a non-zero count the popup is shown instead of the
                    // chat.
                    if (reward_tag) {
                        Intent chat = new Intent(this, ChatActivity.class);
                        chat.putExtra("userId", targetId);
                        startActivity(chat);
                    } else {
                        // The popup is anchored to the view with id top_title_txt and centred.
                        pop.showAtLocation((View) getActivity().findViewById(R.id.top_title_txt), Gravity.CENTER, 0, 0);//打赏后开启聊天
                    }
                }
                break;
            case R.id.details_right_img:
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                } else {
                    // A new popup is built on every tap; its listener dismisses it after any
                    // button, and only more_report opens ReportActivity.
                    popWindowMore = new PopWindowMore(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.more_report:
                                    //跳转到投诉页
                                    Intent intent = new Intent(DetailsActivity.this, ReportActivity.class);
                                    // An empty squareId together with targetId marks a report
                                    // about the user rather than about one post.
                                    intent.putExtra("squareId", "");
                                    intent.putExtra("targetId", targetId);
                                    startActivity(intent);
                                    break;
                            }
                            popWindowMore.dismiss();
                        }

                    });
                    popWindowMore.showAtLocation((View) findViewById(R.id.data_ll), Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the code the login gate uses, and result code 0 equals
        // Activity.RESULT_CANCELED, so this also runs when LoginActivity closes without setting a
        // result; the login state is then checked separately.
        if (requestCode == 0 && resultCode == 0) {
            checkReward(targetId);
            if (!keepDataLocal.getData("loginId").isEmpty()) {
                if (!keepDataLocal.getData("loginId").isEmpty()) {
                    // Once a user is logged in, EaseUI resolves chat user profiles through
                    // getUserInfo.
                    easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
                        @Override
                        public EaseUser getUser(String username) {
                            return getUserInfo(username);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh path depends on details_type: 1 calls queryData, any other value calls
        // queryDetails, which also reloads page 1 of the post list.
        if (details_type == 1) {
            queryData(targetId);
        } else {
            queryDetails(targetId);
        }
    }

    /**
     * Created during construction, so it handles messages on the looper of the thread that builds
     * the activity. Codes: 0 toggles the follow state, 1 binds the profile, 2 ends a load-more, 3
     * marks the list as complete and 4 shows a network error in the footer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://切换关注状态
                    // The follow state is read back from the button label, so each message 0 flips
                    // it: "not following" becomes "following" with the follower count raised by
                    // one, and the reverse lowers it by one.
                    String follow_tag = details_follow.getText().toString();
                    if (follow_tag.equals(getResources().getString(R.string.follow_false))) {
                        // The count text must parse as an integer; with "12" shown, following
                        // makes it "13".
                        details_follow_people.setText("" + (Integer.parseInt(details_follow_people.getText().toString()) + 1));
                        details_follow.setText(getResources().getString(R.string.follow_true));
                        details_follow.setBackgroundResource(R.drawable.btn_small_gray_selector1);
                        details_follow.setTextColor(getResources().getColor(android.R.color.white));
                    } else {
                        details_follow_people.setText("" + (Integer.parseInt(details_follow_people.getText().toString()) - 1));
                        details_follow.setText(getResources().getString(R.string.follow_false));
                        details_follow.setBackgroundResource(R.drawable.btn_small_gray_selector);
                        details_follow.setTextColor(getResources().getColor(android.R.color.black));
                    }
                    break;
                case 1://详情数据加载完成
                    // Without parsed details only the refresh spinner and list are updated; this
                    // happens when checkReward or queryItemses posts message 1 before any profile
                    // arrives.
                    if (detailsData == null) {
                        srl_view.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    // jd and wd are stored as strings in KeepData and must parse as doubles; they
                    // are passed as wd then jd, followed by loc element 1 and element 0, in that
                    // order.
                    double jd = Double.parseDouble(KeepData.getInstance(DetailsActivity.this).getData("jd"));
                    double wd = Double.parseDouble(KeepData.getInstance(DetailsActivity.this).getData("wd"));
                    srl_view.setRefreshing(false);
                    details_dist.setText("" + DensityUtil.DistanceOfTwoPoints(wd, jd, Double.parseDouble(detailsData.getLoc().get(1)), Double.parseDouble(detailsData.getLoc().get(0))));
                    if (detailsData.getSex().equals("man")) {//性别
                        details_sex.setImageResource(R.drawable.sex_man);
                        details_referral.setTextColor(getResources().getColor(R.color.man));
                    } else {
                        details_sex.setImageResource(R.drawable.sex_woman);
                        details_referral.setTextColor(getResources().getColor(R.color.woman));
                    }
                    details_totalcnt.setText(getResources().getString(R.string.details_moods) + detailsData.getTotalCnt());
                    StringBuffer buffer = new StringBuffer();
                    // Builds the introduction line from optional parts joined by commas; birthday
                    // "1995-03-12" yields "95" from substring(2, 4), followed by the constellation
                    // and guise text.
                    if (!detailsData.getBirthday().equals("")) {//设置年龄和星座
                        buffer.append(detailsData.getBirthday().substring(2, 4) + "年" + getConstellations(detailsData.getBirthday()) + detailsData.getGuise_table());
                    }
                    // The height field is compared with the literal string "null", so an absent
                    // height arrives as that text rather than as an empty string.
                    if (!detailsData.getHeight().equals("null")) {//身高
                        if (buffer.length() != 0) {
                            buffer.append(",");
                        }
                        buffer.append("身高" + detailsData.getHeight() + "cm");
                    }
                    if (!detailsData.getTrait_table().equals("")) {//是一个
                        if (buffer.length() != 0) {
                            buffer.append(",");
                        }
                        buffer.append("是一个" + detailsData.getTrait_table() + "的" + detailsData.getProfession_table());
                    }
                    // With no part present the whole introduction row is hidden instead of showing
                    // an empty line.
                    if (buffer.length() == 0) {
                        referral_ll.setVisibility(View.GONE);
                    } else {
                        details_referral.setText(buffer);
                    }

                    // The signature is hidden when it is empty or the literal text "null".
                    if (detailsData.getSignature().equals("null") || detailsData.getSignature().isEmpty()) {
                        details_signature.setVisibility(View.GONE);
                    } else {
                        details_signature.setText(detailsData.getSignature());
                    }

                    details_follow_people.setText(detailsData.getFollowCnt());//追随人数
                    // Worth is parsed as an integer and divided by 100 with integer division, so
                    // "2599" is shown as "25".
                    details_money.setText("" + Integer.parseInt(detailsData.getWorth()) / 100);
                    details_top_title_txt.setText(detailsData.getNick());
                    adapter.notifyDataSetChanged();
                    tag_adapter.notifyDataSetChanged();
                    //判断是否已经关注好友
                    if (detailsData.getFollowed().equals("true")) {
                        details_follow.setText(getResources().getString(R.string.follow_true));
                        details_follow.setTextColor(getResources().getColor(android.R.color.white));
                        details_follow.setBackgroundResource(R.drawable.btn_small_gray_selector1);
                    } else {
                        details_follow.setText(getResources().getString(R.string.follow_false));
                        details_follow.setBackgroundResource(R.drawable.btn_small_gray_selector);
                    }
                    // Requests a square thumbnail sized to dm_width, e.g. with 1080 the URL ends
                    // in "?imageMogr2/thumbnail/!1080x1080r"; img_bg1 is shown while it loads and
                    // on error.
                    AppController.getInstance().getImageLoader().get(detailsData.getHead() + "?imageMogr2/thumbnail/!" + dm_width + "x" + dm_width + "r", ImageLoader.getImageListener(details_head, R.drawable.img_bg1, R.drawable.img_bg1));
                    // The cover view fades out only the first time details bind; later refreshes
                    // find it already GONE.
                    if (activity_details_view.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.alpha_out);
                        activity_details_view.startAnimation(animation);
                        activity_details_view.setVisibility(View.GONE);
                    }
                    break;
                // Messages 2, 3 and 4 all stop the spinner, refresh the list and hide the footer
                // progress bar, so a new load-more tap is accepted again; they differ only in the
                // footer text.
                case 2://加载更多完成
                    srl_view.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_add_loading);
                    break;
                // Also sent after message 1 or 2 when a page holds fewer than 10 posts, so the
                // footer ends on "no more content".
                case 3://没有更多内容
                    srl_view.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_content_null);
                    break;
                case 4://网络错误
                    srl_view.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_net_err);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles "check.reward": it re-checks reward status, switches the button to following unless
     * it already shows that, and opens the chat when the "check" extra is 0.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkReward(targetId);
            // Message 0 toggles by label, so it is sent only when the button does not already read
            // "following"; sending it then would unfollow in the view.
            if (!details_follow.getText().toString().equals(getResources().getString(R.string.follow_true))) {
                handler.sendEmptyMessage(0);
            }
            //check 为0时打赏后直接进入聊天
            if (intent.getIntExtra("check", 1) == 0) {
                // The "check" extra defaults to 1, so a broadcast without it never opens the chat.
                Intent chat = new Intent(DetailsActivity.this, ChatActivity.class);
                chat.putExtra("userId", targetId);
                startActivity(chat);
            }
        }
    };

    /**
     * 检查用户是否具备可以聊天的资格
     */
    public void checkReward(String uu) {
        // Sends loginId and token with the target, so it is meaningful only for a logged-in
        // viewer; onActivityResult and queryDetails call it as well as the receiver.
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.friend.check");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("targetId", uu);//被打赏人
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                JsonResolver jsonResolver = JsonResolver.getInstance(getApplicationContext());
                Map checkLogin = jsonResolver.checkLogin(json);
                // Message 1 is posted before reward_tag changes, so the profile rebind does not
                // depend on the new value.
                if (checkLogin.get("code").equals("9000")) {
                    // Message 1 also rebinds the whole profile after each reward check. It skips
                    // the rebind while queryDetails has not yet parsed any details.
                    handler.sendEmptyMessage(1);
                    JSONObject jsonObject = JsonResolver.changeJson((String) checkLogin.get("data"));
                    int count = jsonObject.getInt("count");
                    // A count of 0 means no reward to this user has been recorded and chat stays
                    // locked; any other count unlocks it.
                    if (count == 0) {
                        reward_tag = false;
                    } else {
                        reward_tag = true;
                    }
                } else {
                    reward_tag = false;
                }
            }
        }, map);
    }

    /**
     * 获取详情页面信息
     */
    @Override
    public void queryDetails(final String targetId) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.youl.get");
        // The viewer's loginId is optional here; it is sent only when present, so guests can still
        // load a profile.
        if (!keepDataLocal.getData("loginId").equals("")) {
            map.put("loginId", keepDataLocal.getData("loginId"));
        }
        map.put("targetId", targetId);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override

            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                Map map = jsonResolver.checkLogin(json);
                if (map.get("code").equals("9000")) {
                    String details = (String) map.get("data");
                    // An empty data string leaves detailsData and the tags unchanged, so message 1
                    // later takes its null branch on a first load.
                    if (!details.isEmpty()) {//说明有数据--->解析数据
                        detailsData = jsonResolver.getDetails(JsonResolver.changeJson(details));
                        datas.clear();
                        datas.addAll(detailsData.getTags());
                    }
                    // The reward check and the first page of posts run after each successful
                    // profile load; both callbacks may post message 1, so the profile can be bound
                    // more than once.
                    checkReward(targetId);
                    queryItemses(1, true);
                } else {
                    // The post list is still loaded on failure so the spinner is stopped by a
                    // later handler message.
                    queryItemses(1, true);
                    CustomToast.showToast(getBaseContext(), "" + map.get("message"), 1000);
                }
            }
        }, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * 关注或取消关注用户
     */
    public void followUU(String uu) {
        // The same call follows or unfollows; on success message 0 flips the button based on its
        // current label.
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.follow.alike");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("targetId", uu);//目标的ID
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                Map checkLogin = JsonResolver.getInstance(getActivity()).checkLogin(json);
                if (checkLogin.get("code").equals("9000")) {
                    handler.sendEmptyMessage(0);
                } else {
                    CustomToast.showToast(getBaseContext(), "" + checkLogin.get("message"), 1000);
                }
            }
        }, map);
    }

    /**
     * 获取心情
     */
    public void queryItemses(int page) {
        // Load-more entry point: tag false appends to the list instead of replacing it.
        queryItemses(page, false);
    }

    /**
     * Fetches one page of posts by page number; tag true means a refresh, which replaces the list
     * and restarts the paging.
     */
    public void queryItemses(final int page, final boolean tag) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.photo.list.get");
        map.put("loginId", targetId);
        // Page size 10 is also the threshold below which a page counts as the last one.
        map.put("pageSize", "10");
        map.put("pageNo", page + "");
        NetworkTools.getInstance(getActivity()).netPost(new Callback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onData(String data) throws JSONException {
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map checkLogin = jsonResolver.checkLogin(json);
                if (checkLogin.get("code").equals("9000")) {
                    JSONArray jsonArray = new JSONArray((String) checkLogin.get("data"));
                    if (jsonArray.length() != 0) {
                        // On refresh the list is replaced and page_number ends at 2, since page 1
                        // is already shown; on load-more, e.g. with page_number 3, the posts are
                        // appended and it becomes 4.
                        if (tag) {
                            detailsItemses.clear();
                            detailsItemses.addAll(jsonResolver.getSquItem(jsonArray));
                            // The JSON array is parsed again here by a second getSquItem call only
                            // to count the posts; with 7 posts, message 3 follows the 1 or 2.
                            page_number = 1;
                            page_number++;
                            handler.sendEmptyMessage(1);
                        } else {
                            detailsItemses.addAll(jsonResolver.getSquItem(jsonArray));
                            page_number++;
                            handler.sendEmptyMessage(2);
                        }
                        if (jsonResolver.getSquItem(jsonArray).size() < 10) {
                            handler.sendEmptyMessage(3);//加载完成
                        }
                    } else {//后台返回为空时--->判断内容是否为空
                        // An empty page on refresh clears the old posts and resets paging; on
                        // load-more the list is kept and only marked as complete.
                        if (tag) {
                            detailsItemses.clear();
                            page_number = 1;
                        }
                        handler.sendEmptyMessage(3);//没有更多内容了
                    }
                } else {
                    CustomToast.showToast(getBaseContext(), "" + checkLogin.get("message"), 1000);
                    // Code "0000" is treated as a network error and any other failure code as
                    // empty content; both show the server message as a toast first.
                    if (checkLogin.get("code").equals("0000")) {
                        handler.sendEmptyMessage(4);//网络错误
                    } else {
                        handler.sendEmptyMessage(3);//内容为空
                    }
                }
            }
        }, map);
    }
}
