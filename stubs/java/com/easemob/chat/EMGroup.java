/* Stand-in for the Easemob 2.x chat SDK (not served): a chat group, its owner and members. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String owner;
    private final String description;
    private final boolean isPublic;
    private final int maxUsers;
    private String groupName;
    private final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String description, String owner, boolean isPublic, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.isPublic = isPublic;
        this.maxUsers = maxUsers;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    /** The members, the owner first (a copy). */
    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    synchronized boolean isMember(String user) {
        return members.contains(user);
    }

    synchronized void addMember(String user) {
        if (!members.contains(user)) {
            members.add(user);
        }
    }

    synchronized void removeMember(String user) {
        members.remove(user);
    }
}
