/* Stand-in for the Easemob 2.x chat SDK (not served): a chat room (live rooms talk in one), its owner and members. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    private final String id;
    private final String name;
    private final String owner;
    private final int maxUsers;
    private final List<String> members = new ArrayList<String>();

    EMChatRoom(String id, String name, String owner, int maxUsers) {
        this.id = id;
        this.name = name;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    /** The members in the order they joined (a copy). */
    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    synchronized boolean isMember(String user) {
        return members.contains(user);
    }

    /** False when the room is full. */
    synchronized boolean join(String user) {
        if (members.contains(user)) {
            return true;
        }
        if (maxUsers > 0 && members.size() >= maxUsers) {
            return false;
        }
        members.add(user);
        return true;
    }

    synchronized void leave(String user) {
        members.remove(user);
    }
}
