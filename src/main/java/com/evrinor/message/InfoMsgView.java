/*
 * Fills an information-notice row from the library's InformationNotificationMessage: a level icon
 * from the extra string, the sender's name followed by a space, and the notice text. The level
 * string is parsed inline here, with the same fallback to icon 0 that the other row views use.
 */
package com.evrinor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

public class InfoMsgView extends BaseMsgView {
    private TextView usernameView;
    private TextView infoTextView;
    private ImageView levelView;

    public InfoMsgView(Context context) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_info_view, this);
        usernameView = (TextView) view.findViewById(R.id.username);
        infoTextView = (TextView) view.findViewById(R.id.info_text);
        levelView = (ImageView) view.findViewById(R.id.iv_level);
    }

    @Override
    public void setContent(MessageContent messageContent) {
        InformationNotificationMessage content = (InformationNotificationMessage) messageContent;
        String level = content.getExtra();
        if(!TextUtils.isEmpty(level)){
            // A parse failure and an out-of-range value both end at index 0, so "7" with a
            // four-icon array still shows the first icon.
            int index = 0;
            try{
                index = Integer.parseInt(level);
            }catch(NumberFormatException e){
                index = 0;
            }
            if(index < 0 || index >= levelIcons.length){
                index = 0;
            }
            levelView.setImageResource(levelIcons[index]);
        }
        if (content.getUserInfo() != null) {
            usernameView.setText(content.getUserInfo().getName() + " ");
        }
        // The notice text is set even when the message carries no user info.
        infoTextView.setText((content.getMessage()));
    }
}
