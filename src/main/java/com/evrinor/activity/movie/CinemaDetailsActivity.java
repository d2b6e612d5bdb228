/*
 * Shows the films playing at one cinema. setupViews reads the launch mode from the "type" extra.
 * It takes the cinema id and title either from a CinemaDetailsInfo (type 1) or from a LastEatInfo
 * (any other value), so it must run before loadShowtimes, which builds its URL from cinemaId.
 * Tapping a grid item leads to openMovieDetails, which forwards the movie, the cinema info and the
 * same type to MovieDetailsActivity.
 */
package com.evrinor.activity.movie;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.evrinor.R;
import com.evrinor.adapter.MovieAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.Movie;
import com.evrinor.net.HttpRequests;

import java.util.ArrayList;
import java.util.List;

public class CinemaDetailsActivity extends BaseActivity {
	@Bind(R.id.gv_gallery) com.evrinor.widget.SelfAdaptionGridView gvGallery;
	@Bind(R.id.ll_layout) android.widget.LinearLayout ll_layout;
	@Bind(R.id.tv_address) android.widget.TextView tv_address;
	@Bind(R.id.tv_tel) android.widget.TextView tv_tel;
	private String title;
	private int cinemaId;
	CinemaDetailsInfo cinemaDetailsInfo;
	private LastEatInfo lastEatInfo;
	MovieAdapter movieAdapter;
	List<Movie> movies = new ArrayList<>();

	public static final int TYPE_LAST_EAT = 0;
	public static final int TYPE_CINEMA_DETAILS = 1;

	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_details);
		AppController.getInstance().addFlowActivity(this);
		ButterKnife.bind(this);
		setupViews();
		loadShowtimes();
	}

	private void setupViews() {
		// A missing extra defaults to TYPE_LAST_EAT, so a caller that omits "type" must supply a
		// "lastEatInfo" extra, or the next branch dereferences null.
		type = getIntent().getIntExtra("type", TYPE_LAST_EAT);

		if (type == TYPE_CINEMA_DETAILS) {
			cinemaDetailsInfo = (CinemaDetailsInfo) getIntent().getSerializableExtra("cinemaDetailsInfo");
			cinemaId = cinemaDetailsInfo.getId();
			title = cinemaDetailsInfo.getNm();
		} else {
			lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
			// parseInt throws NumberFormatException unless poisId is a plain decimal integer.
			cinemaId = Integer.parseInt(lastEatInfo.getPoisId());
			title = lastEatInfo.getDest();
		}
		initTitleBar(true, title, 1);
		tvTitle.setSelected(true);
		gvGallery.setOnItemClickListener(new MovieItemClickListener(this));
	}

	/**
	 * 影片详情页面
	 */
	void openMovieDetails(Movie showtimes) {
		Intent intent = new Intent(context, com.evrinor.activity.movie.MovieDetailsActivity.class);
		intent.putExtra("movie",showtimes);
		// In last-eat mode cinemaDetailsInfo was never set, so this extra carries null.
		intent.putExtra("cinemaDetailsInfo", cinemaDetailsInfo);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 加载影院放映的电影列表
	 */
	private void loadShowtimes(){
		showLoading();
		// cinemaId is appended as-is; for example, id 123 gives a URL ending in cinemaid=123.
		String url = "http://m.maoyan.com//showtime/wrap.json?cinemaid=" + cinemaId;
		HttpRequests.request(this,url,new RequestParams() , new ShowtimeResponseHandler(this));
	}
}
