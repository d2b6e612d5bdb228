/*
 * Starts UniversalImageActivity with a copy of the adapter's URL list under "imgUrls" and this
 * page's position under "index", so the viewer opens on the tapped image.
 */
package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.UniversalImageActivity;

import java.util.ArrayList;

/** A tap on a page of NormalImagePagerAdapter opens the full-screen viewer on that image. */
class ImageClickListener implements View.OnClickListener {
    private final NormalImagePagerAdapter adapter;
    private final int position;

    ImageClickListener(NormalImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UniversalImageActivity.class);
        // Copying into an ArrayList hands putExtra a Serializable list whatever type imageUrls
        // has.
        intent.putExtra("imgUrls", new ArrayList<String>(adapter.imageUrls));
        intent.putExtra("index", position);
        adapter.context.startActivity(intent);
    }
}
