package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.UniversalImageActivity;

import java.util.ArrayList;

/** A page of a date's photo pager: opens the photos full screen at that page. */
class ImageClickListener implements View.OnClickListener {
    private final NormalImagePagerAdapter adapter;
    private final int position;

    ImageClickListener(NormalImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), UniversalImageActivity.class);
        intent.putStringArrayListExtra("imgUrls", new ArrayList<String>(adapter.imageUrls));
        intent.putExtra("index", position);
        v.getContext().startActivity(intent);
    }
}
