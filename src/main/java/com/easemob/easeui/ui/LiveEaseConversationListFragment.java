/*
 * Shows the chat conversations that hold at least one message, newest last message first, and
 * shows or hides an error banner as the chat connection drops and returns. initView binds the
 * views and the close button, and setUpView fills the shared conversationList, wires the list's
 * listeners and registers connectionListener. Connection callbacks only post what codes 0 or 1 to
 * handler, which changes the banner's visibility. refresh reloads the same list instance whenever
 * the fragment resumes or is shown again, unless isConflict is set; that flag survives a state
 * save through the saved Bundle.
 */
package com.easemob.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class LiveEaseConversationListFragment extends EaseBaseFragment {

    /**
     * Backing list passed to conversationListView.init; refresh clears and refills this same
     * instance instead of replacing it, so the view keeps pointing at the current data.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

    EaseConversationListItemClickListener listItemClickListener;

    public EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;
    /**
     * Mirrors the last onHiddenChanged value; while true, onResume skips its refresh.
     */
    protected boolean hidden;
    /**
     * Set by connectionListener for the two conflict codes or restored in onActivityCreated; while
     * true, showing the fragment again does not refresh the list.
     */
    protected boolean isConflict;
    private ImageView iv_close;
    /**
     * Optional; a click on the close image does nothing while this is null.
     */
    OnCloseClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The flag is restored before super.onActivityCreated so it is already in place when the
        // base class's own handling runs; a missing Bundle or key leaves it false.
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            isConflict = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Stores the inherited inputMethodManager that hideSoftKeyboard later uses.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCloseClick();
                }

            }
        });
    }

    @Override
    protected void setUpView() {
        // Appends to the existing list, which is empty when setUpView runs for the first time.
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);

        // The click handler is installed only if a listener was set before setUpView runs; a
        // listener passed in later is stored but never wired to the list.
        if(listItemClickListener != null){
            conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EMConversation conversation = conversationListView.getItem(position);
                    listItemClickListener.onListItemClicked(conversation);
                }
            });
        }

        // Returning false leaves long presses unconsumed, so the default handling still runs.
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });


        // Registered here and removed in onDestroy, so callbacks stop once the fragment is
        // destroyed.
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        // Any touch on the list hides the keyboard; returning false still lets the list scroll and
        // handle clicks.
        conversationListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

    }

    /**
     * Callbacks do no view work themselves; they send a message to handler so the banner changes
     * run on the handler's thread.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // these error codes mark a conflict instead of a plain disconnect
            if(error == -1023 || error == -1014) {
                isConflict = true;
            }else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that created the
     * fragment; what 0 shows the banner, 1 hides it, and any other value is ignored.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
            }
        }
    };

    /**
     * connected to server
     */
    protected void onConnectionConnected(){
         errorItemContainer.setVisibility(View.GONE);
    }


    /**
     * disconnected with server
     */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }


    /**
     * refresh conversation list
     */
    public void refresh() {
        // Clearing and refilling keeps the list instance the view was initialised with;
        // conversationListView.refresh then redraws from it.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    /**
     * Pairs each conversation that has messages with its last message time, sorts the pairs newest
     * first and returns only the conversations; conversations with no messages are left out.
     */
    protected List<EMConversation> loadConversationList(){
        // get all conversations
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Hashtable's own methods lock on the table, so holding its monitor stops other Hashtable
        // calls from changing it while values() is iterated.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the stack trace is printed and the list keeps the table's iteration
        // order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }

        return list;
    }

    /**
     * sort conversations according time stamp of last message
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders pairs by descending time: last-message times 100, 300 and 200 come out as 300,
        // 200, 100; equal times compare as 0 and keep their relative order, since Collections.sort
        // is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // equals is needed because first is a boxed Long, where == would compare
                // references.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    protected void hideSoftKeyboard() {
        // Only acts when the window's soft input mode is not the hidden state, and only when some
        // view has focus, since the window token comes from the focused view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Refreshes only when the fragment becomes visible and no conflict has been flagged.
        if (!hidden && !isConflict) {
            refresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes when resuming only if the fragment is not hidden; unlike onHiddenChanged, this
        // ignores isConflict.
        if (!hidden) {
            refresh();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a true value is written; a missing key reads back as false in onActivityCreated.
        if(isConflict){
            outState.putBoolean("isConflict", true);
        }
    }

    /**
     * Must be called before setUpView runs for the click to reach the listener.
     */
    public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener){
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * 会话列表项click事件listener
     */
    public interface EaseConversationListItemClickListener {
        /**
         * 列表项被点击
         * @param conversation
         */
        void onListItemClicked(EMConversation conversation);
    }

    public void setOnCloseClickListener(OnCloseClickListener listener){
           this.listener =listener;
    }

    public interface OnCloseClickListener{
        void onCloseClick();
    }

}
