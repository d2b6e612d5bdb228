/*
 * Shows a chat group's details: its name, a grid of the other members, and an exit or dissolve
 * action depending on whether the logged-in user owns the group. onCreate fetches the group on a
 * worker thread. loadMembers then asks the app server for the members' profiles and, only on
 * success, builds the grid, title and listeners, so no button responds before that. Leaving or
 * dissolving runs the chat SDK call on a worker thread and then removeMember, whose server reply
 * decides whether the screen closes. The worker thread fills group, isOwner and memberIds before
 * loadMembers reads them.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.evrinor.R;
import com.evrinor.adapter.MemberGridAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.UserInfo;
import com.evrinor.net.INetworkCallBack;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.ConfirmPopup;
import com.evrinor.widget.LoadingDialog2;
import com.evrinor.widget.SelfAdaptionGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gridView;
    @Bind(R.id.tv_exit)
    TextView tv_exit;
    @Bind(R.id.tv_group_name)
    TextView tv_group_name;
    @Bind(R.id.rl_group_name)
    RelativeLayout rl_group_name;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;

    MemberGridAdapter memberAdapter;
    /**
     * Login ids of the group's members other than the current user, in the order the server
     * returned them; joinMemberIds turns them into targetIds.
     */
    List<String> memberIds = new ArrayList<>();
    /**
     * Replaced by the parsed server list in loadMembers; a tapped grid position indexes into this
     * list.
     */
    List<UserInfo> members = new ArrayList<>();
    String groupId;
    /**
     * True when the group's owner equals the stored loginId. It picks the exit text, which confirm
     * popup appears, and whether the name row opens the rename screen.
     */
    boolean isOwner;
    /**
     * group comes from the server fetch and backs the UI. currentGroup is the local copy read at
     * creation and used to refresh the name after renaming.
     */
    EMGroup group;
    private EMGroup currentGroup;
    ConfirmPopup confirmPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);
        // The group id arrives under the "userId" extra; both the local lookup and the server
        // fetch use it.
        groupId = getIntent().getStringExtra("userId");
        currentGroup = EMGroupManager.getInstance().getGroup(groupId);
        // The server fetch blocks, so it runs on a worker thread. Only loadMembers, or the failure
        // message, is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    group = EMGroupManager.getInstance().getGroupFromServer(groupId);
                    // If the fetched group has no owner, this comparison throws and control lands
                    // in the failure branch.
                    isOwner = group.getOwner().equals(userPrefs.getData("loginId"));
                    for (String member : group.getMembers()) {
                        // Skips the viewer so the grid shows only the other members; for example,
                        // members [a, me, b] give memberIds [a, b].
                        if (!member.equals(userPrefs.getData("loginId"))) {
                            memberIds.add(member);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadMembers();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsg("获取群信息失败");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
    }

    /**
     * Fades the main layout from fully transparent to opaque over 300 ms once the data is in
     * place.
     */
    final void showLayout() {
        ll_layout.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        ll_layout.startAnimation(animation);
    }

    final void setupTitle() {
        initTitleBar(true, "聊天信息", 1);
        if (isOwner) {
            tv_exit.setText("解散群聊");
        } else {
            tv_exit.setText("退出群聊");
        }
    }

    final void bindListeners() {
        tv_exit.setOnClickListener(this);
        rl_group_name.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a one-to-one chat keyed by the tapped member's loginId; position indexes
                // members, the same list the adapter was built from.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
                intent.putExtra("userId", members.get(position).getLoginId() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // Owners can only dissolve and others can only leave; each path asks for
                // confirmation first.
                if (isOwner)
                    showDissolveConfirm();
                else
                    showExitConfirm();
                break;
            case R.id.rl_group_name:
                // Only the owner can rename; for anyone else, tapping the row does nothing.
                // Request code 0 brings control back to onActivityResult.
                if (isOwner) {
                    Intent intent = new Intent(this, UpdateGroupNameActivity.class);
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupId", groupId);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    private void showDissolveConfirm() {
        confirmPopup = new ConfirmPopup(this, new ConfirmPopup.OnConfirmItemClickListener() {
            @Override
            public void onConfirmItemClick() {
                dissolveGroup();
            }
        }, "解散群聊后有可能和您的小伙伴们失去联系哦");

        confirmPopup.showAtLocation(tv_exit, Gravity.CENTER, 0, 0);
    }

    private void showExitConfirm() {
        confirmPopup = new ConfirmPopup(this, new ConfirmPopup.OnConfirmItemClickListener() {
            @Override
            public void onConfirmItemClick() {
                exitGroup();
            }
        }, "退出群聊后有可能和您的小伙伴们失去联系哦");

        confirmPopup.showAtLocation(tv_exit, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs on a worker thread because the SDK calls block. The group is deleted on the chat server
     * and its local conversation removed, then removeMember tells the app server. An exception
     * from either SDK call skips removeMember, dismisses the dialog and shows the exception
     * message on the UI thread.
     */
    final void dissolveGroup() {
        LoadingDialog2.show(context, "请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().exitAndDeleteGroup(group.getGroupId());
                    EMChatManager.getInstance().deleteConversation(group.getGroupId());
                    removeMember();
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog2.dismiss();
                            showMsg(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same sequence and error handling as dissolveGroup, but it calls exitGroup instead of
     * exitAndDeleteGroup.
     */
    final void exitGroup() {
        LoadingDialog2.show(context, "请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().exitGroup(group.getGroupId());
                    EMChatManager.getInstance().deleteConversation(group.getGroupId());
                    removeMember();
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog2.dismiss();
                            showMsg(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reports the departure to the app server using the static ChatActivity.eatId with roomId
     * "delete". The screen closes only when the code is 200; any other reply is shown raw. Both
     * callbacks dismiss the dialog opened by dissolveGroup or exitGroup, so those methods leave it
     * open on success.
     */
    final void removeMember() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.applicant.update");
        params.put("eatId", ChatActivity.eatId);
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("roomId", "delete");
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog2.dismiss();
                JSONObject responseObj = JSONObject.parseObject(response);
                if (responseObj.getInteger("code") == 200) {
                    finish();
                } else {
                    showMsg(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialog2.dismiss();
                showMsg("网络错误，请稍后重试");
            }
        }, params);
    }

    /**
     * Joins memberIds with commas and no trailing separator: [a, b, c] gives "a,b,c", a single id
     * gives just that id, and an empty list gives an empty buffer.
     */
    public StringBuffer joinMemberIds() {
        StringBuffer memberString = new StringBuffer();
        for (int i = 0; i < memberIds.size(); i++) {
            memberString.append(memberIds.get(i));
            // Adds a comma after every element except the last, where i + 1 equals the size.
            if (memberIds.size() != i + 1) {
                memberString.append(",");
            }
        }
        return memberString;
    }

    /**
     * The grid, title and listeners are built only when code is 200 and data parses to a list.
     * Any other outcome dismisses the loading dialog and shows a message.
     */
    final void loadMembers() {
        LoadingDialog2.show(context, "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.memberinfo.list.get");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("targetIds", joinMemberIds().toString());
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                // Runs after the worker has set group and memberIds, because loadMembers is only
                // posted once the fetch succeeded.
                JSONObject responseObj = JSONObject.parseObject(response);
                if (responseObj.getInteger("code") == 200) {
                    String data = responseObj.getString("data");
                    List<UserInfo> resData = JSONArray.parseArray(data, UserInfo.class);
                    if (resData != null) {
                        // members is replaced before the adapter is created, so grid positions and
                        // click lookups use the same list.
                        members = resData;
                        LoadingDialog2.dismiss();
                        tv_group_name.setText(group.getGroupName());
                        memberAdapter = new MemberGridAdapter(context, members);
                        gridView.setAdapter(memberAdapter);
                        showLayout();
                        setupTitle();
                        bindListeners();
                        return;
                    }
                }
                // Reached for a non-200 code or for data that parses to null; the raw response is
                // shown.
                LoadingDialog2.dismiss();
                showMsg(response);
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialog2.dismiss();
                showMsg("网络错误，请稍后重试");
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes from the local group copy on every return, whatever the result code, so the
        // name shown is whatever that copy holds at that moment.
        tv_group_name.setText(currentGroup.getGroupName());
    }
}
