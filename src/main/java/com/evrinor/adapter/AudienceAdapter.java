/*
 * Binds a list of AudienceInfo to a RecyclerView of head images loaded through ImageConfig's
 * shared loader. Each bound row's click reports its viewer to a single listener. setListener and
 * setAudienceListener both write that same field, so the later call wins. The list is held by
 * reference, so the caller must notify this adapter after changing it.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.bean.AudienceInfo;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/** The audience row of a live room: each viewer's head; a tap tells the listener which viewer. */
public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.AudienceHolder> {

    /** Told of the tapped viewer. */
    public interface OnAudienceClickListener {
        void onAudienceClick(AudienceInfo audience);
    }

    private final Context context;
    private final List<AudienceInfo> audiences;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnAudienceClickListener listener;

    public AudienceAdapter(Context context, List<AudienceInfo> audiences) {
        this.context = context;
        this.audiences = audiences;
    }

    public void setListener(OnAudienceClickListener listener) {
        this.listener = listener;
    }

    public void setAudienceListener(OnAudienceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AudienceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudienceHolder(LayoutInflater.from(context).inflate(R.layout.item_audience, parent, false));
    }

    @Override
    public void onBindViewHolder(AudienceHolder holder, int position) {
        // Final so the click listener below captures this row's viewer; binding the holder again
        // replaces the listener with one for the new viewer.
        final AudienceInfo audience = audiences.get(position);
        ImageConfig.getImageLoader().displayImage(audience.getHead(), holder.head, ImageConfig.getHeadOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still receives taps.
                if (listener != null) {
                    listener.onAudienceClick(audience);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return audiences.size();
    }

    static class AudienceHolder extends RecyclerView.ViewHolder {
        final ImageView head;

        AudienceHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_audience_head);
        }
    }
}
