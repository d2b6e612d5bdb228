/*
 * Pages through a grid of gifts. Each page is one inner list of GiftInfo, shown in its own grid
 * whose item clicks go to a GiftItemClickListener holding this adapter and that page's gifts. The
 * adapter also tracks a selected cell: animateSelection shrinks selectedView, and clearSelection
 * drops it and resets cell backgrounds in currentGrid. pagerGrid and gridAdapter are overwritten
 * by every instantiateItem call, so they point at the most recently built page, which a ViewPager
 * may have created next to the visible one.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.evrinor.R;
import com.evrinor.bean.GiftInfo;
import com.evrinor.widget.SelfAdaptionGridView;

import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<GiftInfo>> pages;
    OnGiftClickListener listener;

    public static SelfAdaptionGridView pagerGrid;
    private GiftGridAdapter gridAdapter;
    AdapterView<?> currentGrid;
    View selectedView;
    /**
     * While false, clearSelection does nothing.
     */
    boolean selectionActive = false;

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public GiftViewPagerAdapter(Context context, List<List<GiftInfo>> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.gift_layout, null);
        final List<GiftInfo> gifts = pages.get(position);
        pagerGrid = (SelfAdaptionGridView) rootView.findViewById(R.id.gv_self_adaption);
        gridAdapter = new GiftGridAdapter(context, gifts);
        pagerGrid.setAdapter(gridAdapter);
        pagerGrid.setOnItemClickListener(new GiftItemClickListener(this, gifts));
        container.addView(rootView);
        return rootView;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its root view, which instantiateItem returns as the key.
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void animateSelection() {
        if (selectedView != null) {
            // Shrinks the view to 70% about its centre over 200 ms. With no fill-after set, the
            // view springs back to full size when the animation ends.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
                    selectedView.getWidth() / 2, selectedView.getHeight() / 2);
            animation.setDuration(200l);
            selectedView.startAnimation(animation);
        }
    }

    public void clearSelection() {
        if (selectionActive) {
            int childCount, i;
            View currentChild;
            selectedView = null;
            // The loop bound comes from gridAdapter, the adapter of the page built last, while the
            // children come from currentGrid. getChildAt returns null beyond the grid's existing
            // children, hence the null check.
            childCount = gridAdapter.getCount();
            for (i = 0; i < childCount; i++) {
                currentChild = currentGrid.getChildAt(i);
                if (currentChild != null) {
                    currentChild.findViewById(R.id.ll_gift_layout).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    public static interface OnGiftClickListener {
        void onGiftSelected(GiftInfo gift);
    }
}
