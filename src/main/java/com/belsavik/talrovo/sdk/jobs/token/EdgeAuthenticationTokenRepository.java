/*
 * Hands out edge bearer tokens by scope; the three public getters differ only in the scope string
 * they pass. getToken serves a cached token while its expiry is more than 30 seconds away.
 * Otherwise it asks the broker through TypedBrokerHttpJob2 and stores the new token and its expiry
 * under that scope.
 */
package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Bearer tokens for the edge services, issued by the broker for the device session
 * ("edge/token" {"scope"} -> {"token", "expiresAt" (epoch ms)}) and cached per scope until they
 * are about to expire.
 */
public class EdgeAuthenticationTokenRepository {

    /**
     * A token is reused only while more than 30 s remain: one with expiresAt 100000 is served
     * until the clock reaches 70000 ms.
     */
    private static final long MARGIN_MS = 30_000L;

    @Nonnull
    private final TypedBrokerHttpJob2 typedBrokerHttpJob;
    /**
     * tokens and expiries share scope keys and are read and written only while holding this
     * object's lock.
     */
    @Nonnull
    private final Map<String, String> tokens = new HashMap<>();
    @Nonnull
    private final Map<String, Long> expiries = new HashMap<>();

    public EdgeAuthenticationTokenRepository(@Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob) {
        this.typedBrokerHttpJob = typedBrokerHttpJob;
    }

    @Nonnull
    public JobResult<String> getETAToken() {
        return getToken("eta");
    }

    @Nonnull
    public JobResult<String> getLoyaltyToken() {
        return getToken("loyalty");
    }

    @Nonnull
    public JobResult<String> getStoredValueToken() {
        return getToken("storedValue");
    }

    @Nonnull
    private JobResult<String> getToken(@Nonnull final String scope) {
        synchronized (this) {
            final Long expiry = expiries.get(scope);
            // A scope with no stored expiry falls through to a fetch.
            if (expiry != null && expiry > System.currentTimeMillis() + MARGIN_MS) {
                return new JobResult<>(tokens.get(scope), null);
            }
        }
        // The broker call runs outside the lock, so two threads holding an expired token can both
        // fetch, and the later write wins.
        try {
            final JobResult<JSONObject> result = typedBrokerHttpJob.execute("edge/token",
                    new JSONObject().put("scope", scope), JSONObject.class);
            if (result.hasFailed()) {
                return new JobResult<>(null, result.getFailure());
            }
            // A reply without a token throws JSONException here and is returned as a JsonError,
            // with nothing cached.
            final String token = result.getSuccess().getString("token");
            synchronized (this) {
                tokens.put(scope, token);
                // If expiresAt is missing, the token is already stored but the expiry is not, so
                // the next call fetches again.
                expiries.put(scope, result.getSuccess().getLong("expiresAt"));
            }
            return new JobResult<>(token, null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
