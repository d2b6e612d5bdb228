/*
 * Fills a gift-message row from a GiftMessage with three things: a level icon picked from the
 * extra string, the sender's name, and a gift picture chosen by the numeric type. setContent sets
 * these in that order and can stop early. If the type isn't a number or maps to no gift, the level
 * icon and name may already be set while the picture keeps whatever it showed before. levelIndex
 * keeps any bad level string inside the levelIcons array.
 */
package com.evrinor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.GiftInfo;
import com.evrinor.widget.GiftPop;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GiftMsgView extends BaseMsgView {
    private TextView usernameView;
    private TextView contentView;
    private ImageView levelView;
    private ImageView giftImageView;

    public GiftMsgView(Context context) {
        super(context);

        // Inflating with this view as root attaches the layout to it, so the findViewById lookups
        // below search inside this row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_gift_view, this);
        usernameView = (TextView) view.findViewById(R.id.username);
        contentView = (TextView) view.findViewById(R.id.content);
        levelView = (ImageView) view.findViewById(R.id.iv_level);
        giftImageView = (ImageView) view.findViewById(R.id.iv_gift_img);

    }

    @Override
    public void setContent(MessageContent messageContent) {
        GiftMessage content = (GiftMessage) messageContent;
        String level = content.getExtra();
        if(!TextUtils.isEmpty(level)){
            levelView.setImageResource(levelIcons[levelIndex(level)]);
        }
        if (content.getUserInfo() != null) {
            usernameView.setText(content.getUserInfo().getName() + "");
        }
        int type;
        try {
            // A type such as "abc" returns here, after the level icon and name have already been
            // applied.
            type = Integer.parseInt(content.getType());
        } catch (NumberFormatException e) {
            return;
        }
        GiftInfo info = null;
        // Type 100 is a built-in gift; other types index the two gift lists of GiftPop
        if(type==100){
            info = new GiftInfo();
            info.setTag("zc");
            info.setName("抛媚眼");
            info.setPrice(2);
            info.setGiftId(100);
            info.setGiftImg(R.drawable.pmy_gif_short);
        }else if(type>=0 && type<8){
            if(type < GiftPop.gifts.size()){
                info = GiftPop.gifts.get(type);
            }
        }else if(type>=8){
            List<GiftInfo> moreGifts = GiftPop.moreGifts;
            if(type-8 < moreGifts.size()){
                info = moreGifts.get(type-8);
            }
        }
        if(info == null){
            return;
        }
        giftImageView.setImageResource(info.getGiftImg());
    }

    /**
     * Turns the level string into an index that setContent can use directly. Non-numbers and
     * values outside levelIcons map to 0, so "-3" or "abc" both give the first icon.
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
