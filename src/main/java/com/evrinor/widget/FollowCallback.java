/*
 * Handles the reply to a follow request made from the user card, writing the result straight into
 * the card's package-visible fields.
 */
package com.evrinor.widget;

import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** 关注 on the card answered: the card shows 已关注 and its host hears of it. */
class FollowCallback extends Callback {

    private final LiveUserInfoPop pop;
    private final String targetId;

    FollowCallback(LiveUserInfoPop pop, String targetId) {
        this.pop = pop;
        this.targetId = targetId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(pop.context).checkLogin(new JSONObject(body));
        // Any code but "9000" shows the reply's message and leaves the card as it was.
        if (!"9000".equals(reply.get("code"))) {
            Toast.makeText(pop.context, String.valueOf(reply.get("message")), Toast.LENGTH_SHORT).show();
            return;
        }
        // userInfo may not be loaded yet; the button and listener are updated either way.
        if (pop.userInfo != null) {
            pop.userInfo.setFollowed(true);
        }
        pop.followButton.setText("已关注");
        pop.followButton.setTextColor(pop.context.getResources().getColor(R.color.color_text_tint));
        if (pop.listener != null) {
            // Reports the id given at construction, not one read from the reply.
            pop.listener.onFollowChanged(true, targetId);
        }
    }
}
