/*
 * Supplies a RecyclerView with one image cell per URL string. The holder finds its image view
 * once, and onBindViewHolder starts loading the URL at that position with the cover options.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/** A film's stills in a row. */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private final Context context;
    private final List<String> photos;

    public PhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        ImageConfig.getImageLoader().displayImage(photos.get(position), holder.image, ImageConfig.getCoverOptions());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which reads the list, is not reached
        // for it.
        return photos == null ? 0 : photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        final ImageView image;

        PhotoHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_grid_image);
        }
    }
}
