/*
 * Shows a paged, expandable list of entries fetched with type ktv for the stored login id, below a
 * profile block for that same id. Creation binds the views, inflates two footer views and requests
 * the profile. Every resume clears the lists, the adapter and the page counter, hides the content
 * and reloads page one. Each list page appends its rows to one shared list, which is placed with a
 * second list as the adapter's two groups before the view is refreshed. A full page of 80 rows
 * arms a scroll listener that fetches the next page once the last row is on screen. The content is
 * revealed through showContent when either the profile or a list page arrives.
 */
package com.evrinor.activity.ktv;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.adapter.ReleaseKtvAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.MaApiResponseCallback;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.FootViewUtil;
import com.evrinor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReleasedKtvActivity extends BaseActivity {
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
    /**
     * Set when the profile request succeeds, just before the content is revealed.
     */
    DetailsData details;
    @Bind(R.id.ll_signature)
    LinearLayout ll_signature;
    @Bind(R.id.iv_sex_signature)
    ImageView iv_sex_signature;
    @Bind(R.id.ll_view)
    LinearLayout ll_view;
    @Bind(R.id.elv_eat)
    ExpandableListView elv_eat;

    /**
     * Accumulates rows across pages. The same list object is the adapter's second group, so rows
     * appended here show up after the next refresh.
     */
    List<LastEatInfo> eatList = new ArrayList<>();
    /**
     * Placed as the first group in the adapter's data and cleared on each resume.
     */
    List<LastEatInfo> pendingEatList = new ArrayList<>();
    /**
     * Group list handed to the adapter; in this class it is cleared on resume and rebuilt as the
     * pending list followed by eatList after each non-empty page, so it holds either zero or two
     * groups.
     */
    List<List<LastEatInfo>> groupedEatList = new ArrayList<>();
    /**
     * Created lazily by refreshList and set back to null on resume, so the next refresh builds a
     * new adapter over the group list.
     */
    private ReleaseKtvAdapter adapter;

    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerLoadText;
    /**
     * One-based page number sent with the next list request; it is raised before a next-page
     * request and lowered again when that request fails.
     */
    private int pageNo = 1;
    /**
     * Tapping this view requests the current page again without changing pageNo.
     */
    private View nullFooterView;
    String pendingText = "";

    protected void initListeners() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before the profile request, because its success handler shows ll_view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_released_eat);
        ButterKnife.bind(this);
        initPageViews();
        loadTargetUser();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first list request starts here. Clearing
        // the lists and dropping the adapter makes a return to the screen refetch from page one
        // instead of appending duplicate rows.
        super.onResume();
        groupedEatList.clear();
        eatList.clear();
        pendingEatList.clear();
        adapter = null;
        // Content stays hidden until a profile or a list page arrives and calls
        // showContent.
        ll_view.setVisibility(View.GONE);
        pageNo = 1;
        loadEatList();
    }

    private void initPageViews() {
        initTitle(true, "我发布的", 1);

        // Both footer views are inflated without a parent and wired for taps here.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
        footerLoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer text asks for the page after the current one.
                pageNo++;
                loadEatList();
            }
        });
        nullFooterView = View.inflate(this, R.layout.footer_list_null, null);
        nullFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEatList();
            }
        });
    }


    //拉取用户信息
    private void loadTargetUser() {
        // The stored login id is sent as both loginId and targetId, so the profile fetched belongs
        // to the same id.
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.youl.get");
        params.put("loginId", keepData.getData("loginId"));
        params.put("targetId", keepData.getData("loginId"));
        NetworkTools.getInstance(getActivity()).request(new MaApiResponseCallback<DetailsData>() {
            @Override
            public void onBizSuccess(DetailsData data) {
                // The profile and the list load in parallel. Whichever succeeds first fades the
                // content in, and the other restarts the fade.
                details = data;
                showContent();
            }

            @Override
            public void onBizFailed(String errorCode, String errorMessage) {
                // Profile failures only dismiss the waiting view and toast the server message; the
                // content keeps its current visibility.
                removeWaitingView();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultFailed(String errorCode, String errorMessage) {
                removeWaitingView();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkError(String errorMessage) {
                removeWaitingView();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

        }, params);
    }

    /**
     * Makes the content visible and fades it from transparent to opaque over 300 ms; a second call
     * restarts the fade.
     */
    final void showContent() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        ll_view.startAnimation(anim);
    }

    /**
     * Hides the content without animation.
     */
    private void hideContent() {
        ll_view.setVisibility(View.GONE);
    }


    final void loadEatList() {
        // Requests page pageNo of 80 rows, sending the stored login id and token plus the jd and
        // wd values from the shared location data. The waiting view stays up until a result
        // handler removes it.
        showWaitingView();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myeat.list.get");
        params.put("loginId", keepData.getData("loginId"));
        params.put("token", keepData.getData("token"));
        params.put("type", "ktv");
        params.put("jd", BaseActivity.locationData.getData("jd"));
        params.put("wd", BaseActivity.locationData.getData("wd"));
        // This page size has to match the 80 that the success handler compares against to decide
        // whether more pages exist.
        params.put("pageSize", "80");
        params.put("pageNo", pageNo + "");
        NetworkTools.getInstance(getActivity()).request(new MaApiResponseCallback<LastEatInfo[]>() {
            @Override
            public void onBizSuccess(LastEatInfo[] data) {
                // Only the first element's inner list decides which branch runs, while the loop
                // flattens the inner lists of every element into eatList. For example, inner lists
                // of 80 and 5 rows take the full-page branch and append 85 rows.
                if (data[0].getEatList().size() != 0) {
                    for (LastEatInfo i : data) {
                        for (LastEatInfo eat : i.getEatList()) {
                            eatList.add(eat);
                        }
                    }
                    // On a full page, showing the last row requests the next page. The listener
                    // detaches itself on that request; the next full page attaches it again.
                    if (data[0].getEatList().size() == 80) {
                        elv_eat.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                            }


                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // True whenever the last item is visible, including when all items
                                // fit on one screen. For example, first visible 70 with 11 visible
                                // and 81 in total matches.
                                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                    elv_eat.setOnScrollListener(null);
                                    footerProgressBar.setVisibility(View.VISIBLE);
                                    footerLoadText.setText("正在加载中");
                                    pageNo++;
                                    loadEatList();
                                }
                            }

                        });
                        // The group list is rebuilt rather than appended to, so it keeps exactly
                        // the pending list and the growing eatList as its two groups.
                        groupedEatList.clear();
                        groupedEatList.add(pendingEatList);
                        groupedEatList.add(eatList);
                        refreshList();
                        showContent();
                    } else {
                        // On a page shorter than 80 no scroll listener is attached; the one from
                        // the previous full page already detached itself when it made this
                        // request.
                        groupedEatList.clear();
                        groupedEatList.add(pendingEatList);
                        groupedEatList.add(eatList);
                        refreshList();
                        if (data[0].getEatList().size() == 0) {
                            footerLoadText.setText("没有更多数据了");
                        } else {
                            footerLoadText.setText("");
                        }
                        footerProgressBar.setVisibility(View.GONE);
                        showContent();
                    }
                } else if (pageNo == 1 && data[0].getEatList().size() == 0) {
                    hideContent();
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadText.setText("");
                    removeWaitingView();
                    nullFooterView.setVisibility(View.VISIBLE);
                } else {
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadText.setText("");
                    removeWaitingView();
                }
            }

            @Override
            public void onBizFailed(String errorCode, String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                // A failed later page steps pageNo back, so the footer tap, which raises it again,
                // retries the same page. For example, page 3 fails, pageNo returns to 2, and a tap
                // sets it to 3 and retries.
                if (pageNo != 1) {
                    pageNo--;
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadText.setText("点击重新加载");
                    removeWaitingView();
                } else {
                    removeWaitingView();
                    // On page one the footer shows a reload prompt, and FootViewUtil gets both
                    // footers, the list and the current row count.
                    FootViewUtil.setTipEmpty(footerView, "点击重新加载");
                    FootViewUtil.showHideNullView(nullFooterView, footerView, elv_eat, "点击重新加载", eatList.size());

                }
            }

            @Override
            public void onResultFailed(String errorCode, String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (pageNo != 1) {
                    pageNo--;
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadText.setText("点击重新加载");
                    removeWaitingView();
                } else {
                    removeWaitingView();
                    FootViewUtil.setTipEmpty(footerView, "点击重新加载");
                    FootViewUtil.showHideNullView(nullFooterView, footerView, elv_eat, "点击重新加载", eatList.size());
                }
            }

            @Override
            public void onNetworkError(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (pageNo != 1) {
                    pageNo--;
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadText.setText("点击重新加载");
                    removeWaitingView();
                } else {
                    // Of the three failure paths, only the network error also hides the content on
                    // page one.
                    hideContent();
                    removeWaitingView();
                    FootViewUtil.setTipEmpty(footerView, "点击重新加载");
                    FootViewUtil.showHideNullView(nullFooterView, footerView, elv_eat, "点击重新加载", eatList.size());
                }
            }
        }, params);
    }


    final void refreshList() {
        // The adapter is created once over groupedEatList and afterwards only notified, because
        // loadEatList changes those same list objects in place.
        if (adapter == null) {
            adapter = new ReleaseKtvAdapter(context, groupedEatList);
            elv_eat.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Group 0, the pending list, is expanded with animation whenever the groups exist.
        if (groupedEatList.size() > 0) {
            elv_eat.expandGroup(0, true);
        }
        footerProgressBar.setVisibility(View.GONE);
        footerLoadText.setText("");
        removeWaitingView();
    }

}
