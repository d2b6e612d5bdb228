/*
 * Shows one movie's details. onCreate inflates the layout, binds the views, works out the movie id
 * from the intent and requests the details as JSON over HTTP, handing this activity to the request
 * callback. bindDetails fills the cover, texts, cast summary, plot and a horizontal strip of
 * stills from a MovieDetailInfo, and fadeInContent reveals ll_layout with a short fade.
 * readIntentExtras must run before loadDetails, because the request path is built from movieId.
 */
package com.evrinor.activity.movie;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.evrinor.R;
import com.evrinor.adapter.PhotoAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.Movie;
import com.evrinor.bean.MovieDetailInfo;
import com.evrinor.net.HttpRequests;

/**
 * 电影详情
 */
public class MovieDetailsActivity extends BaseActivity {

    Movie movie;
    /**
     * Value of the "from" extra that, together with type 0, means the id arrives as a string extra
     * rather than inside a Movie.
     */
    public static final int MOVIE_SOURCE = 20;
    @Bind(R.id.iv_movie_cover)
    ImageView ivMovieCover;
    @Bind(R.id.tv_movie_name)
    TextView tvMovieName;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.tv_star)
    TextView tvStar;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_duration)
    TextView tvDuration;
    @Bind(R.id.tv_release)
    TextView tvRelease;
    @Bind(R.id.tv_plot)
    TextView tvPlot;
    @Bind(R.id.tv_choose)
    TextView tvChoose;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    @Bind(R.id.rv_stills)
    RecyclerView rv_stills;
    @Bind(R.id.iv_jiantou)
    ImageView iv_jiantou;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;

    private int movieId;
    private int type;
    private int from;
    CinemaDetailsInfo cinemaInfo;

    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        AppController.getInstance().addActivity(this);
        // Binding after setContentView is required, since each bound view is looked up in the
        // layout just set.
        ButterKnife.bind(this);
        readIntentExtras();
        loadDetails();
    }

    private void readIntentExtras() {
        from = getIntent().getIntExtra("from", 0);
        type = getIntent().getIntExtra("type", 0);
        initTitleBar(true, "影片详情", 1);
        cinemaInfo = (CinemaDetailsInfo) getIntent().getSerializableExtra("cinemaDetailsInfo");
        // Example: from = 20 and type = 0 parses the "movieId" string extra; any other combination
        // reads the serialized "movie" extra and takes its id.
        if (type == 0 && from == MOVIE_SOURCE) {
            movieId = Integer.parseInt(getIntent().getStringExtra("movieId"));
        } else {
            movie = (Movie) getIntent().getSerializableExtra("movie");
            movieId = movie.getId();
        }
    }

    void bindDetails(MovieDetailInfo detailInfo) {
        // Scrolling back to the top first means a rebind starts at the cover rather than where the
        // previous scroll position was.
        scroll_view.scrollTo(0, 0);
        // 加载图片
        Glide.with(this)
                .load(detailInfo.getImg())
                .placeholder(R.drawable.default_movie)
                .into(ivMovieCover);
        // 名称
        tvMovieName.setText(detailInfo.getNm());
        // 类型
        tvType.setText(detailInfo.getCat());
        // 时长
        tvDuration.setText(detailInfo.getDur() + "分钟");
        // 上映时间
        String rt = detailInfo.getRt();
        // Drops the last two characters of the release value, so a 12-character string shows only
        // its first 10.
        String rt2 = rt.substring(0, rt.length() - 2);
        tvRelease.setText(rt2);

        iv_jiantou.setOnClickListener(new ArrowClickListener(this));

        // 演员
        String str = detailInfo.getStar();
        // At most three names separated by single spaces are shown: "A B C D" and "A B C" become
        // "A/B/C…", "A B" becomes "A/B…", and "A" stays "A".
        String[] starArray = str.split(" ");
        if (starArray.length > 0) {
            if (starArray.length >= 3)
                tvStar.setText(starArray[0] + "/" + starArray[1]
                        + "/" + starArray[2] + "…");
            else if (starArray.length >= 2)
                tvStar.setText(starArray[0] + "/" + starArray[1] + "…");
            else if (starArray.length >= 1)
                tvStar.setText(starArray[0]);
        }

        // 简介
        String dra = detailInfo.getDra();
        String dra2 = dra.replace("<p>", "").replace("</p>", "");
        // The p tags are removed and eight leading spaces indent the plot text.
        tvPlot.setText("        " + dra2);
        // With type 0 the choose link is hidden, though its listener is still attached below.
        if (type == 0) {
            tvChoose.setVisibility(View.GONE);
        }
        tvChoose.setOnClickListener(new ChooseClickListener(this));

        // 电影截图信息
        rv_stills.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        rv_stills.setItemAnimator(new DefaultItemAnimator());
        rv_stills.setAdapter(new PhotoAdapter(context, detailInfo.getPhotos()));
    }

    private void loadDetails() {
        showLoading();
        HttpRequests.get(this, "http://m.maoyan.com/movie/" + movieId + ".json", new RequestParams(),
                new MovieDetailCallback(this));
    }

    /**
     * Makes ll_layout visible and fades it from fully transparent to opaque over 300 ms.
     */
    final void fadeInContent() {
        ll_layout.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
        anim.setDuration(300);
        ll_layout.startAnimation(anim);
    }
}
