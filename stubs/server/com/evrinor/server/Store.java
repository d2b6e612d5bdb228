// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.security.SecureRandom;
import java.util.*;

/** In-memory data of the backend replacement. Every method locks the store. */
public class Store {
    /** One account. Read or change its fields under the store's lock (or through Store methods). */
    public static class User {
        public final String loginId;
        public final String phone;
        public String password;
        public String token;
        public final Map<String, String> profile = new LinkedHashMap<String, String>();

        User(String loginId, String phone, String password) {
            this.loginId = loginId;
            this.phone = phone;
            this.password = password;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byId = new LinkedHashMap<String, User>();
    private final Map<String, User> byPhone = new HashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private long nextId = 100001;

    /**
     * Creates a phone account with a fresh token; the phone must not be registered yet. Its
     * loginId is the phone, the id that the app logs in to chat with and keeps after a login.
     */
    public synchronized User create(String phone, String password) { return create(phone, phone, password); }

    /** An account without a phone (a WeChat sign-in; phone names its identity): its loginId is a new number. */
    public synchronized User createNumbered(String phone, String password) { return create(String.valueOf(nextId++), phone, password); }

    private User create(String loginId, String phone, String password) {
        if (byPhone.containsKey(phone) || byId.containsKey(loginId)) throw new IllegalStateException("registered: " + phone);
        User u = new User(loginId, phone, password);
        String[] defaults = {"nick", "用户" + u.loginId, "head", "", "sex", "", "age", "0", "city", "", "isuu", "N"};
        for (int i = 0; i < defaults.length; i += 2) u.profile.put(defaults[i], defaults[i + 1]);
        newToken(u);
        byId.put(u.loginId, u);
        byPhone.put(phone, u);
        return u;
    }

    /** The user with this loginId, or with this phone. */
    public synchronized User find(String loginIdOrPhone) {
        User u = loginIdOrPhone == null ? null : byId.get(loginIdOrPhone);
        return u != null || loginIdOrPhone == null ? u : byPhone.get(loginIdOrPhone);
    }

    public synchronized User byPhone(String phone) { return phone == null ? null : byPhone.get(phone); }
    public synchronized List<User> users() { return new ArrayList<User>(byId.values()); }

    /** Issues and stores a new random token for the user (older tokens stop matching). */
    public synchronized String newToken(User u) { return u.token = UUID.randomUUID().toString().replace("-", ""); }

    public synchronized String token(User u) { return u.token; }
    public synchronized boolean tokenMatches(User u, String token) { return u.token != null && u.token.equals(token); }

    /** Compared as the app sends it (an already salted MD5 hex string); never re-hashed. */
    public synchronized boolean passwordMatches(User u, String password) { return u.password.equals(password); }
    public synchronized void setPassword(User u, String password) { u.password = password; }

    /** Copies every pair into the user's profile. */
    public synchronized void update(User u, Map<String, String> fields) { u.profile.putAll(fields); }

    /** A copy of the user's profile. */
    public synchronized Map<String, String> profile(User u) { return new LinkedHashMap<String, String>(u.profile); }

    /** A new random 6-digit code for the phone; replaces the previous one. */
    public synchronized String issueSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code issued for the phone, or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    public synchronized boolean smsMatches(String phone, String code) { return code != null && code.equals(smsCodes.get(phone)); }
}
