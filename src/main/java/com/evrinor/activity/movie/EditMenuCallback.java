/*
 * Closes the host's menu popup before acting on the chosen index, so an index other than 0 or 1
 * only closes it.
 */
package com.evrinor.activity.movie;

import com.evrinor.widget.ChooseMenuPopup;

/** The edit menu: 0 edits the movie date, 1 closes it. */
class EditMenuCallback implements ChooseMenuPopup.OnChooseMenuCallback {
    private final MyReleaseMovieDetailActivity host;

    EditMenuCallback(MyReleaseMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onChooseItem(int pos) {
        host.menuPopup.dismiss();
        if (pos == 0) {
            host.openEditMovie();
        } else if (pos == 1) {
            host.cancelApplication();
        }
    }
}
