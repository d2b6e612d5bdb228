/*
 * Shows a chat text message as one styled line placed in the username view. The line holds the
 * sender's nickname and colon tinted orange, followed by the message body formatted by
 * TextFormatter. A level icon comes from the extra string through levelIndex. When the message has
 * no user info, neither the nickname nor the body is set.
 */
package com.evrinor.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.utils.SpanUtils;
import com.evrinor.utils.TextFormatter;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class TextMsgView extends BaseMsgView {
    private TextView usernameView;
    private TextView messageView;
    private ImageView levelView;

    public TextMsgView(Context context){
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);
        usernameView = (TextView) view.findViewById(R.id.username);
        messageView = (TextView) view.findViewById(R.id.msg_text);
        levelView = (ImageView) view.findViewById(R.id.iv_level);
    }
    @Override
    public void setContent(MessageContent messageContent) {
        // Only the library's TextMessage is accepted; any other content fails this cast.
        TextMessage content = (TextMessage) messageContent;
        String level = content.getExtra();
        if(!TextUtils.isEmpty(level)){
            levelView.setImageResource(levelIcons[levelIndex(level)]);
        }
        // The whole line depends on user info, so a message without it shows only the level icon.
        if (content.getUserInfo() != null) {
            String nickname = content.getUserInfo().getName();
            // For nickname "Amy" and content "hi" this builds "Amy: " and passes 0 and 4 to
            // colorRange, the span of "Amy:", then appends the formatted "hi".
            String texture = nickname + ": ";
            // Colors the nickname and the following colon
            SpannableStringBuilder sb = SpanUtils.colorRange(texture, 0, nickname.length() + 1, getResources().getColor(R.color.color_orange));
            sb.append(TextFormatter.format(content.getContent(), messageView.getTextSize()));
            usernameView.setText((sb));
        }
    }

    /**
     * Parses the level string and returns 0 for non-numbers or values outside levelIcons, keeping
     * the array access in setContent in range.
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
