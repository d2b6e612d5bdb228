/*
 * Shows a live room's conversation list, pins a customer-service conversation and the anchor's
 * conversation near the top, and reports taps to a listener instead of opening a chat. refresh
 * rebuilds the list from loadConversationList on each call. It adds an empty service conversation
 * when none exists, and a placeholder anchor conversation when anchorId is set and none exists.
 * The context menu deletes a conversation and refreshes.
 */
package com.evrinor.fragment;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.ui.LiveEaseConversationListFragment;
import com.easemob.util.NetUtils;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;

import java.util.List;

/**
 * 历史会话列表fragment
 */
public class LiveConversationFragment extends LiveEaseConversationListFragment {
  public interface ConversationListener {
    void onTargetSelected(String userId);
  }

  /**
   * Read from the "archorId" argument in onCreate; when the argument is missing it is null and
   * refresh adds no anchor placeholder.
   */
  private String anchorId;
  ConversationListener listener;


  public void setListener(ConversationListener listener) {
    this.listener = listener;
  }

  @Override
  protected void initView() {
    super.initView();
  }

  @Override
  protected void setUpView() {
    super.setUpView();
    registerForContextMenu(conversationListView);
    // A tap passes the conversation's user name to the listener; with no listener set the tap does
    // nothing.
    conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = conversationListView.getItem(position);
        String username = conversation.getUserName();
        if (listener != null) {
          listener.onTargetSelected(username);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    anchorId = getArguments().getString("archorId");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onConnectionDisconnected() {
    super.onConnectionDisconnected();
    if (NetUtils.hasNetwork(getActivity())) {
    }

  }

  @Override
  public void refresh() {

    boolean isHasTKB = false;
    boolean isHasANCHOR = false;
    boolean isNeedAddTKB = true;
    boolean isNeedAddANCHOR = true;
    // Cleared before reloading so repeated refreshes do not duplicate entries.
    conversationList.clear();
    List<EMConversation> conversationsList = loadConversationList();
    //判断会话列表中是否有固定会话，有则移到首位
    for (int i = 0; i < conversationsList.size(); i++) {
      EMConversation conversation = conversationsList.get(i);
      if (conversation.getUserName().equals(BaseActivity.serviceUserName)) {
        isHasTKB = true;
        if (i != 0) {
          conversationsList.add(0, conversationsList.get(i));
          conversationsList.remove(i + 1);
        }
        break;
      }
    }
    //判断会话列表中是否有主播，有则移到首位
    for (int i = 0; i < conversationsList.size(); i++) {
      EMConversation conversation = conversationsList.get(i);
      if (conversation.getUserName().equals(anchorId)) {
        isHasANCHOR = true;
        if (i != 0) {
          conversationsList.add(0, conversationsList.get(i));
          conversationsList.remove(i + 1);
        }
        break;
      }
    }

    if (isHasTKB) { //已存在，无需添加
      isNeedAddTKB = false;
    }
    if (isHasANCHOR) { //已存在，无需添加
      isNeedAddANCHOR = false;
    }
    if (isNeedAddTKB) { //不存在则添加
      EMConversation conversation = new EMConversation(BaseActivity.serviceUserName);
      conversationsList.add(0, conversation);
    }
    // The placeholder holds one local greeting message, and its unread count is reset. When both
    // pinned conversations are missing, the anchor is inserted last and so comes first, with
    // service second.
    if (anchorId != null && isNeedAddANCHOR) { //不存在则添加
      EMConversation conversation = new EMConversation(anchorId);
      EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
      message.setReceipt(anchorId);
      TextMessageBody body = new TextMessageBody("Hi，我是主播，快来与我聊天吧");
      message.addBody(body);
      conversation.addMessage(message);
      conversationsList.add(0, conversation);
      conversation.resetUnreadMsgCount();
    }
    conversationList.addAll(conversationsList);
    conversationListView.refresh();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {

    // Deletes the long-pressed conversation by its user name, then rebuilds the list, which adds
    // the pinned conversations back if one of them was deleted.
    if (item.getItemId() == R.id.delete_conversation) {
      AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      EMConversation tobeDeleteCons = conversationListView.getItem(contextMenuInfo.position);
      // 删除此会话
      EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), true);
      refresh();
    }
    // Returns true for every menu item, so the selection is reported as handled.
    return true;
  }

}
