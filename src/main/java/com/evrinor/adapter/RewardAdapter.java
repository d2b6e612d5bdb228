/*
 * Shows the head images of a list of RewardUser entries, one item_head cell each. Every picture
 * loads through the shared image loader with a thumbnail request, and img_bg1 serves as both the
 * placeholder and the error image.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.data.RewardUser;
import com.evrinor.utils.ImgHelper;

import java.util.ArrayList;

public class RewardAdapter extends BaseAdapter {
    Context context;
    ArrayList<RewardUser> rewardUsers;

    public RewardAdapter(Context context, ArrayList<RewardUser> rewardUsers) {
        this.context = context;
        this.rewardUsers = rewardUsers;
    }

    @Override
    public int getCount() {
        return rewardUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return rewardUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoler viewHoler;

        // New cells inflate item_head and cache the ImageView in a holder on the tag. Recycled
        // cells read the holder back and only the image request is made again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_head, null);
            viewHoler = new ViewHoler();
            viewHoler.imageView = (ImageView) view.findViewById(R.id.item_head_img);
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }

        // The "?imageMogr2/thumbnail/150x" suffix asks the image host for a 150-pixel-wide
        // thumbnail instead of the full picture.
        AppController.getInstance().getImageLoader().get(rewardUsers.get(i).getHead() +"?imageMogr2/thumbnail/150x"  , ImgHelper.getImageListener(viewHoler.imageView, R.drawable.img_bg1, R.drawable.img_bg1));


        return view;
    }

    class ViewHoler {
        ImageView imageView;
    }
}
