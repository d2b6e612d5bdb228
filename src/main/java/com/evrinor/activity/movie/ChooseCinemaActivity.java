/*
 * Shows a list of cinemas and opens the details screen for one of them. onCreate sets the layout,
 * registers the activity with AppController's flow list, binds views, wires a child-click listener
 * on the expandable list and then starts the network load. The cinema list is requested with empty
 * parameters, and its response goes to CinemasResponseHandler. openDetails launches
 * CinemaDetailsActivity in cinema-details mode with the chosen CinemaDetailsInfo.
 */
package com.evrinor.activity.movie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.evrinor.R;
import com.evrinor.adapter.CinemaAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.CinemaInfo;
import com.evrinor.net.HttpRequests;

import java.util.ArrayList;
import java.util.List;

public class ChooseCinemaActivity extends BaseActivity {
@Bind(R.id.elv_cinema) ExpandableListView elv_cinema;
CinemaAdapter adapter;
List<CinemaInfo> cinemas = new ArrayList<>();
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_cinema);
    AppController.getInstance().addFlowActivity(this);
    ButterKnife.bind(this);
    // Must follow ButterKnife.bind, because elv_cinema stays null until binding has run.
    setupViews();
    loadCinemas();
}

private void setupViews() {
    initTitleBar(true,"影院", 1);
    elv_cinema.setOnChildClickListener(new ChildClickListener(this));
}

/**
 * 电影院详情页面（详细信息）
 */
void openDetails(CinemaDetailsInfo cinemaDetailsInfo) {
    Intent intent = new Intent(context, com.evrinor.activity.movie.CinemaDetailsActivity.class);
    intent.putExtra("cinemaDetailsInfo", cinemaDetailsInfo);
    // 1 equals CinemaDetailsActivity.TYPE_CINEMA_DETAILS, so that screen reads the
    // "cinemaDetailsInfo" extra instead of expecting a "lastEatInfo" extra.
    intent.putExtra("type", 1);
    startActivity(intent);
}

/**
 * 加载电影院列表
 */
private void loadCinemas(){
    // The loading indicator is shown before the request starts.
    showLoading();
    String url = "http://m.maoyan.com/cinemas.json";
    HttpRequests.request(this, url,new RequestParams() , new CinemasResponseHandler(this));
}

}
