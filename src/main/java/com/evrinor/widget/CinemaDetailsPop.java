/*
 * Bottom popup showing a cinema's details. The constructor takes a CinemaDetailsInfo, inflates and
 * binds the views, shows the cinema name as the title, and sets up a full-width, focusable,
 * transparent window. show starts a showtimes request for the cinema's id, handing this popup to a
 * ShowtimeCallback, and then opens the window at the bottom of the anchor's window. The close icon
 * dismisses the popup. OnMovieSelectedListener is the callback type callers can set for movie
 * choices.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.evrinor.R;
import com.evrinor.adapter.MoviePopAdapter;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.Movie;
import com.evrinor.net.HttpRequests;

import java.util.ArrayList;
import java.util.List;

public class CinemaDetailsPop extends PopupWindow implements View.OnClickListener {
    MoviePopAdapter adapter;
    OnMovieSelectedListener listener;
    private View contentView;
    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gvGallery;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_tel)
    TextView tv_tel;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.iv_close_pop)
    ImageView iv_close_pop;
    @Bind(R.id.tv_title)
    TextView tv_title;

    Context context;
    List<Movie> movies = new ArrayList<>();

    CinemaDetailsInfo info;
    private int cinemaId;
    private String cinemaName;

    public CinemaDetailsPop(Context context, CinemaDetailsInfo info) {
        super();

        this.context = context;
        this.info=info;
        // initView must run before bindData and setContentView, because it creates contentView and
        // fills the bound fields that bindData writes to.
        initView();
        bindData();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.GiftPopAnim);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setListener(OnMovieSelectedListener listener) {
        this.listener = listener;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.cinema_details_pop_layout, null);
        // Fills the @Bind fields from the inflated layout. A required id missing from the layout
        // fails here, before any field is used.
        ButterKnife.bind(this,contentView);
        iv_close_pop.setOnClickListener(this);
        
    }

    private void bindData() {
        // info must be non-null: its id feeds the showtimes request and its name becomes the
        // title.
        cinemaId=info.getId();
       cinemaName = info.getNm();
        tv_title.setText(cinemaName);
        // A TextView using marquee ellipsizing scrolls only while selected, so this lets a long
        // name scroll if the layout asks for it.
        tv_title.setSelected(true);
    }

   

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener in initView, so other ids fall through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_close_pop:
                dismiss();
                break;
            default:
                break;
        }

    }

    public void show(View v) {
        // The request is issued before the window opens, using the cinemaId stored by bindData.
        requestShowtimes();
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void requestShowtimes() {
        // The query depends only on cinemaId; the RequestParams passed along are empty.
        String url = "http://m.maoyan.com//showtime/wrap.json?cinemaid=" + cinemaId;
        HttpRequests.request(context, url, new RequestParams(), new ShowtimeCallback(this));
    }



    /**
     * Implementers receive both the chosen movie and this popup's cinema info.
     */
    public interface OnMovieSelectedListener {
        void onMovieSelected(Movie movie, CinemaDetailsInfo info);
    }
}
