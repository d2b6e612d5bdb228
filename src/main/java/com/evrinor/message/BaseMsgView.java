package com.evrinor.message;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evrinor.R;

import io.rong.imlib.model.MessageContent;

/** One row of a live room's chat list; each kind of message has its own view that shows it. */
public abstract class BaseMsgView extends RelativeLayout {

    /** The level badges, by the sender's level (the message's extra): 0 to 4. */
    protected int[] levelIcons = {R.drawable.live_level_0, R.drawable.live_level_1, R.drawable.live_level_2,
            R.drawable.live_level_3, R.drawable.live_level_4};

    public BaseMsgView(Context context) {
        super(context);
    }

    /** Shows the message. */
    public abstract void setContent(MessageContent messageContent);
}
