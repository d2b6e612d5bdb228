/*
 * Loads and shows paged records of type "cine" for the logged-in id, sending requests through
 * NetworkTools with loginId and token read from preferences. onCreate binds the views and prepares
 * the footer views once. onResume then resets paging, empties the lists, hides ll_view and issues
 * two requests, one answered by YoulCallback and one page answered by ShuttleEatCallback, each
 * given this activity. fadeInContent reveals ll_view with a fade, and hideFooter blanks the load
 * footer.
 */
package com.evrinor.activity.movie;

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

import com.evrinor.R;
import com.evrinor.adapter.ApplyMovieAdapter;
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
 * 我申请的电影
 */
public class MyApplyMovieActivity extends BaseActivity {
    /**
     * These four lists and the adapter are reset together in onResume, so each visit starts them
     * empty.
     */
    List<LastEatInfo> eatsAll = new ArrayList<>();
    List<LastEatInfo> eatsCine = new ArrayList<>();
    List<LastEatInfo> eatsDone = new ArrayList<>();
    List<List<LastEatInfo>> eatGroups = new ArrayList<>();
    ApplyMovieAdapter adapter;

    private View emptyFooterView;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerLoadText;
    /**
     * One-based page number sent as pageNo; onResume puts it back to 1.
     */
    private int pageNo = 1;

    @Bind(R.id.tv_signature)
    TextView tvSignature;

    @Bind(R.id.iv_sex_signature)
    ImageView iv_sex_signature;

    @Bind(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;
    @Bind(R.id.ll_signature)
    LinearLayout ll_signature;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.rl_sex_age)
    RelativeLayout rl_sex_age;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.ll_view)
    LinearLayout ll_view;
    @Bind(R.id.elv_eat)
    ExpandableListView elv_eat;

    String apply;
    DetailsData detailsData;
    String placeholder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_eat);
        ButterKnife.bind(this);
        initPageViews();
    }

    @Override
    protected void onRetry() {
    }

    protected void setupListeners() {
    }

    private void initPageViews() {
        apply = getIntent().getStringExtra("apply");
        initTitleBar(true, "电影", 1);

        // Load bar
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        // The footer is inflated with no parent and its parts are looked up once here; hideFooter
        // later toggles these same views rather than recreating them.
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
        footerLoadText.setOnClickListener(new FooterLoadClickListener(this));

        // Empty footer view
        emptyFooterView = View.inflate(this, R.layout.footer_list_null, null);
        emptyFooterView.setOnClickListener(new EmptyFooterClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on every resume, not only at creation, makes a return to this screen reload
        // from page 1 into empty lists with the old adapter dropped.
        pageNo = 1;
        eatsAll.clear();
        eatsCine.clear();
        eatsDone.clear();
        eatGroups.clear();
        adapter = null;
        ll_view.setVisibility(View.GONE);
        loadYouLike();
        loadEatPage();
    }

    /**
     * 淡入列表
     */
    final void fadeInContent() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
        anim.setDuration(300);
        ll_view.startAnimation(anim);
    }

    private void hideContent() {
        ll_view.setVisibility(View.GONE);
    }

    /**
     * 加载一页吃啥数据
     */
    final void loadEatPage() {
        // Requests one page of 80 records of type "cine"; every parameter is sent as a string, so
        // pageNo 1 goes out as "1".
        showLoading();
        final Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myeat.shuttle");
        params.put("loginId", preferences.getData("loginId"));
        params.put("token", preferences.getData("token"));
        params.put("type", "cine");
        params.put("pageSize", "80");
        params.put("pageNo", pageNo + "");
        NetworkTools.getInstance(getActivity()).request(new ShuttleEatCallback(this), params);
    }

    /**
     * Hides both the progress bar and the load text and empties the text, leaving the footer
     * blank.
     */
    final void hideFooter() {
        footerProgress.setVisibility(View.GONE);
        footerLoadText.setText("");
        footerLoadText.setVisibility(View.GONE);
    }

    private void loadYouLike() {
        final Map<String, String> params = new HashMap<>();
        params.put("method", "tty.youl.get");
        params.put("loginId", preferences.getData("loginId"));
        // The logged-in id is sent both as loginId and as targetId, so the request concerns the
        // user's own account.
        params.put("targetId", preferences.getData("loginId"));
        NetworkTools.getInstance(getActivity()).request(new YoulCallback(this), params);
    }
}
