/*
 * Feeds a grid from a member list the caller owns: getCount and getItem read that list directly,
 * so changes to it show after notifyDataSetChanged. getView reuses a recycled cell when one is
 * given, starts loading the head image and sets the name, falling back to the login id when the
 * nick is null or empty.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.UserInfo;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/** The member grid of a group chat (GroupDetailActivity): each member's head and nick, in list order. */
public class MemberGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserInfo> members;

    public MemberGridAdapter(Context context, List<UserInfo> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a new one is inflated, and it is not attached
        // to parent here because the grid adds it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_member_grid, parent, false);
        UserInfo member = members.get(position);
        ImageView head = (ImageView) view.findViewById(R.id.iv_member_head);
        ImageConfig.getImageLoader().displayImage(member.getHead(), head, ImageConfig.getHeadOptions());
        String nick = member.getNick();
        ((TextView) view.findViewById(R.id.tv_member_name)).setText(nick == null || nick.isEmpty() ? member.getLoginId() : nick);
        return view;
    }
}
