package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import org.json.JSONObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One authenticated broker call as a use case; its success is the response body as JSON text.
 */
public class BrokerHttpUseCase implements UseCase<String> {

    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;
    @Nonnull
    private final String path;
    @Nullable
    private final JSONObject body;

    private BrokerHttpUseCase(@Nonnull final StringBrokerHttpJob stringBrokerHttpJob,
                              @Nonnull final String path, @Nullable final JSONObject body) {
        this.stringBrokerHttpJob = stringBrokerHttpJob;
        this.path = path;
        this.body = body;
    }

    @Override
    public JobResult<String> execute() {
        return TypedBrokerHttpJob.toTypedResult(
                stringBrokerHttpJob.execute(path, body == null ? "{}" : body.toString()),
                String.class, null, new BrokerErrorMapper());
    }

    public static class Factory {

        @Nonnull
        private final StringBrokerHttpJob stringBrokerHttpJob;

        public Factory(@Nonnull final ApiEntitlements apiEntitlements,
                       @Nonnull final StringBrokerHttpJob stringBrokerHttpJob) {
            this.stringBrokerHttpJob = stringBrokerHttpJob;
        }

        @Nonnull
        public BrokerHttpUseCase create(@Nonnull final String path, @Nullable final JSONObject body) {
            return new BrokerHttpUseCase(stringBrokerHttpJob, path, body);
        }
    }
}
