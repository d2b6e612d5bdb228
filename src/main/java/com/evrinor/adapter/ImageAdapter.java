/*
 * Fills a SodukuGridView with square thumbnails from a list of image items, showing at most
 * maxCount cells, and opens ImageActivity on the tapped picture. The constructor reads the screen
 * width once and divides it by the column count, so every cell requests a thumbnail of that edge
 * length. getView binds a recycled RoundedImageView and fetches through the app's shared image
 * loader only while the static ListViewOnscrollLister.isLoadImg flag is set.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evrinor.R;
import com.evrinor.activity.ImageActivity;
import com.evrinor.base.AppController;
import com.evrinor.data.FindSquItems;
import com.evrinor.utils.ImgHelper;
import com.evrinor.widget.ListViewOnscrollLister;
import com.evrinor.widget.SodukuGridView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    Context context;
    int maxCount;
    ArrayList<FindSquItems> items;
    SodukuGridView gridView;
    ListView listView;
    private int dm_width;

    public ImageAdapter(Context context, ArrayList<FindSquItems> items, int maxCount, SodukuGridView gridView, int number) {
        this.context = context;
        this.gridView = gridView;
        this.items = items;
        this.maxCount = maxCount;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // number must be nonzero. For a 1080-pixel-wide screen and 3 columns, each thumbnail is
        // 360 pixels. context must be an Activity, or the cast above throws.
        dm_width = dm.widthPixels / number;
    }

    @Override
    public int getCount() {
        // With 12 items and maxCount 9 the grid shows 9 cells; with 4 items it shows 4.
        return items.size() > maxCount ? maxCount : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHoler viewHoler;
        if (view == null) {
            viewHoler = new ViewHoler();
            view = LayoutInflater.from(context).inflate(R.layout.item_square_img, null);
            viewHoler.imageView = (RoundedImageView) view.findViewById(R.id.item_square_img);
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }

        if (ListViewOnscrollLister.isLoadImg) {
            // The query asks the image host for a sized thumbnail, for example path +
            // "?imageMogr2/thumbnail/!360x360r". white_bg shows while the image loads and when
            // loading fails.
            AppController.getInstance().getImageLoader().get(items.get(position).getPath() + "?imageMogr2/thumbnail/!" + dm_width + "x" + dm_width + "r"
                    , ImgHelper.getImageListener(viewHoler.imageView,
                            R.drawable.white_bg, R.drawable.white_bg));
        }


        viewHoler.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageActivity.class);
                Log.e("data", items.size() + "_" +items.get(position).getPath());
                // The whole list goes to the viewer, not just the capped cells, together with the
                // tapped position as the start index.
                intent.putExtra("data", items);
                intent.putExtra("index", position);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.img_input, R.anim.stop_anim);
            }
        });

        return view;
    }

    class ViewHoler {
        RoundedImageView imageView;
    }
}
