/*
 * Handles a tap in one page's grid of the gift panel. The selection state (currentGrid,
 * selectedView, selectionActive) lives on GiftViewPagerAdapter and is shared by every page's
 * listener. A tap therefore first clears the highlight in the grid that held the last pick, then
 * marks the new cell, animates it and reports the gift.
 */
package com.evrinor.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.evrinor.R;
import com.evrinor.bean.GiftInfo;

import java.util.List;

/** A tap on a gift of the panel: marks it (and only it) as picked and tells the adapter's listener. */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftViewPagerAdapter adapter;
    private final List<GiftInfo> gifts;

    GiftItemClickListener(GiftViewPagerAdapter adapter, List<GiftInfo> gifts) {
        this.adapter = adapter;
        this.gifts = gifts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the previous grid's on-screen children are cleared, since getChildCount counts only
        // the views currently laid out.
        if (adapter.selectionActive && adapter.currentGrid != null) {
            for (int i = 0; i < adapter.currentGrid.getChildCount(); i++) {
                adapter.currentGrid.getChildAt(i).findViewById(R.id.ll_gift_layout).setBackgroundColor(Color.TRANSPARENT);
            }
        }
        adapter.currentGrid = parent;
        adapter.selectedView = view;
        adapter.selectionActive = true;
        view.findViewById(R.id.ll_gift_layout).setBackgroundResource(R.drawable.live_gift_selected);
        adapter.animateSelection();
        if (adapter.listener != null) {
            adapter.listener.onGiftSelected(gifts.get(position));
        }
    }
}
