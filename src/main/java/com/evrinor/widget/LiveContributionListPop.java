/*
 * Bottom popup that shows two gift-contribution rankings for a live channel, an overall list and a
 * current list, on switchable tabs. The constructor inflates the layout, binds its views with
 * ButterKnife, creates an adapter for each list and immediately sends both ranking requests. Each
 * response appends its entries to allGifts or nowGifts and attaches the matching adapter. Tapping
 * a tab header calls selectTab to recolour the headers and indicators and swap the visible
 * container, and tapping a row opens TAReceiveActivity with that row's loginId.
 */
package com.evrinor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tairan.tools.JsonMapper;

import com.android.volley.Response;
import com.evrinor.R;
import com.evrinor.EvriNorApp;
import com.evrinor.activity.TAReceiveActivity;
import com.evrinor.adapter.ContributionListAdapter;
import com.evrinor.bean.GiftListInfo;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.net.NetworkTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  直播礼物列表贡献榜
 */
public class LiveContributionListPop extends PopupWindow implements View.OnClickListener {

    /**
     * Shared by both requests; the first response that parses hides it.
     */
    @Bind(R.id.progress_bar)    ProgressBar progressBar;
    private View contentView;

    @Bind(R.id.ll_contribution_all)     LinearLayout ll_contribution_all;
    @Bind(R.id.tv_contribution_all_text)   TextView tv_contribution_all_text;
    @Bind(R.id.indicator_all)       View indicator_all;
    @Bind(R.id.ll_contribution_now)     LinearLayout ll_contribution_now;
    @Bind(R.id.tv_contribution_now_text)    TextView tv_contribution_now_text;
    @Bind(R.id.indicator_now)   View indicator_now;
    @Bind(R.id.lv_all_list)     ListView lv_all_list;
    @Bind(R.id.lv_now_list)     ListView lv_now_list;
    @Bind(R.id.ll_tip_all)      LinearLayout ll_tip_all;
    @Bind(R.id.ll_tip_now)      LinearLayout ll_tip_now;
    @Bind(R.id.rl_all)      RelativeLayout rl_all;
    @Bind(R.id.rl_now)      RelativeLayout rl_now;

    Context context;

    /**
     * These lists back the adapters built in initViews, so entries appended later show once the
     * adapter is set on its ListView.
     */
    List<GiftListInfo> allGifts = new ArrayList<>();
    List<GiftListInfo> nowGifts = new ArrayList<>();

    ContributionListAdapter allAdapter;
    ContributionListAdapter nowAdapter;

    View anchorView;

    /**
     * 0 is the overall tab and 1 the current tab; since it starts at 0, selectTab(0) does nothing
     * until the other tab has been picked.
     */
    private int currentTab = 0;

    private LiveChannelInfo channelInfo;

    private KeepDataLocal keepData;

    public LiveContributionListPop(Context context, View anchorView, LiveChannelInfo channleInfo) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.channelInfo = channleInfo;
        keepData = KeepDataLocal.getInstance(context);

        // initContentView must run first, because initViews uses the fields that ButterKnife binds
        // there.
        initContentView();
        initViews();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.GiftPopAnim);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.live_contribution_list_pop_layout, null);
        //注册黄油刀
        ButterKnife.bind(this,contentView);
    }

    private void initViews() {

        ll_contribution_all.setOnClickListener(this);
        ll_contribution_now.setOnClickListener(this);

        // 设置列表数据
        allAdapter = new ContributionListAdapter(context, allGifts);
        nowAdapter = new ContributionListAdapter(context, nowGifts);

        // Both requests go out together; their responses may arrive in either order, and each
        // fills only its own list.
        loadRanking(0);
        loadRanking(1);

        lv_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allGifts directly, the same list the adapter was built on.
                GiftListInfo info = allGifts.get(position);

                Intent intent = new Intent(context, TAReceiveActivity.class);
                intent.putExtra("loginId", info.getLoginId());
                context.startActivity(intent);
            }
        });

        lv_now_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftListInfo info = nowGifts.get(position);

                Intent intent = new Intent(context, TAReceiveActivity.class);
                intent.putExtra("loginId", info.getLoginId());
                context.startActivity(intent);
            }
        });
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_contribution_all:
                selectTab(0);
                break;

            case R.id.ll_contribution_now:
                selectTab(1);
                break;

            default:
                break;
        }
    }

    /**
     * Shown at the bottom of the parent's window, at the full width set in the constructor.
     */
    public void showAt(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void loadRanking(final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.giving.sort");
        params.put("loginId", channelInfo.getLoginId());
        params.put("cid", channelInfo.getCid());
        // Index 1 adds startDate, the current time in milliseconds as a decimal string; index 0
        // sends no start date.
        if (index == 1) {
            params.put("startDate", ""+new Date().getTime());
        }

        NetworkTools.getInstance(context).post(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject ob = null;
                try {
                    if (response != null) {
                        ob = new JSONObject(response);
                        int code = ob.optInt("code");
                        String message = ob.optString("message");
                        if (cn.tairan.tools.StringUtils.isNotBlank(message)) {
                            EvriNorApp.showToast(context, "" + message);
                        }

                        // Hidden after any response that parses, whatever its code.
                        progressBar.setVisibility(View.GONE);
                        if (code == 0) {
                            JSONArray array = ob.getJSONArray("data");

                            // The adapter is set and the empty tip hidden inside the loop, so an
                            // empty data array keeps the tip visible and leaves the list without
                            // an adapter.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject info = (JSONObject)array.opt(i);
                                GiftListInfo giftListInfo = JsonMapper.getInstance().fromJson
                                        (info.toString(), GiftListInfo.class);
                                // 总榜
                                if (index == 0) {
                                    allGifts.add(giftListInfo);
                                    lv_all_list.setAdapter(allAdapter);
                                    ll_tip_all.setVisibility(View.GONE);
                                } else {
                                    nowGifts.add(giftListInfo);
                                    lv_now_list.setAdapter(nowAdapter);
                                    ll_tip_now.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON only shows a toast; if parsing failed before the progress bar
                    // was hidden, it stays visible.
                    EvriNorApp.showToast(context, "" + e.getMessage());
                }
            }
        }, params);
    }

    private void selectTab(int index) {
        // Re-selecting the current tab returns at once; otherwise the chosen header and indicator
        // turn orange, the other header turns grey with a line-coloured indicator, and only the
        // chosen container is visible.
        if (index != currentTab) {
            currentTab = index;
            int colorOrange = context.getResources().getColor(R.color.color_orange);
            int colorGrey = context.getResources().getColor(R.color.color_text_normal);
            int colorLine = context.getResources().getColor(R.color.color_line);
            if (index == 0) {
                tv_contribution_all_text.setTextColor(colorOrange);
                indicator_all.setBackgroundColor(colorOrange);
                tv_contribution_now_text.setTextColor(colorGrey);
                indicator_now.setBackgroundColor(colorLine);
                rl_all.setVisibility(View.VISIBLE);
                rl_now.setVisibility(View.GONE);
            } else {
                tv_contribution_all_text.setTextColor(colorGrey);
                indicator_all.setBackgroundColor(colorLine);
                tv_contribution_now_text.setTextColor(colorOrange);
                indicator_now.setBackgroundColor(colorOrange);
                rl_all.setVisibility(View.GONE);
                rl_now.setVisibility(View.VISIBLE);
            }
        }
    }


}
