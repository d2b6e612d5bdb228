/*
 * Shows one post, picked by the "squareId" intent extra: author avatar, sex, age, nick, view
 * count, text, pictures, like count and a grid of users from a like list. Network callbacks parse
 * each JSON reply and either post to the handler (message 1 redraws the whole post, message 2
 * shows the liked state) or update fields and views directly. reward_tag is set by checkReward
 * from the server's count and refreshed through the "check.reward" broadcast; it decides whether
 * the chat button opens the chat or a popup leading to RawardActivity. Chat, reward, like and the
 * more menu need a stored loginId; otherwise they start LoginActivity for result, and
 * onActivityResult refetches afterwards. onSetView must run before onBindData, because onBindData
 * uses the views and the adapter that onSetView creates.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.evrinor.R;
import com.evrinor.adapter.RewardAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.FindSquItems;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.RewardUser;
import com.evrinor.data.SquDetilsData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.ImgHelper;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.PopWindowMore;
import com.evrinor.widget.PopuWindowFollow;
import com.evrinor.widget.PopuWindowRaward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquDetailsActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = SquDetailsActivity.class.getSimpleName();
    private TextView squ_details_age;
    private ImageView squ_details_sex;
    private ImageView squ_like_result;
    private TextView squ_details_context;
    private TextView top_right_txt;
    CircleImageView img;
    ImageView squ_closely;
    RelativeLayout squ_reward_id;
    private TextView squ_details_user, squ_details_totalcnt;
    /**
     * Stays null until detailUU gets a "9000" reply with non-empty data, and is replaced on each
     * such reply. Both handler cases read it without a null check; only the avatar click tests it.
     */
    private SquDetilsData squDetilsData = null;
    KeepDataLocal keepDataLocal;
    LinearLayout squ_details_lsit;
    LinearLayout squ_like_id;
    ImageView details_favour_img;
    TextView details_favour_number, details_favour_txt;
    public String squareId;
    private GridView squ_details_looker_list;
    private RewardAdapter rewardAdapter;
    /**
     * Backing list shared with rewardAdapter. queryLookr clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    ArrayList<RewardUser> rewardUsers;
    ArrayList<ImageView> lookr_list;
    /**
     * One view per picture of the current post, rebuilt by handler message 1. Its index equals the
     * picture index that is later passed to ImageActivity.
     */
    ArrayList<ImageView> imageViews;
    PopuWindowRaward raward;
    /**
     * False until checkReward gets a reply. It becomes true when the server's count is non-zero,
     * and it is reset to false on any other reply code.
     */
    public boolean reward_tag;
    ImageView right_img;
    /**
     * Author id from the intent, read in onBindData. It is used for the chat, reward, profile and
     * report screens and for the reward check.
     */
    String targetId;
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper and its view updates run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AppController.getInstance().getImageLoader()
                            .get(squDetilsData.getHead(),
                                    ImageLoader.getImageListener(img, R.drawable.img_bg1, R.drawable.img_bg1));
                    // Any sex value other than "woman" gets the man icons.
                    if (squDetilsData.getSex().equals("woman")) {
                        squ_details_sex.setImageResource(R.drawable.personal_woman);
                        squ_closely.setImageResource(R.drawable.woman_btn);
                    } else {
                        squ_details_sex.setImageResource(R.drawable.personal_man);
                        squ_closely.setImageResource(R.drawable.man_btn);
                    }
                    squ_details_user.setText(squDetilsData.getNick());
                    squ_details_totalcnt.setText(squDetilsData.getVisited() + "人看过");
                    // The text view is hidden when the content is empty, so a post that has only
                    // pictures leaves no blank gap.
                    squ_details_context.setVisibility(squDetilsData.getContent().isEmpty() ? View.GONE : View.VISIBLE);
                    squ_details_age.setText(squDetilsData.getAge());
                    squ_details_context.setText(squDetilsData.getContent());
                    details_favour_number.setText("(" + squDetilsData.getTotalCnt() + ")");
                    // Only the exact string "true" switches on the liked styling. Nothing in this
                    // case switches it back off.
                    if (squDetilsData.getAliked().equals("true")) {
                        details_favour_txt.setText("已赞");
                        details_favour_txt.setTextColor(getResources().getColor(R.color.favour));
                        details_favour_number.setTextColor(getResources().getColor(R.color.favour));
                        details_favour_img.setImageResource(R.drawable.favour_ico1);
                    }

                    // Each time message 1 is handled, squ_details_lsit and imageViews are cleared
                    // and one ImageView is appended per picture.
                    squ_details_lsit.removeAllViews();
                    imageViews.clear();
                    for (int i = 0; i < squDetilsData.getFindSquItemses().size(); i++) {
                        // This local img shadows the avatar field of the same name for the rest of
                        // the loop.
                        ImageView img = new ImageView(SquDetailsActivity.this);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        img.setLayoutParams(layoutParams);
                        img.setPadding(0, 5, 0, 5);
                        AppController.getInstance().getImageLoader()
                                .get(squDetilsData.getFindSquItemses().get(i).getPath()
                                                + "?imageMogr2/thumbnail/" + dm_width + "x",
                                        ImgHelper.getImageListener(img, R.drawable.img_bg1, R.drawable.img_bg1));
                        // CENTER_CROP together with adjustViewBounds lets each picture keep its
                        // own aspect ratio at full width, since the height is WRAP_CONTENT.
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        img.setAdjustViewBounds(true);
                        imageViews.add(img);
                        squ_details_lsit.addView(img);
                    }
                    for (int i = 0; i < imageViews.size(); i++) {
                        // position is copied into a final local so that each listener opens its
                        // own picture. The list is re-read at click time from squDetilsData, which
                        // may have been replaced by then.
                        final int position = i;
                        imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<FindSquItems> items = squDetilsData.getFindSquItemses();
                                Intent intent = new Intent(SquDetailsActivity.this, ImageActivity.class);
                                Log.e("data", items.size() + "_" + items.get(position).getPath());
                                intent.putExtra("data", items);
                                intent.putExtra("index", position);
                                startActivity(intent);
                                overridePendingTransition(R.anim.img_input, R.anim.stop_anim);
                            }
                        });
                    }

                    break;
                case 2:
                    // The new count is computed on the device: a TotalCnt of "12" shows "(13)".
                    // squDetilsData is left unchanged, so a later message 1 shows the server's
                    // figure again. parseInt throws if TotalCnt is not an integer.
                    details_favour_number.setText("(" + (Integer.parseInt(squDetilsData.getTotalCnt()) + 1) + ")");
                    // Disabling the like area stops any further clickUU calls from this screen
                    // instance.
                    squ_like_id.setEnabled(false);
                    details_favour_txt.setText("已赞");
                    details_favour_txt.setTextColor(getResources().getColor(R.color.favour));
                    details_favour_number.setTextColor(getResources().getColor(R.color.favour));
                    details_favour_img.setImageResource(R.drawable.favour_ico1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squ_details);
        // The receiver listens for the "check.reward" action, so another screen can ask this one
        // to check the reward state again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("check.reward");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onSetView() {
        rewardUsers = new ArrayList<>();
        imageViews = new ArrayList<>();
        squ_like_id = (LinearLayout) findViewById(R.id.squ_like_id);
        details_favour_txt = (TextView) findViewById(R.id.details_favour_txt);
        details_favour_number = (TextView) findViewById(R.id.details_favour_number);
        details_favour_img = (ImageView) findViewById(R.id.details_favour_img);
        squ_like_result = (ImageView) findViewById(R.id.squ_like_result);
        // This single id drives detailUU, queryLookr, clickUU and the report screen.
        squareId = getIntent().getStringExtra("squareId");
        squ_details_lsit = (LinearLayout) findViewById(R.id.squ_details_lsit);
        img = (CircleImageView) findViewById(R.id.squ_details_img);
        squ_closely = (ImageView) findViewById(R.id.squ_closely);
        squ_reward_id = (RelativeLayout) findViewById(R.id.squ_reward_id);
        squ_details_user = (TextView) findViewById(R.id.squ_details_user);
        squ_details_sex = (ImageView) findViewById(R.id.squ_details_sex);
        squ_details_totalcnt = (TextView) findViewById(R.id.squ_details_totalcnt);
        squ_details_context = (TextView) findViewById(R.id.squ_details_context);
        squ_details_age = (TextView) findViewById(R.id.squ_details_age);
        squ_details_looker_list = (GridView) findViewById(R.id.squ_details_looker_list);
        top_right_txt = (TextView) findViewById(R.id.top_right_txt);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setImageResource(R.drawable.more_img);
        right_img.setVisibility(View.VISIBLE);
        // The adapter is given the same rewardUsers list that queryLookr mutates later.
        rewardAdapter = new RewardAdapter(this, rewardUsers);
    }

    @Override
    protected void onBindData() {
        // This popup appears when chat is asked for without a reward. Confirm opens RawardActivity
        // with chat_type true, and every click ends in the dismiss at the bottom of the listener.
        pop = new PopuWindowFollow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.follow_confirm:
                        Intent raward = new Intent(SquDetailsActivity.this, RawardActivity.class);

                        raward.putExtra("targetId", targetId);
                        raward.putExtra("chat_type", true);
                        startActivity(raward);
                        overridePendingTransition(R.anim.push_in, R.anim.stop_anim);
                        break;
                    case R.id.follow_cancel:
                        pop.dismiss();
                        break;

                }

                pop.dismiss();
            }
        }, "打赏后开启聊天");
        squ_details_looker_list.setAdapter(rewardAdapter);

        keepDataLocal = KeepDataLocal.getInstance(this);
        // targetId has to be read before checkReward below, which sends it to the server.
        targetId = getIntent().getStringExtra("targetId");
        // Details are always requested, but the reward check runs only when a loginId is stored.
        detailUU(squareId);
        if (!keepDataLocal.getData("loginId").equals("")) {
            checkReward(targetId);
        }
        setTitle(true, "详情", 1);
        top_right_txt.setText("举报");
        img.setOnClickListener(this);
        squ_closely.setOnClickListener(this);
        squ_like_id.setOnClickListener(this);
        squ_reward_id.setOnClickListener(this);
        top_right_txt.setOnClickListener(this);
        right_img.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("check.reward");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.squ_details_img:
                // Avatar clicks do nothing until the details have loaded, because the nick comes
                // from squDetilsData.
                if (squDetilsData != null) {
                    Intent intent = new Intent(this, DetailsActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("nick", squDetilsData.getNick());
                    startActivity(intent);
                }
                break;
            case R.id.squ_closely:
                // The login gate starts LoginActivity with request code 0 and extra details=1, and
                // onActivityResult answers that request. The same gate is repeated for reward,
                // like and the more menu.
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    Intent check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                    return;
                }
                // Chat with oneself is refused by comparing targetId with the stored loginId.
                if (targetId.equals(KeepDataLocal.getInstance(this).getData("loginId"))) {
                    Toast.makeText(this, "不能与自己聊天", Toast.LENGTH_SHORT).show();
                    return;
                }
                // reward_tag holds the latest checkReward reply. If no reply has arrived yet it is
                // false, so the popup is shown.
                if (reward_tag) {
                    Intent chat = new Intent(SquDetailsActivity.this, ChatActivity.class);
                    chat.putExtra("userId", targetId);

                    startActivity(chat);
                } else {
                    pop.showAtLocation((View) getActivity().findViewById(R.id.top_title_txt), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.squ_reward_id:
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    Intent check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                    return;
                }
                Intent raward = new Intent(this, RawardActivity.class);
                raward.putExtra("targetId", targetId);
                raward.putExtra("chat_type", false);
                startActivity(raward);
                overridePendingTransition(R.anim.push_in, R.anim.stop_anim);
                break;
            case R.id.squ_like_id:
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    Intent check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                    return;
                }
                clickUU(squareId);
                break;
            case R.id.right_img:
                if (keepDataLocal.getData("loginId").isEmpty()) {
                    Intent check_lg = new Intent(this, LoginActivity.class);
                    check_lg.putExtra("details", 1);
                    startActivityForResult(check_lg, 0);
                    return;
                }
                // A new menu is built on every click. Only more_report opens a screen, and any
                // click dismisses the menu.
                popWindowMore = new PopWindowMore(SquDetailsActivity.this, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.more_report:
                                Intent report = new Intent(SquDetailsActivity.this, ReportActivity.class);
                                report.putExtra("squareId", squareId);
                                report.putExtra("targetId", targetId);
                                startActivity(report);
                                break;
                        }
                        popWindowMore.dismiss();

                    }

                });
                popWindowMore.showAtLocation((View) SquDetailsActivity.this.findViewById(R.id.data_ll), Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the login screen returns with request code 0 and result code 0, details are
        // refetched. This lets the liked state reflect the user, and the reward state is checked
        // again when a login is stored.
        if (requestCode == 0 && resultCode == 0) {
            detailUU(squareId);
            if (!keepDataLocal.getData("loginId").isEmpty())
                if (!keepDataLocal.getData("loginId").isEmpty()) {
                    checkReward(targetId);
                    // When a login is stored, EaseUI gets a profile provider that resolves each
                    // username through getUserInfo.
                    easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
                        @Override
                        public EaseUser getUser(String username) {
                            return getUserInfo(username);
                        }
                    });
                }

        }
    }

    private void clickUU(String squareId) {
        // The like request carries method, loginId, token and squareId, and is posted through
        // NetworkTools.
        Map<String, String> map = new HashMap();
        map.put("method", "tty.click.alike");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("squareId", squareId);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {

                JSONObject json = new JSONObject(data);
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                Map<String, Object> json_map = jsonResolver.checkLogin(json);
                // Only code "9000" counts as success. The handler then shows the liked state,
                // while squ_like_result is visible only for the length of the animation. Any other
                // code shows the server's message through CustomToast.
                if (json_map.get("code").equals("9000")) {
                    handler.sendEmptyMessage(2);
                    Animation animation = AnimationUtils.loadAnimation(SquDetailsActivity.this, R.anim.click_img);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            squ_like_result.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            squ_like_result.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    squ_like_result.startAnimation(animation);

                } else {
                    CustomToast.showToast(getBaseContext(), "" + json_map.get("message"), 1000);
                }
            }
        }, map);
    }

    /**
     * The parameter is named targetId but receives the post id, which is sent as "squareId".
     * loginId is added only when stored, so viewers who are not logged in still get the details.
     */
    private void detailUU(String targetId) {

        Map<String, String> map = new HashMap();
        map.put("method", "tty.square.detail.get");
        if (!keepDataLocal.getData("loginId").equals("")) {
            map.put("loginId", keepDataLocal.getData("loginId"));
        }
        map.put("squareId", targetId);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                Map<String, Object> json_map = jsonResolver.checkLogin(json);
                if (json_map.get("code").equals("9000")) {
                    // Empty data keeps the previous squDetilsData, yet message 1 is still sent and
                    // redraws from it.
                    if (!json_map.get("data").toString().isEmpty())
                        squDetilsData = jsonResolver.getSquDetilsData(JsonResolver.changeJson(json_map.get("data").toString()));
                    handler.sendEmptyMessage(1);
                } else {
                    CustomToast.showToast(getBaseContext(), "" + json_map.get("message"), 1000);
                }
            }
        }, map);
        // queryLookr is called right after the detail request is posted, not from its reply, so
        // the two requests run independently.
        queryLookr();
    }

    /**
     * Asks for page 1 with 20 entries. On "9000" it replaces the rewardUsers contents and tells
     * the adapter to refresh. Any other code leaves the grid as it was and shows no message.
     */
    public void queryLookr() {

        Map<String, String> map = new HashMap();
        map.put("method", "tty.aliked.list.get");
        if (!keepDataLocal.getData("loginId").equals("")) {
            map.put("loginId", keepDataLocal.getData("loginId"));
        }
        map.put("squareId", squareId);
        map.put("pageSize", "20");
        map.put("pageNo", "1");
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                Map<String, Object> json_map = jsonResolver.checkLogin(json);
                if (json_map.get("code").equals("9000")) {
                    rewardUsers.clear();
                    rewardUsers.addAll(jsonResolver.getRward(JsonResolver.changeJsonArray((String) json_map.get("data"))));
                    rewardAdapter.notifyDataSetChanged();

                }
            }
        }, map);
    }

    /**
     * The public one-argument form never opens the chat; it only refreshes reward_tag.
     */
    public void checkReward(String uu) {
        checkReward(uu, false);
    }

    /**
     * The token is taken from the static BaseActivity.keepDataLocal, while loginId comes from this
     * activity's field. A count of 0 sets reward_tag false and any other count, such as 3, sets it
     * true.
     */
    private void checkReward(String uu, final boolean openChat) {
        Map<String, String> map = new HashMap();
        map.put("method", "tty.friend.check");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", BaseActivity.keepDataLocal.getData("token"));
        map.put("targetId", uu);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                JsonResolver jsonResolver = JsonResolver.getInstance(getApplicationContext());
                Map<String, Object> json_maps = jsonResolver.checkLogin(json);
                if (json_maps.get("code").equals("9000")) {
                    JSONObject jsonObject = JsonResolver.changeJson((String) json_maps.get("data"));
                    int count = jsonObject.getInt("count");

                    if (count == 0)
                        reward_tag = false;
                    else
                        reward_tag = true;

                    // The chat opens only when the caller asked for it and the server confirmed a
                    // reward. It uses the targetId field rather than uu, and in this class the two
                    // hold the same id.
                    if (reward_tag && openChat) {
                        Intent chat = new Intent(SquDetailsActivity.this, ChatActivity.class);

                        chat.putExtra("userId", targetId);

                        startActivity(chat);
                    }

                } else {
                    reward_tag = false;
                }
            }
        }, map);
    }

    // Rechecks the reward state and, when the broadcast carries check == 0, opens the chat once the server confirms the reward.
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "check" extra defaults to 1, so only a broadcast that explicitly carries 0
            // can open the chat.
            int check = intent.getIntExtra("check", 1);
            checkReward(targetId, check == 0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching a destroyed activity and starting
        // ChatActivity from it.
        unregisterReceiver(receiver);
    }
}
