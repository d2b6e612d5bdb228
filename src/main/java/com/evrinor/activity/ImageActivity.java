/*
 * Shows full-screen pages of the FindSquItems list passed in the intent under "data", opening at
 * the page given by "index", or 0 when absent. A counter shows "current/total" and follows the
 * pager as it scrolls. The save button passes the current page's image path and the current time
 * in milliseconds to SaveImageUtils. The back button finishes with the img_out exit animation.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.ViewPagerAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.FindSquItems;
import com.evrinor.utils.SaveImageUtils;

import java.util.ArrayList;
import java.util.Date;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ImageActivity";
    ViewPagerAdapter adapter;
    public static final String TRANSIT_PIC = "picture";
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/evrinor/";
    private Button viewpager_img_back;
    private Button viewpager_img_save;
    private int index;
    private ViewPager viewpager;
    private TextView viewpager_number;
    private ArrayList<FindSquItems> findSquItemses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browseimage);
    }

    @Override
    protected void onSetView() {
        viewpager = (ViewPager) findViewById(R.id.bi_viewpager);
        viewpager_number = (TextView) findViewById(R.id.viewpager_number);
        viewpager_img_save = (Button) findViewById(R.id.viewpager_img_save);
        viewpager_img_back = (Button) findViewById(R.id.viewpager_img_back);
    }

    @Override
    protected void onBindData() {
        index = getIntent().getIntExtra("index", 0);
        Log.e("111",index+"");
        // The list must be present, since the counter and the adapter both read its size.
        findSquItemses = (ArrayList<FindSquItems>) getIntent().getSerializableExtra("data");
        adapter = new ViewPagerAdapter(ImageActivity.this, findSquItemses);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(index);
        viewpager.setOnPageChangeListener(this);
        viewpager.setEnabled(false);
        // Counts from 1, so index 2 in a five-item list shows "3/5".
        viewpager_number.setText((index + 1) + "/" + findSquItemses.size());
        viewpager_img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whichever page is current at the moment of the click, not the page it
                // opened on.
                SaveImageUtils.saveImageToSdCard(ImageActivity.this,findSquItemses.get(viewpager.getCurrentItem()).getPath(),time());
            }
        });
        viewpager_img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.img_out);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Updated while dragging, where position is the leftmost visible page, so the counter
        // moves with the scroll rather than only after a page settles.
        viewpager_number.setText((position + 1) + "/" + findSquItemses.size());
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Milliseconds since the epoch as text, passed to saveImageToSdCard as its third argument.
     */
    public String time(){
        Date curDate = new Date();
        return  curDate.getTime()+"";
    }
}
