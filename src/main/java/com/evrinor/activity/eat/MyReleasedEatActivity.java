/*
 * Lists the user's own published meal invitations, grouped by date in an expandable list, under a
 * header showing the user's profile. Every onResume clears the lists, drops the adapter, resets
 * page to 1, hides the header and starts two requests: loadLikes fills and fades in the header,
 * and loadEatList fetches a page of up to 80 events. Each non-empty page is split into date groups
 * by LighterStrategy.splitEatByDate and appended to groupedEats, which the adapter reads. The
 * footer text loads the next page, and the empty view retries the current page.
 */
package com.evrinor.activity.eat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.R;
import com.evrinor.adapter.ReleaseEatAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.LighterStrategy;
import com.evrinor.widget.CircleImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReleasedEatActivity extends BaseActivity {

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
    @Bind(R.id.ll_view)
    LinearLayout ll_view;
    @Bind(R.id.elv_eat)
    ExpandableListView elv_eat;

    private ReleaseEatAdapter adapter;
    /**
     * Replaced by each successful response, so it holds only the most recent page, not all loaded
     * events.
     */
    List<LastEatInfo> eats = new ArrayList<>();
    List<LastEatInfo> filteredEats = new ArrayList<>();
    /**
     * Accumulates date groups across pages and is the list the adapter shows; it is cleared only
     * in onResume.
     */
    List<List<LastEatInfo>> groupedEats = new ArrayList<>();
    DetailsData details;
    /**
     * 1-based page number. onResume resets it, and a footer tap increments it before requesting.
     */
    private int page = 1;
    private ProgressBar footerProgress;
    private TextView footerText;
    String tag = "";
    private View footerView;
    /**
     * Added to the list's parent only when the first page comes back empty.
     */
    private View emptyView;

    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_released_eat);
        ButterKnife.bind(this);

        initFooter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        groupedEats.clear();
        eats.clear();
        filteredEats.clear();
        // Setting the adapter to null makes updateList build a fresh adapter over the cleared
        // groupedEats. The footer view stays attached because it is added only when the list has
        // none.
        adapter = null;
        ll_view.setVisibility(View.GONE);
        loadLikes();
        // Must be set before loadEatList reads it for pageNo.
        page = 1;
        loadEatList();
    }

    private void initFooter() {
        setTitleBar(true, "我发布的", 1);

        // Inflated without a parent because addFooterView attaches it to the list later.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerText = (TextView) footerView.findViewById(R.id.footerview_load);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText("正在加载...");
                // The page is advanced before the request; a failed page is not rolled back, so
                // the next tap asks for the page after it.
                page++;
                loadEatList();
            }
        });

        emptyView = View.inflate(this, R.layout.footer_list_null, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                loadEatList();
            }
        });
    }

    private void loadLikes() {
        Map<String, String> params = new HashMap<>();
        params.put("method","tty.youl.get");
        params.put("loginId", userData.getData("loginId"));
        // targetId is the user's own loginId, so the header shows the current user.
        params.put("targetId", userData.getData("loginId"));
        NetworkTools.getInstance(getActivity()).request(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LighterStrategy.bindUserInfoHeader(MyReleasedEatActivity.this, response, ivHeadIcon, ivSex, tvUsername, tvAge,
                        tvSignature, iv_sex_signature, ll_signature);
                showLayout();
            }
        }, params);
    }

    final void showLayout() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300);
        ll_view.startAnimation(aa);
    }

    private void hideLayout() {
        ll_view.setVisibility(View.GONE);
    }

    final void loadEatList() {
        // hideLoading is called at the start of the response handler, so the indicator closes
        // whichever branch runs.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myeat.list.get");
        params.put("loginId", userData.getData("loginId"));
        params.put("token", userData.getData("token"));
        params.put("type", "eat");
        params.put("jd", locationData.getData("jd"));
        params.put("wd", locationData.getData("wd"));
        // Must match the 80 used below: a full page of 80 keeps the footer ready for more, while a
        // page of 35 marks the end.
        params.put("pageSize", "80");
        params.put("pageNo", "" + page);
        NetworkTools.getInstance(getActivity()).request(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideLoading();
                try {
                    if ("success".equals(response.getString("status"))) {
                        String listStr = response.getString("data");
                        Gson gson = new Gson();
                        eats = gson.fromJson(listStr, new TypeToken<List<LastEatInfo>>() {
                        }.getType());
                        if (eats.size() > 0) {
                            if (elv_eat.getFooterViewsCount() == 0)
                                elv_eat.addFooterView(footerView);
                            // Groups from each page are appended after the existing ones, never
                            // merged into them.
                            groupedEats.addAll(LighterStrategy.splitEatByDate(eats, context));
                            // updateList blanks the footer text first, so the "no more" text set
                            // just after it is what remains on a short page.
                            updateList();
                            if (eats.size() < 80) {
                                footerProgress.setVisibility(View.GONE);
                                footerText.setText("没有更多了");
                            }
                        } else {
                            // The empty view appears only when nothing has been loaded at all; an
                            // empty later page just ends the footer.
                            if (groupedEats.size() == 0) {
                                // Checking the parent keeps the view from being added twice, since
                                // adding a view that already has a parent throws.
                                if (emptyView.getParent() == null)
                                    ((ViewGroup) elv_eat.getParent()).addView(emptyView);
                                elv_eat.setEmptyView(emptyView);
                            }
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText("没有更多了");
                        }
                    } else {
                        hideLoading();
                        if (elv_eat.getFooterViewsCount() == 0)
                            elv_eat.addFooterView(footerView);
                        String errorMsg = response.getString("errorMsg");
                        toast(errorMsg);
                        // A null errorMsg makes this String switch throw; the catch below then
                        // shows the retry text.
                        switch (errorMsg) {

                            case "page argument incorrect":
                                footerText.setText("没有更多了");
                                break;
                            case "eat argument incorrect":
                                footerProgress.setVisibility(View.GONE);
                                footerText.setText("点击重新加载");
                                break;
                            default:
                                footerProgress.setVisibility(View.GONE);
                                footerText.setText("出错啦");
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    footerText.setText("失败，点击重新加载");
                    footerProgress.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * The adapter is created once per resume over groupedEats and then only notified.
     * expandGroup(0, true) opens the first date group with an animation whenever any group exists.
     */
    final void updateList() {
        if (adapter == null) {
            adapter = new ReleaseEatAdapter(context, groupedEats);
            elv_eat.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        if (groupedEats.size() > 0) {
            elv_eat.expandGroup(0, true);
        }
        footerProgress.setVisibility(View.GONE);
        footerText.setText("");
        hideLoading();
    }
}
