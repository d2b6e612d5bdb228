package com.evrinor.adapter;

import android.content.Context;

import com.evrinor.data.FindSquItems;

import java.util.ArrayList;

/** The image browser's pages: ImagePagerAdapter, under the name ImageActivity gives it. */
public class ViewPagerAdapter extends ImagePagerAdapter {

    public ViewPagerAdapter(Context context, ArrayList<FindSquItems> items) {
        super(context, items);
    }
}
