/* Stand-in for the Easemob 2.x chat SDK (not served): the groups of the in-memory IM (see EMChatManager). */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public static final int ERROR_NOT_LOGGED_IN = 201;
    public static final int ERROR_GROUP_NOT_EXIST = 600;
    public static final int ERROR_PERMISSION_DENIED = 603;

    private static EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final AtomicLong nextId = new AtomicLong(1468000000000L);

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** A group owned by the logged-in user, with the given members. */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite, int maxUsers)
            throws EaseMobException {
        // allowInvite is ignored in this stub, so only the owner can ever add members; in the SDK
        // it lets ordinary members invite others.
        return create(groupName, desc, members, false, maxUsers);
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired, int maxUsers)
            throws EaseMobException {
        // needApprovalRequired is ignored here, and there is no way to ask to join; in the SDK it
        // makes a join wait for the owner's approval.
        return create(groupName, desc, members, true, maxUsers);
    }

    private EMGroup create(String groupName, String desc, String[] members, boolean isPublic, int maxUsers)
            throws EaseMobException {
        String owner = me();
        EMGroup group = new EMGroup(String.valueOf(nextId.getAndIncrement()), groupName, desc, owner, isPublic, maxUsers);
        if (members != null) {
            for (String member : members) {
                if (member != null && !member.isEmpty()) {
                    group.addMember(member);
                }
            }
        }
        synchronized (groups) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    /** The group when the logged-in user is one of its members (the local cache), else null. */
    public EMGroup getGroup(String groupId) {
        EMGroup group = find(groupId);
        String me = EMChatManager.getInstance().getCurrentUser();
        return group != null && me != null && group.isMember(me) ? group : null;
    }

    /** The group as the server holds it. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        me();
        return existing(groupId);
    }

    /** The logged-in user's groups. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        String me = EMChatManager.getInstance().getCurrentUser();
        synchronized (groups) {
            for (EMGroup group : groups.values()) {
                if (me != null && group.isMember(me)) {
                    mine.add(group);
                }
            }
        }
        return mine;
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        EMGroup group = existing(groupId);
        if (!group.getOwner().equals(me())) {
            throw new EaseMobException(ERROR_PERMISSION_DENIED, "only the owner can add members");
        }
        for (String member : newMembers) {
            group.addMember(member);
        }
    }

    /** The logged-in member leaves; the owner cannot (the owner dissolves the group instead). */
    public void exitGroup(String groupId) throws EaseMobException {
        String me = me();
        EMGroup group = existing(groupId);
        if (group.getOwner().equals(me)) {
            throw new EaseMobException(ERROR_PERMISSION_DENIED, "群主不能退出群聊");
        }
        if (!group.isMember(me)) {
            throw new EaseMobException(ERROR_PERMISSION_DENIED, "不是群成员");
        }
        group.removeMember(me);
    }

    /** The owner dissolves the group: it is gone for every member. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        String me = me();
        EMGroup group = existing(groupId);
        if (!group.getOwner().equals(me)) {
            throw new EaseMobException(ERROR_PERMISSION_DENIED, "只有群主可以解散群聊");
        }
        synchronized (groups) {
            groups.remove(groupId);
        }
    }

    /** Only the owner renames the group. */
    public void changeGroupName(String groupId, String changedGroupName) throws EaseMobException {
        EMGroup group = existing(groupId);
        if (!group.getOwner().equals(me())) {
            throw new EaseMobException(ERROR_PERMISSION_DENIED, "只有群主可以修改群名称");
        }
        group.setGroupName(changedGroupName);
    }

    /** The group or null, whoever asks. */
    EMGroup find(String groupId) {
        synchronized (groups) {
            return groupId == null ? null : groups.get(groupId);
        }
    }

    private EMGroup existing(String groupId) throws EaseMobException {
        EMGroup group = find(groupId);
        if (group == null) {
            throw new EaseMobException(ERROR_GROUP_NOT_EXIST, "群组不存在");
        }
        return group;
    }

    private static String me() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException(ERROR_NOT_LOGGED_IN, "未登录");
        }
        return me;
    }
}
