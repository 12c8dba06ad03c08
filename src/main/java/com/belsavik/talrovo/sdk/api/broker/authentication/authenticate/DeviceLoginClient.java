/*
 * Sends the app id and password to the broker's device login call and turns the reply into an
 * AuthenticationToken made from the session token and its expiry. A failed job returns its own
 * error unchanged. A JSONException, such as a missing or non-numeric field in the reply, returns a
 * JsonError with the exception's message.
 */
package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Opens a device session: broker "device/login" {"appId", "password"} ->
 * {"sessionToken", "sessionTokenExpiry" (epoch ms)}.
 */
public class DeviceLoginClient {

    @Nonnull
    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceLoginClient(@Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    @Nonnull
    public JobResult<AuthenticationToken> login(@Nonnull final String appId, @Nonnull final String password) {
        try {
            final JobResult<JSONObject> result = typedBrokerHttpJobFactory
                    .create("device/login", new JSONObject().put("appId", appId).put("password", password),
                            JSONObject.class)
                    .execute();
            if (result.hasFailed()) {
                return new JobResult<>(null, result.getFailure());
            }
            final JSONObject body = result.getSuccess();
            // getString and getLong throw JSONException for a missing key, and the catch below
            // turns that into a JsonError failure. A reply lacking either field therefore never
            // yields a token.
            return new JobResult<>(new AuthenticationToken(body.getString("sessionToken"),
                    body.getLong("sessionTokenExpiry")), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
