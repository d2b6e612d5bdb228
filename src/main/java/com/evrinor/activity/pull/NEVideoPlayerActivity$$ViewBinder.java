/*
 * Binds the views of NEVideoPlayerActivity's layout into its annotated fields and clears them
 * again. bind looks up each required view by its R.id in the given source, casts it to the field's
 * declared type and assigns it. unbind sets the same fields back to null. Both methods touch the
 * same 28 fields in the same order, so a view added to one method needs a matching line in the
 * other.
 */
package com.evrinor.activity.pull;

import android.view.View;

import butterknife.ButterKnife;

import com.evrinor.R;

/**
 * Generic over the activity type, so the same binder also serves subclasses of
 * NEVideoPlayerActivity; ButterKnife.bind(this) in the activity's onCreate ends up calling bind
 * with the activity as both target and source.
 */
public class NEVideoPlayerActivity$$ViewBinder<T extends com.evrinor.activity.pull.NEVideoPlayerActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes binding
     * fail at once instead of leaving a null field. The quoted "field '...'" text names the field
     * in that failure message. castView then checks that the found view fits the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Field and id names mostly match; mHeartLayout, chatListView and danmuView differ from or
        // share their ids (heart_layout, lv_chat_list, danmuView), so the lookup id is the one to
        // change when the layout is renamed.
        target.iv_chat = finder.castView((View) finder.findRequiredView(source, R.id.iv_chat, "field 'iv_chat'"), R.id.iv_chat, "field 'iv_chat'");
        target.iv_gift = finder.castView((View) finder.findRequiredView(source, R.id.iv_gift, "field 'iv_gift'"), R.id.iv_gift, "field 'iv_gift'");
        target.iv_close = finder.castView((View) finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'"), R.id.iv_close, "field 'iv_close'");
        target.rl_heart_layout = finder.castView((View) finder.findRequiredView(source, R.id.rl_heart_layout, "field 'rl_heart_layout'"), R.id.rl_heart_layout, "field 'rl_heart_layout'");
        target.mHeartLayout = finder.castView((View) finder.findRequiredView(source, R.id.heart_layout, "field 'mHeartLayout'"), R.id.heart_layout, "field 'mHeartLayout'");
        target.chatListView = finder.castView((View) finder.findRequiredView(source, R.id.lv_chat_list, "field 'chatListView'"), R.id.lv_chat_list, "field 'chatListView'");
        target.tv_member_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_member_count, "field 'tv_member_count'"), R.id.tv_member_count, "field 'tv_member_count'");
        target.iv_anim = finder.castView((View) finder.findRequiredView(source, R.id.iv_anim, "field 'iv_anim'"), R.id.iv_anim, "field 'iv_anim'");
        target.gift_con = finder.castView((View) finder.findRequiredView(source, R.id.gift_con, "field 'gift_con'"), R.id.gift_con, "field 'gift_con'");
        target.iv_head_icon = finder.castView((View) finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'"), R.id.iv_head_icon, "field 'iv_head_icon'");
        target.tv_user_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_like_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_like_num, "field 'tv_like_num'"), R.id.tv_like_num, "field 'tv_like_num'");
        target.rv_audience = finder.castView((View) finder.findRequiredView(source, R.id.rv_audience, "field 'rv_audience'"), R.id.rv_audience, "field 'rv_audience'");
        target.tv_follow = finder.castView((View) finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'"), R.id.tv_follow, "field 'tv_follow'");
        target.iv_lx = finder.castView((View) finder.findRequiredView(source, R.id.iv_lx, "field 'iv_lx'"), R.id.iv_lx, "field 'iv_lx'");
        target.ll_lx = finder.castView((View) finder.findRequiredView(source, R.id.ll_lx, "field 'll_lx'"), R.id.ll_lx, "field 'll_lx'");
        target.tv_zc = finder.castView((View) finder.findRequiredView(source, R.id.tv_zc, "field 'tv_zc'"), R.id.tv_zc, "field 'tv_zc'");
        target.live_top_layout = finder.castView((View) finder.findRequiredView(source, R.id.live_top_layout, "field 'live_top_layout'"), R.id.live_top_layout, "field 'live_top_layout'");
        target.ll_gift_zc = finder.castView((View) finder.findRequiredView(source, R.id.ll_gift_zc, "field 'll_gift_zc'"), R.id.ll_gift_zc, "field 'll_gift_zc'");
        target.ll_live_bottom_layout = finder.castView((View) finder.findRequiredView(source, R.id.ll_live_bottom_layout, "field 'll_live_bottom_layout'"), R.id.ll_live_bottom_layout, "field 'll_live_bottom_layout'");
        target.iv_share = finder.castView((View) finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'"), R.id.iv_share, "field 'iv_share'");
        target.tv_marquee = finder.castView((View) finder.findRequiredView(source, R.id.tv_marquee, "field 'tv_marquee'"), R.id.tv_marquee, "field 'tv_marquee'");
        target.ll_contribution = finder.castView((View) finder.findRequiredView(source, R.id.ll_contribution, "field 'll_contribution'"), R.id.ll_contribution, "field 'll_contribution'");
        target.tv_contribution_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_contribution_count, "field 'tv_contribution_count'"), R.id.tv_contribution_count, "field 'tv_contribution_count'");
        target.fl_chat = finder.castView((View) finder.findRequiredView(source, R.id.fl_chat, "field 'fl_chat'"), R.id.fl_chat, "field 'fl_chat'");
        target.iv_comunication = finder.castView((View) finder.findRequiredView(source, R.id.iv_comunication, "field 'iv_comunication'"), R.id.iv_comunication, "field 'iv_comunication'");
        target.iv_new_chat_msg = finder.castView((View) finder.findRequiredView(source, R.id.iv_new_chat_msg, "field 'iv_new_chat_msg'"), R.id.iv_new_chat_msg, "field 'iv_new_chat_msg'");
        target.danmuView = finder.castView((View) finder.findRequiredView(source, R.id.danmuView, "field 'danmuView'"), R.id.danmuView, "field 'danmuView'");
    }

    /**
     * Drops the activity's references to all 28 views so they are no longer held through the
     * activity once it is unbound; after this any use of these fields in the activity sees null.
     */
    @Override
    public void unbind(T target) {
        target.iv_chat = null;
        target.iv_gift = null;
        target.iv_close = null;
        target.rl_heart_layout = null;
        target.mHeartLayout = null;
        target.chatListView = null;
        target.tv_member_count = null;
        target.iv_anim = null;
        target.gift_con = null;
        target.iv_head_icon = null;
        target.tv_user_name = null;
        target.tv_like_num = null;
        target.rv_audience = null;
        target.tv_follow = null;
        target.iv_lx = null;
        target.ll_lx = null;
        target.tv_zc = null;
        target.live_top_layout = null;
        target.ll_gift_zc = null;
        target.ll_live_bottom_layout = null;
        target.iv_share = null;
        target.tv_marquee = null;
        target.ll_contribution = null;
        target.tv_contribution_count = null;
        target.fl_chat = null;
        target.iv_comunication = null;
        target.iv_new_chat_msg = null;
        target.danmuView = null;
    }
}
