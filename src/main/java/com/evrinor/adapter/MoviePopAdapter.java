/*
 * Lists a cinema's movies in a popup, one row per Movie, with a cover, a name and a choose button.
 * getView reuses recycled rows through the ViewHolder kept in the tag and calls bindView for each
 * row. bindView attaches a click listener built from this adapter and the row's movie to the
 * choose view. The cinema info and the listener set through setListener are held here alongside
 * the list, matching what OnMovieChooseListener.onChoose receives.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.Movie;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/**
 * 类描述：影院电影列表弹出框适配器
 */
public class MoviePopAdapter extends BaseAdapter {

    private Activity activity;
    private List<Movie> movies;
    /**
     * Holds the cinema these movies belong to, one object shared by every row.
     */
    CinemaDetailsInfo cinemaInfo;

    /**
     * Null until setListener is called; it can be set or replaced at any time after construction.
     */
    OnMovieChooseListener listener;

    public MoviePopAdapter(Activity activity, List<Movie> movies, CinemaDetailsInfo cinemaInfo) {
        this.activity = activity;
        this.movies = movies;
        this.cinemaInfo = cinemaInfo;
    }

    public void setListener(OnMovieChooseListener listener) {
        this.listener = listener;
    }

    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getCoverOptions();

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int i) {
        return movies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_movie_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, movies.get(i));
        return convertView;
    }

    /**
     * The cover loads through ImageConfig's cover options. Each bind replaces the choose listener,
     * so a recycled row acts on its new movie, not on the one it showed before.
     */
    private void bindView(ViewHolder holder, Movie movie) {
        imageLoader.displayImage(movie.getImg(), holder.iv_movie_cover, displayOptions);
        holder.tv_movie_name.setText(movie.getNm());
        holder.tv_choose.setOnClickListener(new MovieChooseClickListener(this, movie));
    }

    static class ViewHolder {
        @Bind(R.id.iv_movie_cover)
        ImageView iv_movie_cover;
        @Bind(R.id.tv_movie_name)
        TextView tv_movie_name;
        @Bind(R.id.tv_choose)
        TextView tv_choose;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the chosen movie together with the cinema details, so a handler has both without
     * keeping its own reference to the cinema.
     */
    public interface OnMovieChooseListener {
        void onChoose(Movie movie, CinemaDetailsInfo detail);
    }
}
