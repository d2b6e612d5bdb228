/* Stand-in for EaseUI 2.x (Easemob's UI kit, not served): the kit's singleton: user profiles, foreground chat screens, the notifier. */
package com.easemob.easeui.controller;

import android.app.Activity;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    /** Gives the chat screens a user's nick and avatar. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance = new EaseUI();
    private final List<Activity> activityList = new ArrayList<Activity>();
    private final EaseNotifier notifier = new EaseNotifier();
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** A chat screen came to the front. */
    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
        notifier.init(activity);
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** True while a chat screen is in front. */
    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
