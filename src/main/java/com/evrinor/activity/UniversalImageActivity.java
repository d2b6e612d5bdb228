/*
 * Full-screen image browser. The intent supplies a list of image URLs and a starting index;
 * UniversalImagePagerAdapter shows them in a ViewPager, and a text view keeps a one-based
 * "n/total" counter. onSetView looks up the views that onBindData then fills, so it must run
 * first.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.UniversalImagePagerAdapter;
import com.evrinor.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片展示 activity
 */
public class UniversalImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    private int currentIndex;//当前的那张图片
    List<String> imgUrls;
    private TextView pageNumberText;
    private TextView saveText;
    private TextView backText;
    private UniversalImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browseimage);
    }

    @Override
    protected void onSetView() {
        setTitleBarVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.bi_viewpager);
        pageNumberText = (TextView) findViewById(R.id.viewpager_number);
        saveText = (TextView) findViewById(R.id.viewpager_img_save);
        backText = (TextView) findViewById(R.id.viewpager_img_back);
    }

    @Override
    protected void onBindData() {
        // Falls back to the first image when no "index" extra is given.
        currentIndex = getIntent().getIntExtra("index",0);
        imgUrls = (ArrayList<String>) getIntent().getSerializableExtra("imgUrls");

        //数据初始化
        pagerAdapter = new UniversalImagePagerAdapter(this,imgUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // One-based: index 2 of 5 images shows "3/5".
        pageNumberText.setText((currentIndex+1)+"/"+imgUrls.size());
        saveText.setOnClickListener(new SaveImageClickListener(this));
        backText.setOnClickListener(new BackImageClickListener(this));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the leftmost page on screen, so swiping from the first to the second of 4 images
        // shows "1/4" until the second page fills the view, then "2/4".
        pageNumberText.setText((i+1)+"/"+imgUrls.size());
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * 获取当前时间戳
     */
    public String timeStamp() {
        // Milliseconds since the epoch, as a decimal string.
        Date date = new Date();
        String timeStamp = date.getTime()+"";
        return timeStamp;
    }
}
