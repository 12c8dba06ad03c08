/*
 * Wraps one broker call: it builds the request body, runs a typed broker job that returns a
 * JSONObject, and reduces the reply to its app id string. A failed job passes its own error
 * through. A JSONException, whether from building the body or from reading the reply, becomes a
 * JsonError carrying the exception's message.
 */
package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Registers a new device with its password: broker "device/install" {"password"} -> {"appId"}.
 */
public class DeviceInstallClient {

    @Nonnull
    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceInstallClient(@Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    /**
     * @return the device's app id
     */
    @Nonnull
    public JobResult<String> install(@Nonnull final String password) {
        try {
            final JobResult<JSONObject> result = typedBrokerHttpJobFactory
                    .create("device/install", new JSONObject().put("password", password), JSONObject.class)
                    .execute();
            if (result.hasFailed()) {
                // The failure is wrapped again because the result type changes from JSONObject to
                // String.
                return new JobResult<>(null, result.getFailure());
            }
            return new JobResult<>(result.getSuccess().getString("appId"), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
