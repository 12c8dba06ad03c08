/*
 * Runs three steps in order: device authentication, header assembly, then the broker call. The
 * first failing step's error is returned and later steps are skipped. Because authentication runs
 * first, the header reads the token state as authentication left it.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * A broker request with a JSON text body, sent once the device is authenticated, with the session
 * token in its header.
 */
public class StringBrokerHttpJob {

    @Nonnull
    private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
    @Nonnull
    private final BrokerHttpJob brokerHttpJob;
    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    public StringBrokerHttpJob(@Nonnull final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                               @Nonnull final JsonConverter jsonConverter,
                               @Nonnull final BrokerHttpJob brokerHttpJob,
                               @Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
        this.brokerHttpJob = brokerHttpJob;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    @Nonnull
    public JobResult<BrokerResponse> execute(@Nonnull final String path, @Nonnull final String body) {
        // This runs on every call; if it fails, no header is built and nothing is sent.
        final JobResult<Void> authentication = authenticateDeviceJobExecutor.execute();
        if (authentication.hasFailed()) {
            return new JobResult<>(null, authentication.getFailure());
        }
        final JobResult<JSONObject> header = getBrokerRequestHeaderJob.execute();
        if (header.hasFailed()) {
            return new JobResult<>(null, header.getFailure());
        }
        // The body text goes into the envelope unchanged. The raw BrokerResponse, including any
        // errorList, is returned without mapping.
        return brokerHttpJob.execute(path, header.getSuccess(), body);
    }
}
