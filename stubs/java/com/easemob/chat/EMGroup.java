/* Stand-in for the Easemob 2.x chat SDK (not served): a chat group of the in-memory IM. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
