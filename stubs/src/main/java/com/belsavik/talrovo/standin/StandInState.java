package com.belsavik.talrovo.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): its in-memory state of
 * devices, device sessions, accounts and edge tokens. Areas keep their own state in their
 * endpoint classes.
 */
public class StandInState {

    public static final long SESSION_TTL_MS = 30 * 60_000L;
    public static final long EDGE_TOKEN_TTL_MS = 10 * 60_000L;

    public static class Account {
        public final String accountId;
        public String username;
        public String password;

        Account(final String accountId, final String username, final String password) {
            this.accountId = accountId;
            this.username = username;
            this.password = password;
        }
    }

    /** A device's broker session; accountId is the account logged in on the device, or null. */
    public static class Session {
        public final String deviceAppId;
        public volatile String accountId;
        String token;
        long expiry;
        boolean rotate;

        Session(final String deviceAppId) {
            this.deviceAppId = deviceAppId;
        }
    }

    /** Whether the brand is entitled to stored value ("config/entitlements"). */
    public volatile boolean storedValueEntitled = true;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> devicePasswords = new HashMap<>();
    private final Map<String, Session> sessionsByDevice = new HashMap<>();
    private final Map<String, Session> sessionsByToken = new HashMap<>();
    private final Map<String, String> edgeScopes = new HashMap<>();
    private final Map<String, Long> edgeExpiries = new HashMap<>();
    private boolean appResetRequested;
    private int deviceLogins;

    public synchronized Account addAccount(final String username, final String password) {
        final Account account = new Account(UUID.randomUUID().toString(), username, password);
        accounts.put(account.accountId, account);
        return account;
    }

    public synchronized Account accountByUsername(final String username) {
        for (final Account account : accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account account(final String accountId) {
        return accounts.get(accountId);
    }

    /** Every current session token stops being valid: the next call with it gets session expired. */
    public synchronized void expireAllSessions() {
        for (final Session session : sessionsByDevice.values()) {
            session.expiry = 0;
        }
    }

    /** The next broker call, whatever it is, answers reset app (once). */
    public synchronized void requestAppReset() {
        appResetRequested = true;
    }

    /** The next answer to each session carries a new session token, and the old one stops working. */
    public synchronized void rotateSessionTokens() {
        for (final Session session : sessionsByDevice.values()) {
            session.rotate = true;
        }
    }

    public synchronized int deviceCount() {
        return devicePasswords.size();
    }

    public synchronized int deviceLoginCount() {
        return deviceLogins;
    }

    /** The scope of a valid "Bearer x" edge token, or null. */
    public synchronized String edgeTokenScope(final String authorizationHeader) {
        if (authorizationHeader == null || !authorizationHeader.startsWith("Bearer ")) {
            return null;
        }
        final String token = authorizationHeader.substring("Bearer ".length());
        final Long expiry = edgeExpiries.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? edgeScopes.get(token) : null;
    }

    synchronized String installDevice(final String password) {
        final String appId = UUID.randomUUID().toString();
        devicePasswords.put(appId, password);
        return appId;
    }

    /** A fresh token for the device's session (its account login is kept), or null on bad credentials. */
    synchronized Session loginDevice(final String appId, final String password) {
        if (password == null || !password.equals(devicePasswords.get(appId))) {
            return null;
        }
        deviceLogins++;
        final Session session = sessionsByDevice.computeIfAbsent(appId, Session::new);
        session.rotate = true;
        refresh(session);
        return session;
    }

    /** The session of a known, unexpired token, or null. */
    public synchronized Session sessionByToken(final String token) {
        final Session session = token == null ? null : sessionsByToken.get(token);
        return session != null && session.expiry > System.currentTimeMillis() ? session : null;
    }

    /** Extends the session (with a new token when a rotation is due); returns {token, expiry}. */
    synchronized Object[] refresh(final Session session) {
        if (session.rotate || session.token == null) {
            sessionsByToken.remove(session.token);
            session.token = UUID.randomUUID().toString();
            sessionsByToken.put(session.token, session);
            session.rotate = false;
        }
        session.expiry = System.currentTimeMillis() + SESSION_TTL_MS;
        return new Object[]{session.token, session.expiry};
    }

    synchronized boolean takeAppReset() {
        final boolean requested = appResetRequested;
        appResetRequested = false;
        return requested;
    }

    synchronized String issueEdgeToken(final String scope) {
        final String token = UUID.randomUUID().toString();
        edgeScopes.put(token, scope);
        edgeExpiries.put(token, System.currentTimeMillis() + EDGE_TOKEN_TTL_MS);
        return token;
    }

    synchronized long edgeTokenExpiry(final String token) {
        return edgeExpiries.get(token);
    }
}
