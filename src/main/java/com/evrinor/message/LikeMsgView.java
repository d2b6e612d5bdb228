/*
 * Fills a like-message row from a LikeMessage: a level icon from the extra string, the sender's
 * name with a trailing space, and the content formatted by TextFormatter at the content view's
 * text size. The name is left untouched when no user info is attached.
 */
package com.evrinor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.utils.TextFormatter;

import io.rong.imlib.model.MessageContent;

public class LikeMsgView extends BaseMsgView {
    private TextView usernameView;
    private TextView contentView;
    private ImageView levelView;

    public LikeMsgView(Context context) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_like_view, this);
        usernameView = (TextView) view.findViewById(R.id.username);
        contentView = (TextView) view.findViewById(R.id.content);
        levelView = (ImageView) view.findViewById(R.id.iv_level);
    }

    @Override
    public void setContent(MessageContent messageContent) {
        // A message that is not a LikeMessage throws ClassCastException here.
        LikeMessage content = (LikeMessage) messageContent;
        String level = content.getExtra();
        if(!TextUtils.isEmpty(level)){
            levelView.setImageResource(levelIcons[levelIndex(level)]);
        }
        if (content.getUserInfo() != null) {
            usernameView.setText(content.getUserInfo().getName() + " ");
        }
        contentView.setText((TextFormatter.format(content.getContent(), contentView.getTextSize())));
    }

    /**
     * Parses the level and clamps bad input to 0: "2" gives 2 when levelIcons has at least three
     * entries, while "x" or "99" on a shorter array gives 0.
     */
    private int levelIndex(String level) {
        try {
            int index = Integer.parseInt(level);
            if (index >= 0 && index < levelIcons.length) {
                return index;
            }
        } catch (NumberFormatException e) {
        }
        return 0;
    }
}
