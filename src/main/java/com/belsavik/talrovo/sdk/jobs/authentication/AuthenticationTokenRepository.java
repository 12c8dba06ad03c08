/*
 * Holds one session token, cached in a field and persisted as two credential-storage entries: the
 * token string and its expiry in milliseconds as decimal text. getToken fills the cache lazily
 * from storage, updateToken writes both places, and clear empties both. Every method locks the
 * instance, so the read and the clear inside clearIfCurrent happen as one step.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The device's broker session token, kept in memory and in the platform's credential storage.
 */
public class AuthenticationTokenRepository {

    private static final String KEY_TOKEN = "auth.sessionToken";
    private static final String KEY_EXPIRY = "auth.sessionTokenExpiry";

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    /**
     * Null until a token is set or loaded; while it is null, each getToken call tries storage
     * again.
     */
    @Nullable
    private AuthenticationToken token;

    public AuthenticationTokenRepository(@Nonnull final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    public synchronized void updateToken(@Nonnull final AuthenticationToken newToken) {
        token = newToken;
        credentialStorage.put(KEY_TOKEN, newToken.getSessionToken());
        // Stored as text, for example 90000 becomes "90000", and read back with Long.parseLong in
        // getToken.
        credentialStorage.put(KEY_EXPIRY, Long.toString(newToken.getExpirationMs()));
    }

    @Nullable
    public synchronized AuthenticationToken getToken() {
        if (token == null) {
            final String sessionToken = credentialStorage.get(KEY_TOKEN);
            final String expiry = credentialStorage.get(KEY_EXPIRY);
            // Both entries are needed; if either is missing, no token is built, null is returned
            // and the cache stays empty.
            if (sessionToken != null && expiry != null) {
                // A non-numeric expiry makes parseLong throw NumberFormatException out of
                // getToken.
                token = new AuthenticationToken(sessionToken, Long.parseLong(expiry));
            }
        }
        return token;
    }

    public synchronized void clear() {
        token = null;
        credentialStorage.remove(KEY_TOKEN);
        credentialStorage.remove(KEY_EXPIRY);
    }

    /**
     * Clears the token only while it is still the given one, so a newer token survives.
     */
    public synchronized void clearIfCurrent(@Nonnull final String sessionToken) {
        final AuthenticationToken current = getToken();
        // Only the token string is compared, so a stored token with the same string but a
        // different expiry still counts as current.
        if (current != null && current.getSessionToken().equals(sessionToken)) {
            clear();
        }
    }
}
