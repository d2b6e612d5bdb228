/* Stand-in for the Easemob 2.x chat SDK (not served): an in-memory IM in this process. */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    public static final int ERROR_WRONG_PASSWORD = 202;
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Opens the account on its first login (the app's backend provisions them); later logins check the password. */
    public synchronized void login(String userName, String password, EMCallBack callback) {
        String known = accounts.get(userName);
        if (userName == null || userName.isEmpty() || (known != null && !known.equals(password))) {
            callback.onError(ERROR_WRONG_PASSWORD, "invalid user or password");
            return;
        }
        accounts.put(userName, password);
        currentUser = userName;
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
