/*
 * Redraws LeftMenuFragment's header from keepData whenever MSG_INIT arrives;
 * AccountBalanceCallback and LeftMenuReceiver post that message. It is built without an explicit
 * looper, so it runs on the looper of the thread that created it.
 */
package com.evrinor.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.utils.DensityUtil;

/**
 * LeftMenuFragment's redraw (MSG_INIT): nick, the become / reward rows by membership, the
 * balance and the avatar, all from the local store; it stops the refresh spinner.
 */
public class LeftMenuHandler extends Handler {

    private final LeftMenuFragment host;

    public LeftMenuHandler(LeftMenuFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives before the root view exists is dropped, since the views it sets
        // are not there yet.
        if (msg.what != LeftMenuFragment.MSG_INIT || host.rootView == null) {
            return;
        }
        String nick = host.keepData.getData("nick");
        // A stored literal "null" nick shows the login id instead; an empty nick leaves the
        // current text unchanged.
        if (nick.equals("null")) {
            host.nickText.setText(host.keepData.getData("loginId"));
        } else if (!nick.equals("")) {
            host.nickText.setText(nick);
        }
        // Any isuu other than exactly "N", including an empty one, counts as a member: the reward
        // row shows and the become row hides.
        boolean member = !host.keepData.getData("isuu").equals("N");
        host.becomeLayout.setVisibility(member ? View.GONE : View.VISIBLE);
        host.rewardLayout.setVisibility(member ? View.VISIBLE : View.GONE);
        // An empty amount leaves the old text; otherwise the stored amount is formatted by
        // alterMoney before display.
        if (!host.keepData.getData("amount").equals("")) {
            host.moneyText.setText(DensityUtil.getInstance().alterMoney(host.keepData.getData("amount")));
        }
        if (!host.keepData.getData("head").equals("")) {
            // Volley's ImageLoader shows the logo while the avatar loads and if loading fails.
            AppController.getInstance().getImageLoader().get(host.keepData.getData("head"),
                    ImageLoader.getImageListener(host.avatarImage, R.drawable.logo, R.drawable.logo));
        }
        host.refreshLayout.setRefreshing(false);
    }
}
