/* Stand-in for the Easemob 2.x chat SDK (not served): the groups of the in-memory IM in this process. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** A new group of the logged-in user (its owner) and the members. */
    public synchronized EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite, int maxUsers)
            throws EaseMobException {
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner == null) {
            throw new EaseMobException("not logged in");
        }
        if (members.length + 1 > maxUsers) {
            throw new EaseMobException("too many members");
        }
        EMGroup group = new EMGroup(UUID.randomUUID().toString().replace("-", ""), groupName, owner);
        group.members.add(owner);
        group.members.addAll(Arrays.asList(members));
        groups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group not found: " + groupId);
        }
        return group;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** The owner dissolves the group. */
    public synchronized void exitAndDeleteGroup(String groupId) throws EaseMobException {
        EMGroup group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group not found: " + groupId);
        }
        groups.remove(groupId);
    }
}
