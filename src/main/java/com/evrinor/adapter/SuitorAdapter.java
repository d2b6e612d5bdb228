/*
 * Feeds a RecyclerView with the suitors of one date. They are filtered once, in the constructor,
 * into the adapter's own list, so later changes to the caller's list are not seen. Each bind loads
 * the head image, sets the nick, turns the flower value into a line of text, and maps the status
 * to a state label whose accepted text depends on the mode.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.utils.ImageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * "收到的鲜花" of a date's details: the applicants who have not recalled, each with the flowers
 * they bring and whether the publisher chose them. MODE_SINGLE for eat and movie dates, MODE_GROUP
 * for KTV dates, where several can be chosen.
 */
public class SuitorAdapter extends RecyclerView.Adapter<SuitorAdapter.SuitorHolder> {
    public static final int MODE_SINGLE = 0, MODE_GROUP = 1;

    private final Activity activity;
    /**
     * The adapter's own copy, holding every suitor whose status is not exactly "recall"; a suitor
     * with a null status is kept.
     */
    private final List<Suitor> suitors = new ArrayList<Suitor>();
    private final int mode;

    public SuitorAdapter(Activity activity, List<Suitor> all, LastEatInfo eat, int mode) {
        this.activity = activity;
        this.mode = mode;
        for (Suitor s : all) {
            if (!"recall".equals(s.getStatus())) {
                suitors.add(s);
            }
        }
    }

    @Override
    public SuitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuitorHolder(LayoutInflater.from(activity).inflate(R.layout.item_suitor, parent, false));
    }

    @Override
    public void onBindViewHolder(SuitorHolder holder, int position) {
        Suitor s = suitors.get(position);
        ImageConfig.getImageLoader().displayImage(s.getHead(), holder.head, ImageConfig.getHeadOptions());
        holder.nick.setText(s.getNick());
        // Zero shows the no-flower text. Otherwise the value is divided by 100 in integer
        // arithmetic, so 250 shows 2 flowers and 80 shows 0.
        holder.flower.setText(s.getFlower() == 0 ? "没有带鲜花" : "送了" + s.getFlower() / 100 + "朵鲜花");
        if ("accepted".equals(s.getStatus())) {
            // Group dates call an accepted member joined, and single dates call them chosen.
            holder.state.setText(mode == MODE_GROUP ? "已加入" : "已被选中");
        } else if ("rejected".equals(s.getStatus())) {
            holder.state.setText("未被选中");
        } else {
            // Any other status, including null, counts as still waiting.
            holder.state.setText("等待选择");
        }
    }

    @Override
    public int getItemCount() {
        return suitors.size();
    }

    static class SuitorHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView nick, flower, state;

        SuitorHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.iv_suitor_head);
            nick = (TextView) view.findViewById(R.id.tv_suitor_nick);
            flower = (TextView) view.findViewById(R.id.tv_suitor_flower);
            state = (TextView) view.findViewById(R.id.tv_suitor_state);
        }
    }
}
