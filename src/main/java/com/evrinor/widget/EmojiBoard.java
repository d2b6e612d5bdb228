/*
 * Builds one EmojiInfo per drawable, pairing each with the text at the same index, and shows them
 * in a seven-column grid whose adapter reads that list directly. A tap passes the tapped EmojiInfo
 * to the listener set at that moment. With no listener set, taps do nothing.
 */
package com.evrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinor.R;
import com.evrinor.bean.EmojiInfo;

import java.util.ArrayList;
import java.util.List;

/** The emoji board under the chat input: a grid of emoji; a tap hands the emoji to the listener. */
public class EmojiBoard extends LinearLayout {

    /** Told of the tapped emoji. */
    public interface OnItemClickListener {
        void onItemClick(EmojiInfo emoji);
    }

    /**
     * Paired with TEXTS by index; the loop runs over this array, so TEXTS must be at least as
     * long.
     */
    private static final int[] EMOJI = {R.drawable.live_emoji_smile, R.drawable.live_emoji_laugh,
            R.drawable.live_emoji_love, R.drawable.live_emoji_cry};
    private static final String[] TEXTS = {"[微笑]", "[大笑]", "[爱心]", "[流泪]"};

    private final List<EmojiInfo> emojis = new ArrayList<EmojiInfo>();
    private OnItemClickListener listener;

    /**
     * The only constructor takes attributes, so the board is built from a layout.
     */
    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < EMOJI.length; i++) {
            emojis.add(new EmojiInfo(EMOJI[i], TEXTS[i]));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size();
            }

            @Override
            public EmojiInfo getItem(int position) {
                return emojis.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid hands back an ImageView; otherwise it makes
                // a new one.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                view.setImageResource(emojis.get(position).imgResId);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes emojis, since the adapter's count and items come from that
                    // same list.
                    listener.onItemClick(emojis.get(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Read at tap time, so it can be set or replaced after the board is shown.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
