package com.evrinor.bean;

/** A viewer in a live room's audience row: id, name and head; the host sends the row as JSON. */
public class AudienceInfo {
    private String userId;
    private String name;
    private String head;

    public AudienceInfo(String userId, String name, String head) {
        this.userId = userId;
        this.name = name;
        this.head = head;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    /** The same viewer (by id). */
    @Override
    public boolean equals(Object o) {
        return o instanceof AudienceInfo && userId != null && userId.equals(((AudienceInfo) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
