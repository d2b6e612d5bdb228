/*
 * Wires MediaPreviewActivity's view fields to its inflated layout for ButterKnife. bind repeats
 * two steps for each field: Finder.findRequiredView looks the view up in source by resource id,
 * and Finder.castView converts it to the field's declared type before it is stored on target. The
 * quoted "field '…'" text only describes the view when either step fails. unbind sets exactly the
 * same fields back to null. The activity calls ButterKnife.bind(this) after
 * setContentView(R.layout.video_filter), so every id here must be in that layout, and both methods
 * must list the same fields.
 */
package com.evrinor.activity.push;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evrinor.R;
import com.evrinor.widget.DanmuView;
import com.evrinor.widget.GiftLayout;
import com.evrinor.widget.HeartLayout;
import com.evrinor.widget.MarqueeTextView;

/**
 * Generic over T so the binder also accepts subclasses of MediaPreviewActivity. The fields it
 * writes have no access modifier in the activity, which is why the binder has to sit in the same
 * package.
 */
public class MediaPreviewActivity$$ViewBinder<T extends com.evrinor.activity.push.MediaPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id. Every pair of statements reuses the
   * local view, so the order of pairs only decides which missing view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The resource id picks the view and the field name receives it; the description string is
    // only text for failure reports.
    view = finder.findRequiredView(source, R.id.tv_delay_time, "field 'tv_delay_time'");
    target.tv_delay_time = finder.castView(view, R.id.tv_delay_time, "field 'tv_delay_time'");
    view = finder.findRequiredView(source, R.id.iv_chat, "field 'iv_chat'");
    target.iv_chat = finder.castView(view, R.id.iv_chat, "field 'iv_chat'");
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'iv_gift'");
    target.iv_gift = finder.castView(view, R.id.iv_gift, "field 'iv_gift'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    // Id and field name differ here (heart_layout fills mHeartLayout); the description names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.heart_layout, "field 'mHeartLayout'");
    target.mHeartLayout = finder.castView(view, R.id.heart_layout, "field 'mHeartLayout'");
    view = finder.findRequiredView(source, R.id.live_top_layout, "field 'live_top_layout'");
    target.live_top_layout = finder.castView(view, R.id.live_top_layout, "field 'live_top_layout'");
    view = finder.findRequiredView(source, R.id.ll_live_bottom_layout, "field 'll_live_bottom_layout'");
    target.ll_live_bottom_layout = finder.castView(view, R.id.ll_live_bottom_layout, "field 'll_live_bottom_layout'");
    // Same kind of mismatch: lv_chat_list fills chatListView.
    view = finder.findRequiredView(source, R.id.lv_chat_list, "field 'chatListView'");
    target.chatListView = finder.castView(view, R.id.lv_chat_list, "field 'chatListView'");
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tv_like_num'");
    target.tv_like_num = finder.castView(view, R.id.tv_like_num, "field 'tv_like_num'");
    view = finder.findRequiredView(source, R.id.rv_audience, "field 'rv_audience'");
    target.rv_audience = finder.castView(view, R.id.rv_audience, "field 'rv_audience'");
    view = finder.findRequiredView(source, R.id.tv_member_count, "field 'tv_member_count'");
    target.tv_member_count = finder.castView(view, R.id.tv_member_count, "field 'tv_member_count'");
    // The activity's initChatUi looks up this same id again with findViewById and then calls
    // init() on it, so both lookups must resolve to one GiftLayout.
    view = finder.findRequiredView(source, R.id.gift_con, "field 'gift_con'");
    target.gift_con = finder.castView(view, R.id.gift_con, "field 'gift_con'");
    view = finder.findRequiredView(source, R.id.iv_anim, "field 'iv_anim'");
    target.iv_anim = finder.castView(view, R.id.iv_anim, "field 'iv_anim'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
    view = finder.findRequiredView(source, R.id.iv_lx, "field 'iv_lx'");
    target.iv_lx = finder.castView(view, R.id.iv_lx, "field 'iv_lx'");
    view = finder.findRequiredView(source, R.id.iv_new_msg, "field 'iv_new_msg'");
    target.iv_new_msg = finder.castView(view, R.id.iv_new_msg, "field 'iv_new_msg'");
    view = finder.findRequiredView(source, R.id.ll_switch_camera, "field 'll_switch_camera'");
    target.ll_switch_camera = finder.castView(view, R.id.ll_switch_camera, "field 'll_switch_camera'");
    view = finder.findRequiredView(source, R.id.iv_switch_camera, "field 'iv_switch_camera'");
    target.iv_switch_camera = finder.castView(view, R.id.iv_switch_camera, "field 'iv_switch_camera'");
    view = finder.findRequiredView(source, R.id.ll_open_flash, "field 'll_open_flash'");
    target.ll_open_flash = finder.castView(view, R.id.ll_open_flash, "field 'll_open_flash'");
    view = finder.findRequiredView(source, R.id.iv_open_flash, "field 'iv_open_flash'");
    target.iv_open_flash = finder.castView(view, R.id.iv_open_flash, "field 'iv_open_flash'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.tv_marquee, "field 'tv_marquee'");
    target.tv_marquee = finder.castView(view, R.id.tv_marquee, "field 'tv_marquee'");
    view = finder.findRequiredView(source, R.id.ll_contribution, "field 'll_contribution'");
    target.ll_contribution = finder.castView(view, R.id.ll_contribution, "field 'll_contribution'");
    view = finder.findRequiredView(source, R.id.tv_contribution_count, "field 'tv_contribution_count'");
    target.tv_contribution_count = finder.castView(view, R.id.tv_contribution_count, "field 'tv_contribution_count'");
    view = finder.findRequiredView(source, R.id.fl_chat, "field 'fl_chat'");
    target.fl_chat = finder.castView(view, R.id.fl_chat, "field 'fl_chat'");
    view = finder.findRequiredView(source, R.id.iv_comunication, "field 'iv_comunication'");
    target.iv_comunication = finder.castView(view, R.id.iv_comunication, "field 'iv_comunication'");
    view = finder.findRequiredView(source, R.id.iv_new_chat_msg, "field 'iv_new_chat_msg'");
    target.iv_new_chat_msg = finder.castView(view, R.id.iv_new_chat_msg, "field 'iv_new_chat_msg'");
    // Last binding; danmuView must be set before the activity's onResume, which calls setPaused on
    // it.
    view = finder.findRequiredView(source, R.id.danmuView, "field 'danmuView'");
    target.danmuView = finder.castView(view, R.id.danmuView, "field 'danmuView'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds those
   * views; reading any of them afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.tv_delay_time = null;
    target.iv_chat = null;
    target.iv_gift = null;
    target.iv_close = null;
    target.mHeartLayout = null;
    target.live_top_layout = null;
    target.ll_live_bottom_layout = null;
    target.chatListView = null;
    target.iv_head_icon = null;
    target.tv_user_name = null;
    target.tv_like_num = null;
    target.rv_audience = null;
    target.tv_member_count = null;
    target.gift_con = null;
    target.iv_anim = null;
    target.tv_follow = null;
    target.iv_lx = null;
    target.iv_new_msg = null;
    target.ll_switch_camera = null;
    target.iv_switch_camera = null;
    target.ll_open_flash = null;
    target.iv_open_flash = null;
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
