/*
 * Shows a scrollable list of Suitor entries as rows in a RecyclerView. Each row has an avatar,
 * nickname, age, sex icon and a choose button. onCreateViewHolder inflates the row layout, and
 * MyViewHolder binds its views through ButterKnife. onBindViewHolder fills the row from
 * suitors.get(position) and routes the button and avatar taps to the ChooseListener. The list
 * passed to the constructor is kept as given, so later changes to it appear only after the adapter
 * is notified.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.bean.Suitor;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/**
 * 选择报名者 Adapter
 */

public class ChooseApplyPersonAdapter extends RecyclerView.Adapter<ChooseApplyPersonAdapter.MyViewHolder> {
    private Context context;
    private List<Suitor> suitors;

    /**
     * Set through setListener; it must be set before any row is tapped, because the click handlers
     * call it directly.
     */
    ChooseListener listener;
    /**
     * The loader and display options come from ImageConfig, so every row loads its avatar with the
     * same settings.
     */
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();

    public ChooseApplyPersonAdapter(Context context, List<Suitor> suitors) {
        this.context = context;
        this.suitors = suitors;
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public ChooseApplyPersonAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_apply_person_pop, parent, false);

        return new ChooseApplyPersonAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so that the click handlers created below can capture this row's suitor.
        final Suitor suitor = suitors.get(position);
        imageLoader.displayImage(suitor.getHead().toString(),
                holder.iv_head_icon, displayOptions);
        holder.tv_username.setText(suitor.getNick());
        // The birthday value is shown as it is, with the suffix 岁 appended.
        holder.tv_age.setText(suitor.getBirthday() + "岁");


        holder.iv_head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Any sex other than "man", including null, gets the woman icon.
        if ("man".equals(suitor.getSex())) {
            holder.iv_sex.setImageResource(R.drawable.sex_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.sex_woman);
        }

        // Both branches set the background, text and colour together, so a recycled row never
        // keeps the previous suitor's button state. Only the status "accepted" shows the grey 已选择
        // button; every other status shows the red 选择 button with white text.
        if ("accepted".equals(suitor.getStatus())) {
            holder.tv_choose.setBackgroundResource(R.drawable.shape_gray_btn);
            holder.tv_choose.setText("已选择");
            holder.tv_choose.setTextColor(context.getResources().getColor(R.color.color_text_tint));
        } else {
            holder.tv_choose.setBackgroundResource(R.drawable.shape_red_btn);
            holder.tv_choose.setText("选择");
            holder.tv_choose.setTextColor(Color.WHITE);
        }
        holder.tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChoose(suitor);
            }
        });

        holder.iv_head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHeadClick(suitor);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the live list, so the list must not shrink without notifying the
        // adapter.
        return suitors.size();
    }

    /**
     * The constructor calls ButterKnife.bind, which fills the five annotated fields from the
     * inflated row view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head_icon)
        ImageView iv_head_icon;
        @Bind(R.id.tv_username)
        TextView tv_username;
        @Bind(R.id.iv_sex)
        ImageView iv_sex;
        @Bind(R.id.tv_age)
        TextView tv_age;
        @Bind(R.id.tv_choose)
        TextView tv_choose;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for a row's choose button and avatar, each given the Suitor of the tapped row.
     */
    public interface ChooseListener {
        void onChoose(Suitor suitor);

        void onHeadClick(Suitor suitor);
    }
}
