/*
 * Maps a tap on the list to the KTV item it shows and starts LastKtvDetailActivity with that item
 * and the source tag.
 */
package com.evrinor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrinor.activity.ktv.LastKtvDetailActivity;

/** A KTV date in the list (not the header or footer): opens its details. */
class KtvItemClickListener implements AdapterView.OnItemClickListener {
    private final KtvFragment host;

    KtvItemClickListener(KtvFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions. With one header, for example, position 1 is
        // eatList[0], and taps on the header or footer fall outside the range and are ignored.
        int index = position - host.lv_eat.getHeaderViewsCount();
        if (index < 0 || index >= host.eatList.size()) {
            return;
        }
        Intent intent = new Intent(host.getActivity(), LastKtvDetailActivity.class);
        intent.putExtra("lastEatInfo", host.eatList.get(index));
        intent.putExtra("from", "KtvFragment");
        host.startActivity(intent);
    }
}
