/*
 * Maps a tap on the list to the item it shows and starts LastEatDetailActivity with that item and
 * the source tag.
 */
package com.evrinor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrinor.activity.eat.LastEatDetailActivity;

/** An eat date in the list (not the header or footer): opens its details. */
class EatItemClickListener implements AdapterView.OnItemClickListener {
    private final EatFragment host;

    EatItemClickListener(EatFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions. With one header, for example, position 1 is
        // items[0], and taps on the header or footer fall outside the range and are ignored.
        int index = position - host.lv_eat.getHeaderViewsCount();
        if (index < 0 || index >= host.items.size()) {
            return;
        }
        Intent intent = new Intent(host.getActivity(), LastEatDetailActivity.class);
        intent.putExtra("lastEatInfo", host.items.get(index));
        intent.putExtra("from", "EatFragment");
        host.startActivity(intent);
    }
}
