/*
 * Lists the cinema entries ("cine") the logged-in user has published, with that user's profile
 * header above them. onCreate binds the views and builds the footer and empty views. Every
 * onResume empties the lists, drops the adapter, hides the header and sends two requests: one for
 * the user's own info and one for page 1 of the list near the current location. The reply
 * callbacks receive this activity, and showContent and refreshList are package-visible so they can
 * be reached from outside. showContent fades the header in, and refreshList shows groupedItems in
 * the expandable list.
 */
package com.evrinor.activity.movie;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.adapter.ReleaseMovieAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布的电影列表
 */
public class MyReleasedMovieActivity extends BaseActivity {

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
    DetailsData details;
    // 空页面视图
    private View emptyView;

    List<LastEatInfo> eatItems = new ArrayList<LastEatInfo>();
    List<LastEatInfo> otherItems = new ArrayList<LastEatInfo>();
    /**
     * Backs the adapter: each inner list is one group of the expandable list.
     */
    List<List<LastEatInfo>> groupedItems = new ArrayList<List<LastEatInfo>>();
    private ReleaseMovieAdapter adapter;
    private int page = 1;

    String cursor = "";
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerLoadText;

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
        // Everything is rebuilt on each resume, so returning from another screen starts from empty
        // lists. With adapter set to null, the next refreshList creates a new adapter.
        groupedItems.clear();
        eatItems.clear(); otherItems.clear();
        adapter = null;
        ll_view.setVisibility(View.GONE);
        requestMyReleases();

        // page must be reset before loadPage runs, because loadPage reads it for pageNo.
        page = 1;
        loadPage();
    }

    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    private void initFooter() {
        initTitleBar(true, "我发布的", 1);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
        footerLoadText.setOnClickListener(new FooterLoadClickListener2(this));
        // The empty view gets its own click listener, and both listeners receive this activity.
        emptyView = View.inflate(this, R.layout.footer_list_null, null);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
    }

    /** 获取个人信息 */
    private void requestMyReleases() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.youl.get");
        params.put("loginId", userData.getData("loginId"));
        // The logged-in user's id is sent as both the caller and the target.
        params.put("targetId", userData.getData("loginId"));
        NetworkTools.getInstance(getActivity()).request(new MyEatsResponseCallback(this), params);
    }

    // 加载个人信息到控件上
    final void showContent() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        ll_view.startAnimation(animation);
    }

    // 隐藏个人信息
    private void hideContent() {
        ll_view.setVisibility(View.GONE);
    }

    // 发布列表请求
    final void loadPage() {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.myeat.list.get");
        params.put("loginId", userData.getData("loginId"));
        params.put("token", userData.getData("token"));
        params.put("type", "cine");
        // The location values are sent as stored, even when they are empty.
        params.put("jd", locationData.getData("jd"));
        params.put("wd", locationData.getData("wd"));
        // Asks for up to 80 entries per page, with both numbers sent as strings.
        params.put("pageSize", 80 + "");
        params.put("pageNo", page + "");
        NetworkTools.getInstance(getActivity()).request(new MyEatsListCallback(this), params);
    }

    final void refreshList() {

        // The adapter is made once per resume and only notified after that, since it is built over
        // groupedItems itself.
        if (adapter == null) {
            adapter = new ReleaseMovieAdapter(context, groupedItems);
            elv_eat.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Opens only the first group, with animation, and only when there is at least one group to
        // open.
        if (groupedItems.size() > 0)
            elv_eat.expandGroup(0, true);
        // Clears the footer's loading state and the loading indicator that loadPage showed.
        footerProgress.setVisibility(View.GONE);
        footerLoadText.setText("");
        hideLoading();
    }

}
