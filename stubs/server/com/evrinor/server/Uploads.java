// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.*;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploaded files, kept in memory. {@code POST /upload?loginId=&folder=&id=&name=} with the file's
 * raw bytes as the body (its Content-Type kept) answers {"code":"9000","data":"<url>/files/<id>"};
 * {@code GET /files/<id>} serves the bytes back. An id that is missing or not [A-Za-z0-9._-] is
 * replaced by a random one; the same id again replaces the file.
 */
public class Uploads {
    /** One stored file. */
    public static final class Stored {
        public final String loginId, folder, name, contentType;
        public final byte[] bytes;

        Stored(String loginId, String folder, String name, String contentType, byte[] bytes) {
            this.loginId = loginId;
            this.folder = folder;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final BackendServer server;
    private final Map<String, Stored> files = new ConcurrentHashMap<String, Stored>();

    Uploads(BackendServer server) {
        this.server = server;
        server.route("/upload", this::upload);
        server.route("/files/", this::serve);
    }

    /** The file stored under the id, or null. */
    public Stored get(String id) { return files.get(id); }

    private void upload(HttpExchange ex) throws IOException {
        Reply r;
        try {
            if (!ex.getRequestMethod().equalsIgnoreCase("POST")) throw Reply.raise("10001", "参数错误");
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            String loginId = BackendServer.need(p, "loginId");
            if (server.store.find(loginId) == null) throw Reply.raise("10004", "用户不存在");
            byte[] bytes = readAll(ex.getRequestBody());
            if (bytes.length == 0) throw Reply.raise("10001", "文件为空");
            String id = p.get("id");
            if (id == null || !id.matches("[A-Za-z0-9._-]{1,100}")) id = UUID.randomUUID().toString();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            files.put(id, new Stored(loginId, p.getOrDefault("folder", ""), p.getOrDefault("name", id),
                    type == null ? "application/octet-stream" : type, bytes));
            r = Reply.ok(server.url() + "/files/" + id);
        } catch (Reply.Failure f) {
            r = f.reply;
        }
        System.out.println("[backend] upload -> " + r.code);
        BackendServer.send(ex, 200, r.toJson());
    }

    private void serve(HttpExchange ex) throws IOException {
        Stored f = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        if (f == null) {
            BackendServer.send(ex, 404, Reply.fail("10404", "not found").toJson());
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(f.bytes);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
        return body.toByteArray();
    }
}
