/*
 * Inflates one row per Danmu, places it in the next of three lanes by top margin, and slides it
 * across the view over six seconds before removing it. addDanmu flies a line at once or, while
 * paused, queues it. Un-pausing drains the queue in arrival order. Pausing holds back only new
 * lines; lines already flying keep going.
 */
package com.evrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.Danmu;
import com.evrinor.utils.ImageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The barrage of a live room: each line (head, name, text) flies from right to left in one of a
 * few lanes. Lines added while paused wait and fly once it runs again.
 */
public class DanmuView extends FrameLayout {

    private static final int LANES = 3;
    private static final long FLIGHT_MILLIS = 6000;
    /**
     * Lines that arrived while paused, oldest first.
     */
    private final List<Danmu> waiting = new ArrayList<Danmu>();
    private boolean paused;
    /**
     * Lane for the next line: 0, 1, 2, then back to 0.
     */
    private int nextLane;
    /**
     * Counts every line added to the view, including ones still flying; it is not lowered when a
     * line is removed.
     */
    private int shown;

    public DanmuView(Context context) {
        super(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmu(Danmu danmu) {
        if (paused) {
            waiting.add(danmu);
        } else {
            fly(danmu);
        }
    }

    /** True stops new lines from flying (they wait); false lets them and the waiting ones fly. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Copied and cleared first, so the queue is empty once these lines are in flight.
            List<Danmu> queued = new ArrayList<Danmu>(waiting);
            waiting.clear();
            for (Danmu danmu : queued) {
                fly(danmu);
            }
        }
    }

    /** The viewer screen's name for {@link #setPaused} (its onResume passes false: lines fly). */
    public void setRunning(boolean paused) {
        setPaused(paused);
    }

    /** How many lines have flown. */
    public int getShownCount() {
        return shown;
    }

    private void fly(Danmu danmu) {
        final View line = LayoutInflater.from(getContext()).inflate(R.layout.item_danmu, this, false);
        ((TextView) line.findViewById(R.id.tv_danmu_name)).setText(danmu.getUserName());
        ((TextView) line.findViewById(R.id.tv_danmu_text)).setText(danmu.getInfo());
        ImageConfig.getImageLoader().displayImage(danmu.getHeaderUrl(), (ImageView) line.findViewById(R.id.iv_danmu_head),
                ImageConfig.getHeadOptions());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: with a lane height of 40px, lanes 0, 1 and 2 sit 0, 40 and 80px from the top.
        params.topMargin = nextLane * getResources().getDimensionPixelSize(R.dimen.live_danmu_lane);
        nextLane = (nextLane + 1) % LANES;
        addView(line, params);
        shown++;
        // X runs from one parent width right of the line's place to one parent width left, so a
        // line no wider than the view starts past the right edge and ends past the left; Y stays
        // put.
        TranslateAnimation flight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        flight.setDuration(FLIGHT_MILLIS);
        flight.setInterpolator(new LinearInterpolator());
        flight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the row is removed after the animation callback returns rather than
                // while the view tree is drawing it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(line);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        line.startAnimation(flight);
    }
}
