/*
 * Shows the signed-in user's profile header above a paged list of their KTV entries. onCreate
 * binds the views, builds two list footers and fetches the profile once. Each onResume resets
 * paging and requests page 1 again. loadEatList parses each response into a fresh page list,
 * appends it to eatInfoPages and rebuilds eatInfoList by joining all pages in order. The adapter
 * is built once over eatInfoList and eatInfoBuffer and afterwards only notified, so those two list
 * objects must stay the same instances while it lives.
 */
package com.evrinor.activity.ktv;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.adapter.ApplyKtvAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.SimpleRequestCallBack;
import com.evrinor.utils.GsonUtils;
import com.evrinor.widget.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplyKtvActivity extends BaseActivity
{

    @Bind(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_signature)
    TextView tvSignature;
    @Bind(R.id.iv_sex_signature)
    ImageView iv_sex_signature;
    @Bind(R.id.ll_signature)
    LinearLayout ll_signature;
    @Bind(R.id.rl_sex_age)
    RelativeLayout rl_sex_age;
    @Bind(R.id.ll_view)
    LinearLayout ll_view;
    @Bind(R.id.elv_eat)
    ExpandableListView elv_eat;

    /**
     * All loaded pages joined in request order; the adapter reads this same object, so it is
     * cleared and refilled rather than replaced.
     */
    List<LastEatInfo> eatInfoList = new ArrayList<LastEatInfo>();
    /**
     * Holds only the first entry of page 1 and is passed to the adapter as its second list.
     */
    List<LastEatInfo> eatInfoBuffer = new ArrayList<LastEatInfo>();
    /**
     * Entries parsed from the latest response only; it is replaced by a new list before each parse.
     */
    List<LastEatInfo> eatInfoCache = new ArrayList<LastEatInfo>();
    /**
     * One list per successful response, in the order the pages arrived.
     */
    List<List<LastEatInfo>> eatInfoPages = new ArrayList<List<LastEatInfo>>();

    ApplyKtvAdapter adapter;
    private View footerView;

    private TextView footerLoadText;
    private ProgressBar footerProgressBar;
    /**
     * The page the next request asks for; it starts at 1 and rises by one after each parsed
     * response.
     */
    private int pageNo = 1;
    DetailsData details;
    private View nullFooterView;
    String apply;

    String remark = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_eat);
        ButterKnife.bind(this);
        initPageViews();
        loadTargetInfo();
    }

    private void initPageViews(){
        apply = getIntent().getStringExtra("apply");
        initTitleBar(true, "K歌", 1);
        ll_view.setVisibility(View.GONE);
        // Inflated without a parent and added to the list only when the first page comes back
        // full.
        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.list_footrview, null);

        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView
                .findViewById(R.id.footerview_load);

        // Tapping the footer requests the next page.
        footerLoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEatList();
            }
        });

        // Empty-state footer; tapping it resets pageNo to 1, so the reload starts over and the
        // page-1 branch clears all lists.
        nullFooterView = View.inflate(this, R.layout.footer_list_null, null);
        nullFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo=1;
                loadEatList();
            }
        });
    }

    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }


    /**
     * Runs after onCreate and again on every return to the screen, so the list is always rebuilt
     * from page 1. Setting adapter to null makes the next success create and set a fresh adapter,
     * and removing both footers first keeps them from being added twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNo=1;
        eatInfoList.clear();
        eatInfoBuffer.clear();
        eatInfoCache.clear();
        eatInfoPages.clear();
        adapter=null;
        elv_eat.removeFooterView(footerView);
        elv_eat.removeFooterView(nullFooterView);
        ll_view.setVisibility(View.GONE);
        loadEatList();
    }

    /**
     * Fades the layout from transparent to opaque over 300 ms; called only when the first response
     * reports no entries.
     */
    final void showLayoutWithFade() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        ll_view.startAnimation(alphaAnimation);
    }

    private void hideLayout() {
        ll_view.setVisibility(View.GONE);
    }

    /**
     * The pageSize of 80 must match the two checks against 80 below, which decide whether more
     * pages exist.
     */
    final void loadEatList(){
        showProgressDialog();
        Map<String, String> map = new HashMap<>();

        map.put("method", "tty.myeat.shuttle");
        map.put("loginId", preferences.getData("loginId"));
        map.put("token", preferences.getData("token"));
        map.put("type", "ktv");
        map.put("pageSize", "80");
        map.put("pageNo", pageNo + "");
        NetworkTools.getInstance(getActivity()).request(new SimpleRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                log("MyAppointJson", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray eatArray = jsonObject.getJSONArray("result");
                    // A page-1 response, whether from onResume or the empty-state footer, discards
                    // everything loaded before it.
                    if (pageNo == 1) {
                        eatInfoList.clear();
                        eatInfoBuffer.clear();
                        eatInfoPages.clear();
                        eatInfoCache.clear();
                    }
                    // A new list each time, so a page already stored in eatInfoPages is never
                    // changed by a later parse.
                    eatInfoCache = new ArrayList<LastEatInfo>();
                    for (int i = 0; i < eatArray.length(); i++) {
                        JSONObject eat = eatArray.getJSONObject(i);
                        LastEatInfo eatInfo = new LastEatInfo();

                        GsonUtils.deser(eat, eatInfo, LastEatInfo.class);
                        eatInfoCache.add(eatInfo);
                    }
                    // Both branches append the page; page 1 also puts its first entry into the
                    // buffer the adapter reads.
                    if (pageNo == 1) {
                        eatInfoBuffer.add(eatInfoCache.get(0));
                        eatInfoPages.add(eatInfoCache);
                    } else {
                        eatInfoPages.add(eatInfoCache);
                    }

                    // A short page marks the end: 35 entries, for example, switches the footer to
                    // its finished text.
                    if (eatInfoCache.size() < 80) {
                        footerProgressBar.setVisibility(View.GONE);
                        footerLoadText.setText("已全部加载");
                    }
                    pageNo += 1;

                    // eatInfoList is still empty only while the first page of this cycle is
                    // handled, and a "none" value in the first entry's result field shows the
                    // empty-state layout and footer.
                    if (eatInfoList.size() <= 0) {
                        showLoading(false);
                        if (eatInfoCache.get(0).result.equals("none")) {
                            showLayoutWithFade();
                            elv_eat.addFooterView(nullFooterView);
                        }
                    }

                    // Joins pages in order: a full page of 80 followed by a page of 12 gives 92
                    // entries.
                    eatInfoList.clear();
                    for (int i = 0; i < eatInfoPages.size(); i++) {
                        eatInfoList.addAll(eatInfoPages.get(i));
                    }

                    if (adapter == null) {
                        adapter = new ApplyKtvAdapter(getActivity(), eatInfoList, eatInfoBuffer);
                        elv_eat.setAdapter(adapter);
                        // The load-more footer is added only when the first page is exactly full,
                        // since a shorter page means no further pages.
                        if (eatInfoCache.size() >= 80) {
                            elv_eat.addFooterView(footerView);
                        }
                    } else {
                        adapter.notifyDataSetChanged();

                    }
                    hideLoading();
                    // After every successful response the footer's progress bar and text are both
                    // hidden and the text is blanked.
                    hideFooter();

                } catch (JSONException e) {
                    hideLoading();
                    handleException(e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // pageNo is left unchanged on failure, so the next request asks for the same page
                // again.
                hideLoading();
            }
        }, map);
    }

    final void hideFooter() {
        footerProgressBar.setVisibility(View.GONE);
        footerLoadText.setText("");
        footerLoadText.setVisibility(View.GONE);
    }

    /**
     * Passes the stored loginId as both loginId and targetId, so the fetched profile is the
     * signed-in user's own.
     */
    private void loadTargetInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.youl.get");
        map.put("loginId", preferences.getData("loginId"));
        map.put("targetId", preferences.getData("loginId"));
        NetworkTools.getInstance(getActivity()).request(new SimpleRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                log(s);
                try {
                    final JSONObject json = new JSONObject(s);
                    details = new DetailsData();
                    GsonUtils.deser(json, details, DetailsData.class);
                    // The header is filled only when the response has a non-empty accountId.
                    if (details.accountId != null && !details.accountId.equals("")) {
                            // The widget updates are posted to the UI thread with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        tvUsername.setText(checkContent(details.nickName, "未填写昵称"));
                                        // A null, empty or literal "null" signature hides the
                                        // signature row.
                                        if ((details.signature==null)||details.signature.equals("")||details.signature.equals("null")){
                                            ll_signature.setVisibility(View.GONE);
                                        }else {
                                            ll_signature.setVisibility(View.VISIBLE);
                                            tvSignature.setText(details.signature);
                                        }
                                        tvAge.setText(details.age + "岁");
                                        String cuttenPhotoUrl = details.cuttenPhotoUrl;
                                        if (cuttenPhotoUrl != null && !cuttenPhotoUrl.equals("")) {
                                            ImageLoader.getInstance().displayImage(cuttenPhotoUrl, ivHeadIcon);
                                        }
                                        // Only "male" and "female" change the background and
                                        // icons; any other value leaves the layout's defaults.
                                        switch (details.gender) {
                                            case "male":
                                                rl_sex_age.setBackgroundResource(R.drawable.male_bg);
                                                ivSex.setImageResource(R.mipmap.ic_male);
                                                iv_sex_signature.setImageResource(R.mipmap.ic_male);
                                                break;
                                            case "female":
                                                rl_sex_age.setBackgroundResource(R.drawable.female_bg);
                                                ivSex.setImageResource(R.mipmap.ic_female);
                                                iv_sex_signature.setImageResource(R.mipmap.ic_female);
                                                break;
                                        }
                                    }catch (NullPointerException e){

                                    }
                                }
                            });

                    }
                } catch (JSONException e) {
                    handleException(e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        }, map);
    }

}
