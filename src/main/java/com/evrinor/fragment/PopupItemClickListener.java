package com.evrinor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrinor.activity.eat.ReleaseEatActivity;
import com.evrinor.activity.ktv.ReleaseKtvActivity;
import com.evrinor.activity.movie.ReleaseMovieActivity;

/**
 * An entry of the "+" menu, for the tab on show (eat, KTV, movie): 0 publishes such a date (a
 * 优侣 only: others are asked to apply), 1 opens the caller's applications, 2 the caller's
 * published dates. The menu closes.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final LXFragment host;

    PopupItemClickListener(LXFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.popupMenu.dismiss();
        int tab = host.viewPager.getCurrentItem();
        switch (position) {
            case 0:
                if (!"Y".equals(host.keepData.getData("isuu"))) {
                    host.promptBecome();
                } else {
                    Class<?> release = tab == 1 ? ReleaseKtvActivity.class : tab == 2 ? ReleaseMovieActivity.class : ReleaseEatActivity.class;
                    host.startActivity(new Intent(host.getActivity(), release));
                }
                break;
            case 1:
                if (tab == 1) {
                    host.openMyApplyKtv();
                } else if (tab == 2) {
                    host.openMyApplyMovie();
                } else {
                    host.openMyApplyEat();
                }
                break;
            case 2:
                if (tab == 1) {
                    host.openMyReleasedKtv();
                } else if (tab == 2) {
                    host.openMyReleasedMovie();
                } else {
                    host.openMyReleasedEat();
                }
                break;
            default:
                break;
        }
    }
}
