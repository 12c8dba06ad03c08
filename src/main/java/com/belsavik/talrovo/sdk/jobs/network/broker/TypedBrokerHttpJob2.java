package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import org.json.JSONException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The broker call other areas use. The request is converted with JsonConverter (a JSONObject is
 * sent as is, null as {}); the response body is converted to responseType, except JSONObject (as
 * is), String (raw JSON text) and Void (null). The device is authenticated first when needed, and
 * a broker error comes back as the failure ("UserServiceError", the server's code).
 */
public class TypedBrokerHttpJob2 {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;

    public TypedBrokerHttpJob2(@Nonnull final JsonConverter jsonConverter,
                               @Nonnull final BrokerErrorMapper brokerErrorMapper,
                               @Nonnull final StringBrokerHttpJob stringBrokerHttpJob) {
        this.jsonConverter = jsonConverter;
        this.brokerErrorMapper = brokerErrorMapper;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
    }

    @Nonnull
    public <T> JobResult<T> execute(@Nonnull final String path, @Nullable final Object request,
                                    @Nonnull final Class<T> responseType) {
        final String body;
        try {
            body = TypedBrokerHttpJob.requestText(jsonConverter, request);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        return TypedBrokerHttpJob.toTypedResult(stringBrokerHttpJob.execute(path, body), responseType,
                jsonConverter, brokerErrorMapper);
    }
}
