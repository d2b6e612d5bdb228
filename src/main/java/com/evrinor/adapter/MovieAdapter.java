/*
 * Backs a grid with the caller's film list, which getCount and getItem read live. Each getView
 * reuses the recycled cell or inflates one, starts loading the film's image into the cover view
 * with the cover options, and sets the name from getNm.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.Movie;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/** The films a cinema shows, poster over name, in a grid. */
public class MovieAdapter extends BaseAdapter {
    private final Context context;
    private final List<Movie> movies;

    public MovieAdapter(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema_movie, parent, false);
        }
        Movie movie = movies.get(position);
        // The load is started on every bind, so a recycled cell asks for its new film's image, and
        // that request replaces the one for the film it showed before.
        ImageConfig.getImageLoader().displayImage(movie.getImg(), (ImageView) convertView.findViewById(R.id.iv_movie_cover),
                ImageConfig.getCoverOptions());
        ((TextView) convertView.findViewById(R.id.tv_movie_name)).setText(movie.getNm());
        return convertView;
    }
}
