package com.evrinor.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrinor.R;
import com.evrinor.message.GiftMessage;

/**
 * Plays a received gift on the live screens: a banner with the sender's head icon and name slides
 * into the gift area and leaves after a few seconds (at most MAX_BANNERS at once, the oldest goes
 * first), and the "抛媚眼" gift (type "100") also pops the screen's large animation image.
 */
public class GiftAnimHelper {

    private static final int MAX_BANNERS = 2;
    private static final long BANNER_MILLIS = 3000;
    private static final long ANIM_MILLIS = 2000;
    private static final String TYPE_WINK = "100";

    private static GiftAnimHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private GiftAnimHelper() {
    }

    public static synchronized GiftAnimHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GiftAnimHelper();
        }
        return instance;
    }

    /** Same as showGiftAnim. */
    public void show(View giftLayout, GiftMessage message, ImageView animView) {
        showGiftAnim(giftLayout, message, animView);
    }

    /**
     * giftLayout is the screen's gift area; when it is a ViewGroup the banner is added to it as a
     * child. animView is the large animation image of the screen, shown only for the wink gift.
     */
    public void showGiftAnim(View giftLayout, GiftMessage message, ImageView animView) {
        if (giftLayout instanceof ViewGroup) {
            showBanner((ViewGroup) giftLayout, message);
        }
        if (animView != null && TYPE_WINK.equals(message.getType())) {
            playBigAnim(animView);
        }
    }

    private void showBanner(final ViewGroup container, GiftMessage message) {
        while (container.getChildCount() >= MAX_BANNERS) {
            View oldest = container.getChildAt(0);
            oldest.clearAnimation();
            container.removeView(oldest);
        }
        final View banner = LayoutInflater.from(container.getContext())
                .inflate(R.layout.gift_anim_helper, container, false);
        ImageView head = (ImageView) banner.findViewById(R.id.gift_anim_head);
        TextView name = (TextView) banner.findViewById(R.id.gift_anim_name);
        if (message.getUserInfo() != null) {
            name.setText(message.getUserInfo().getName());
            Uri portrait = message.getUserInfo().getPortraitUri();
            if (portrait != null) {
                Glide.with(container.getContext().getApplicationContext()).load(portrait)
                        .placeholder(R.drawable.image_config_avatar).into(head);
            }
        }
        container.setVisibility(View.VISIBLE);
        container.addView(banner);

        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(300);
        banner.startAnimation(slideIn);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (banner.getParent() != container) {
                    return;
                }
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(300);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removed on the next frame: a view must not leave its parent while the
                        // parent is still drawing its animation.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                container.removeView(banner);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                banner.startAnimation(fadeOut);
            }
        }, BANNER_MILLIS);
    }

    private void playBigAnim(final ImageView animView) {
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation grow = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(400);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setStartOffset(ANIM_MILLIS - 400);
        fade.setDuration(400);
        set.addAnimation(grow);
        set.addAnimation(fade);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animView.startAnimation(set);
    }
}
