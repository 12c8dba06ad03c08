/*
 * Each job stores a path, an optional request object and the expected response class. On execute
 * it builds the header, serialises the request, sends it through the shared BrokerHttpJob and
 * converts the reply. The static helpers requestText and toTypedResult hold the serialisation and
 * conversion rules. The Factory holds the shared collaborators, which every job reads through its
 * factory reference.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A broker request with a typed request and response, sent without authenticating the device
 * first (device install and login use it). The conversion rules are TypedBrokerHttpJob2's.
 */
public class TypedBrokerHttpJob<T> {

    @Nonnull
    private final Factory factory;
    @Nonnull
    private final String path;
    @Nullable
    private final Object request;
    @Nonnull
    private final Class<T> responseType;

    private TypedBrokerHttpJob(@Nonnull final Factory factory, @Nonnull final String path,
                               @Nullable final Object request, @Nonnull final Class<T> responseType) {
        this.factory = factory;
        this.path = path;
        this.request = request;
        this.responseType = responseType;
    }

    @Nonnull
    public JobResult<T> execute() {
        // The header is built before the request is serialised, so a header failure returns
        // without converting the request.
        final JobResult<JSONObject> header = factory.getBrokerRequestHeaderJob.execute();
        if (header.hasFailed()) {
            return new JobResult<>(null, header.getFailure());
        }
        final String body;
        try {
            body = requestText(factory.jsonConverter, request);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        return toTypedResult(factory.brokerHttpJob.execute(path, header.getSuccess(), body),
                responseType, factory.jsonConverter, factory.brokerErrorMapper);
    }

    @Nonnull
    static String requestText(@Nonnull final JsonConverter jsonConverter, @Nullable final Object request)
            throws JSONException {
        // A null request becomes an empty object; create(path, null, Void.class) sends "body":{}.
        if (request == null) {
            return "{}";
        }
        // A JSONObject is sent as its own text, and any other object goes through JsonConverter.
        return request instanceof JSONObject ? request.toString() : jsonConverter.convert(request);
    }

    /** The first broker error becomes the failure; otherwise the body is converted to the type. */
    @Nonnull
    static <T> JobResult<T> toTypedResult(@Nonnull final JobResult<BrokerResponse> result,
                                          @Nonnull final Class<T> type,
                                          @Nonnull final JsonConverter jsonConverter,
                                          @Nonnull final BrokerErrorMapper brokerErrorMapper) {
        // Transport and HTTP failures pass through unchanged, without going through the broker
        // mapper.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final BrokerResponse response = result.getSuccess();
        final List<BrokerError> errors = response.getErrorList();
        if (errors != null && !errors.isEmpty()) {
            // Only the first entry is mapped and the rest are dropped; an empty list counts as no
            // errors.
            return new JobResult<>(null, brokerErrorMapper.mapError(errors.get(0)));
        }
        final Object body = response.getBody();
        try {
            // Void ignores the body, so a reply whose body is 5 still succeeds with null.
            if (type == Void.class) {
                return new JobResult<>(null, null);
            } else if (type == JSONObject.class) {
                // A body that is not a JSON object, including null or an array, becomes an empty
                // JSONObject rather than a failure.
                return new JobResult<>(type.cast(body instanceof JSONObject ? body : new JSONObject()), null);
            } else if (type == String.class) {
                // A null body stays null; any other value is turned into text with toString, so
                // the number 7 gives "7".
                return new JobResult<>(type.cast(body == null ? null : body.toString()), null);
            }
            // Other types are converted from the body's JSON text, with a null body read as "{}";
            // converter exceptions become JsonError.
            return new JobResult<>(jsonConverter.convert(body == null ? "{}" : body.toString(), type), null);
        } catch (JSONException | RuntimeException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    public static class Factory {

        @Nonnull
        private final JsonConverter jsonConverter;
        @Nonnull
        private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
        @Nonnull
        private final BrokerHttpJob brokerHttpJob;
        @Nonnull
        private final BrokerErrorMapper brokerErrorMapper;

        public Factory(@Nonnull final JsonConverter jsonConverter,
                       @Nonnull final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                       @Nonnull final BrokerHttpJob brokerHttpJob,
                       @Nonnull final BrokerErrorMapper brokerErrorMapper) {
            this.jsonConverter = jsonConverter;
            this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
            this.brokerHttpJob = brokerHttpJob;
            this.brokerErrorMapper = brokerErrorMapper;
        }

        @Nonnull
        public <T> TypedBrokerHttpJob<T> create(@Nonnull final String path, @Nullable final Object request,
                                                @Nonnull final Class<T> responseType) {
            return new TypedBrokerHttpJob<>(this, path, request, responseType);
        }
    }
}
