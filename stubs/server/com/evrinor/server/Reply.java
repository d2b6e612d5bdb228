// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.util.Map;

/** One answer: {"code":"9000","message":..,"data":..}; errors carry no data. */
public final class Reply {
    public static final String OK = "9000";
    public static final String SESSION_EXPIRED = "会话过期,请重新登录再试";

    public final String code;
    public final String message;
    public final Object data;
    private final boolean hasData;

    private Reply(String code, String message, Object data, boolean hasData) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.hasData = hasData;
    }

    public static Reply ok(Object data) { return new Reply(OK, "成功", data, true); }
    public static Reply ok() { return new Reply(OK, "成功", null, false); }
    public static Reply fail(String code, String message) { return new Reply(code, message, null, false); }
    /** An error that still carries data (for callers that read data whatever the code). */
    public static Reply fail(String code, String message, Object data) { return new Reply(code, message, data, true); }

    /** Stops a handler with an error reply: {@code throw Reply.raise("10001", "参数错误")}. */
    public static Failure raise(String code, String message) { return new Failure(fail(code, message)); }

    public String toJson() {
        Map<String, Object> m = Json.obj("code", code, "message", message);
        if (hasData) m.put("data", data);
        return Json.write(m);
    }

    /** Thrown inside handlers (and helpers like BackendServer.auth) to answer with {@link #reply}. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final Reply reply;

        Failure(Reply reply) {
            super(reply.code + " " + reply.message, null, false, false);
            this.reply = reply;
        }
    }
}
