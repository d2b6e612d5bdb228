package com.evrinor.activity.ktv;

import android.text.TextUtils;

import com.evrinor.widget.ChooseMenuPopup;

/** The edit menu: 0 edits the date; 1 closes it (its chat group first, when it has one). */
class MenuItemClickListener implements ChooseMenuPopup.OnChooseMenuCallback {
    private final MyReleaseKtvDetailActivity host;

    MenuItemClickListener(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onChooseItem(int pos) {
        host.menuPopup.dismiss();
        if (pos == 0) {
            host.editEat();
        } else if (pos == 1) {
            if (!TextUtils.isEmpty(host.eatStatus) && !"delete".equals(host.eatStatus)) {
                host.deleteEat();
            } else {
                host.cancelApplicant();
            }
        }
    }
}
