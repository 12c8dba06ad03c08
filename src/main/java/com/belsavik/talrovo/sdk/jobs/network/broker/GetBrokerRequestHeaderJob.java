/*
 * Assembles the broker request header from the environment object of
 * GetLocalEnvironmentInfoUseCase and the configured channel. When the token repository holds a
 * token, its session token is added too. A failed environment lookup is returned unchanged, and a
 * JSON failure becomes a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * The broker request header: the stored session token (if any), the reporting channel and the
 * local environment.
 */
public class GetBrokerRequestHeaderJob {

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    @Nonnull
    private final String reportingChannel;

    public GetBrokerRequestHeaderJob(@Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                                     @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
                                     @Nonnull final String reportingChannel) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.reportingChannel = reportingChannel;
    }

    @Nonnull
    public JobResult<JSONObject> execute() {
        // The environment is built first and nested under "environment"; on failure the same
        // result object is returned.
        final JobResult<JSONObject> environment = getLocalEnvironmentInfoUseCase.execute();
        if (environment.hasFailed()) {
            return environment;
        }
        try {
            final JSONObject header = new JSONObject()
                    .put("reportingChannel", reportingChannel)
                    .put("environment", environment.getSuccess());
            // The token is read on every call, so a token saved between requests appears in the
            // next header. With no token the key is absent, and BrokerHttpJob then passes "" to
            // its consumer.
            final AuthenticationToken token = authenticationTokenRepository.getToken();
            if (token != null) {
                header.put("sessionToken", token.getSessionToken());
            }
            return new JobResult<>(header, null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
