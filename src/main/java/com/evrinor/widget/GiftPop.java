package com.evrinor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.adapter.GiftViewPagerAdapter;
import com.evrinor.bean.GiftInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift panel of a live room: two pages of gifts (ids 0-7, then 8 on); a tap picks one and
 * 赠送 hands it, with the receiver, to the listener. The lists are the room's gift catalogue: a
 * gift message's type is the gift's id.
 */
public class GiftPop extends PopupWindow {

    /** Told of the gift to send and to whom. */
    public interface OnGiftSendListener {
        void onSendGift(GiftInfo gift, String targetId);
    }

    /** The first page, ids 0 to 7. */
    public static final List<GiftInfo> firstPageGifts = new ArrayList<GiftInfo>();
    /** The second page, ids from 8. */
    public static final List<GiftInfo> secondPageGifts = new ArrayList<GiftInfo>();
    /** The names the screens read the pages by. */
    public static final List<GiftInfo> gifts = firstPageGifts;
    public static final List<GiftInfo> moreGifts = secondPageGifts;
    public static final List<GiftInfo> giftList = secondPageGifts;
    /** The first page's gifts by id. */
    public static final Map<Integer, GiftInfo> giftMap = new HashMap<Integer, GiftInfo>();

    static {
        String[] names = {"玫瑰", "啤酒", "棒棒糖", "巧克力", "么么哒", "钻戒", "跑车", "城堡", "游艇", "飞机", "火箭", "皇冠"};
        int[] prices = {1, 2, 5, 10, 20, 50, 100, 200, 300, 500, 800, 1000};
        int[] images = {R.drawable.gift_0, R.drawable.gift_1, R.drawable.gift_2, R.drawable.gift_3, R.drawable.gift_4,
                R.drawable.gift_5, R.drawable.gift_6, R.drawable.gift_7, R.drawable.gift_8, R.drawable.gift_9,
                R.drawable.gift_10, R.drawable.gift_11};
        for (int id = 0; id < names.length; id++) {
            GiftInfo gift = new GiftInfo();
            gift.setGiftId(id);
            gift.setName(names[id]);
            gift.setPrice(prices[id]);
            gift.setGiftImg(images[id]);
            gift.setTag("gift");
            if (id < 8) {
                firstPageGifts.add(gift);
                giftMap.put(id, gift);
            } else {
                secondPageGifts.add(gift);
            }
        }
    }

    private final Context context;
    private OnGiftSendListener listener;
    private GiftInfo selected;
    private String targetId;

    public GiftPop(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.gift_pop_layout, null);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_gift);
        final GiftViewPagerAdapter adapter = new GiftViewPagerAdapter(context,
                Arrays.<List<GiftInfo>>asList(firstPageGifts, secondPageGifts));
        adapter.setOnGiftClickListener(new GiftViewPagerAdapter.OnGiftClickListener() {
            @Override
            public void onGiftSelected(GiftInfo gift) {
                selected = gift;
            }
        });
        pager.setAdapter(adapter);
        TextView send = (TextView) view.findViewById(R.id.tv_send_gift);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == null) {
                    Toast.makeText(GiftPop.this.context, "请选择礼物", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSendGift(selected, targetId);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.GiftPopAnim);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setListener(OnGiftSendListener listener) {
        this.listener = listener;
    }

    /** The gift picked last, or null. */
    public GiftInfo getSelected() {
        return selected;
    }

    /** Opens the panel at the bottom for sending to targetId. */
    public void showAt(View anchor, String targetId) {
        this.targetId = targetId;
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
