package com.evrinor.activity.push;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.easemob.easeui.ui.LiveEaseConversationListFragment;

/**
 * A close button of the live screens: "关闭" of LiveEndActivity closes that screen (a click);
 * the close button of the broadcaster's message list (MediaPreviewActivity) hides the list.
 */
class CloseClickListener implements View.OnClickListener, LiveEaseConversationListFragment.OnCloseClickListener {

    private final Activity host;

    CloseClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }

    @Override
    public void onCloseClick() {
        if (!(host instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) host).getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LiveEaseConversationListFragment && !fragment.isHidden()) {
                manager.beginTransaction().hide(fragment).commit();
            }
        }
    }
}
