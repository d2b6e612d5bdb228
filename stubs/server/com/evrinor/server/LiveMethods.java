// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.util.*;

/**
 * The backend methods of the area "live": chat groups of dates (members' info, a date's group
 * room and leaving it), live channels and their chat rooms, likes, follows, gifts and barrage.
 * {@link #of} gives a server's instance (its data).
 */
public final class LiveMethods {
    private static final Map<BackendServer, LiveMethods> INSTANCES = Collections.synchronizedMap(new WeakHashMap<BackendServer, LiveMethods>());

    /** A date's (eat's) group chat room: its Easemob group id and the users who left it. */
    public static final class EatRoom {
        public String roomId = "";
        public final Set<String> left = new LinkedHashSet<String>();
    }

    private final BackendServer s;
    private final Map<String, EatRoom> eatRooms = new HashMap<String, EatRoom>();

    private LiveMethods(BackendServer s) {
        this.s = s;
    }

    static void install(BackendServer s) {
        LiveMethods m = new LiveMethods(s);
        INSTANCES.put(s, m);
        m.chatMethods();
    }

    /** The live data of a server. */
    public static LiveMethods of(BackendServer s) {
        return INSTANCES.get(s);
    }

    /** A copy of the group room record of a date, or null. */
    public EatRoom eatRoom(String eatId) {
        synchronized (eatRooms) {
            EatRoom room = eatRooms.get(eatId);
            if (room == null) return null;
            EatRoom copy = new EatRoom();
            copy.roomId = room.roomId;
            copy.left.addAll(room.left);
            return copy;
        }
    }

    // ---- chat groups (api.md 2.5: memberinfo.list.get, applicant.update with a roomId) ----

    private void chatMethods() {
        // The info of each listed user that exists (GroupDetailActivity's member grid).
        s.on("tty.memberinfo.list.get", p -> {
            s.auth(p);
            List<Object> list = new ArrayList<Object>();
            String ids = p.get("targetIds");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    Store.User u = id.trim().isEmpty() ? null : s.store.find(id.trim());
                    if (u != null) list.add(s.info(u));
                }
            }
            return Reply.ok(list);
        });

        // With a roomId: a date's group room is set, or ("delete") the caller leaves it. Other
        // calls (editing a date) go to the handler installed before this one, if any.
        Handler earlier = s.methods.get("tty.applicant.update");
        s.on("tty.applicant.update", p -> {
            if (!p.containsKey("roomId")) {
                if (earlier != null) return earlier.handle(p);
                throw Reply.raise("10001", "参数错误");
            }
            Store.User u = s.auth(p);
            String eatId = BackendServer.need(p, "eatId");
            String roomId = BackendServer.need(p, "roomId");
            synchronized (eatRooms) {
                EatRoom room = eatRooms.computeIfAbsent(eatId, k -> new EatRoom());
                if (roomId.equals("delete")) {
                    room.left.add(u.loginId);
                } else {
                    room.roomId = roomId;
                    room.left.remove(u.loginId);
                }
            }
            return Reply.ok();
        });
    }
}
