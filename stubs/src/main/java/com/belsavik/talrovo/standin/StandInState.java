package com.belsavik.talrovo.standin;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): its in-memory state of
 * devices, device sessions, accounts and edge tokens. Areas keep their own state in their
 * endpoint classes.
 */
public class StandInState {

    private static final long SESSION_TTL_MS = 30 * 60_000L;
    private static final long EDGE_TOKEN_TTL_MS = 10 * 60_000L;

    public static class Account {
        public final String accountId = UUID.randomUUID().toString();
        public String username;
        public String password;
    }

    /** A device's broker session; accountId is the account logged in on the device, or null. */
    public static class Session {
        public final String deviceAppId;
        public volatile String accountId;
        String token;
        long expiry;
        boolean rotate = true;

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
    private final Map<String, Object[]> edgeTokens = new HashMap<>();
    private boolean appResetRequested;
    private int deviceLogins;

    public synchronized Account addAccount(final String username, final String password) {
        final Account account = new Account();
        account.username = username;
        account.password = password;
        accounts.put(account.accountId, account);
        return account;
    }

    public synchronized Account accountByUsername(final String username) {
        return accounts.values().stream().filter(a -> a.username.equals(username)).findFirst().orElse(null);
    }

    public synchronized Account account(final String accountId) {
        return accounts.get(accountId);
    }

    /** Every current session token stops being valid: the next call with it gets session expired. */
    public synchronized void expireAllSessions() {
        sessionsByDevice.values().forEach(session -> session.expiry = 0);
    }

    /** The next broker call, whatever it is, answers reset app (once). */
    public synchronized void requestAppReset() {
        appResetRequested = true;
    }

    /** The next answer to each session carries a new session token, and the old one stops working. */
    public synchronized void rotateSessionTokens() {
        sessionsByDevice.values().forEach(session -> session.rotate = true);
    }

    public synchronized int deviceCount() {
        return devicePasswords.size();
    }

    public synchronized int deviceLoginCount() {
        return deviceLogins;
    }

    /** The scope of a valid "Bearer x" edge token, or null. */
    public synchronized String edgeTokenScope(final String authorizationHeader) {
        final Object[] token = authorizationHeader == null || !authorizationHeader.startsWith("Bearer ") ? null
                : edgeTokens.get(authorizationHeader.substring("Bearer ".length()));
        return token != null && (Long) token[1] > System.currentTimeMillis() ? (String) token[0] : null;
    }

    /** The session of a known, unexpired token, or null. */
    public synchronized Session sessionByToken(final String token) {
        final Session session = token == null ? null : sessionsByToken.get(token);
        return session != null && session.expiry > System.currentTimeMillis() ? session : null;
    }

    synchronized String installDevice(final String password) {
        final String appId = UUID.randomUUID().toString();
        devicePasswords.put(appId, password);
        return appId;
    }

    /** A fresh token for the device's session (its account login is kept). */
    synchronized JSONObject loginDevice(final String appId, final String password)
            throws BrokerFault, JSONException {
        if (password == null || !password.equals(devicePasswords.get(appId))) {
            throw new BrokerFault(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS, "Invalid device credentials");
        }
        deviceLogins++;
        final Session session = sessionsByDevice.computeIfAbsent(appId, Session::new);
        session.rotate = true;
        return refresh(session);
    }

    /** Extends the session (with a new token when a rotation is due); returns the response header. */
    synchronized JSONObject refresh(final Session session) throws JSONException {
        if (session.rotate) {
            sessionsByToken.remove(session.token);
            session.token = UUID.randomUUID().toString();
            sessionsByToken.put(session.token, session);
            session.rotate = false;
        }
        session.expiry = System.currentTimeMillis() + SESSION_TTL_MS;
        return new JSONObject().put("sessionToken", session.token).put("sessionTokenExpiry", session.expiry);
    }

    synchronized boolean takeAppReset() {
        final boolean requested = appResetRequested;
        appResetRequested = false;
        return requested;
    }

    synchronized JSONObject issueEdgeToken(final String scope) throws BrokerFault, JSONException {
        if (!scope.equals("eta") && !scope.equals("loyalty") && !scope.equals("storedValue")) {
            throw new BrokerFault(UserServiceErrorConstants.CODE_INVALID_REQUEST, "Unknown scope " + scope);
        }
        final String token = UUID.randomUUID().toString();
        final long expiry = System.currentTimeMillis() + EDGE_TOKEN_TTL_MS;
        edgeTokens.put(token, new Object[]{scope, expiry});
        return new JSONObject().put("token", token).put("expiresAt", expiry);
    }
}
