/*
 * Runs broker requests for the account and ABT use cases, checking the local login first when
 * asked to and clearing it when the server answers "not logged in". call is the base: read applies
 * a Reader to a JSONObject answer, list pulls typed arrays out inside a Reader, and login and
 * entitlement are fixed shapes of call. The static helpers build request bodies and failed
 * results, so use cases can fail locally under the same error domain the server uses.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account and ABT use cases' way to the broker; a "not logged in" answer drops the local login.
 */
public class AccountBrokerJob {

    /** Takes a use case's answer from the response object. */
    public interface Reader<T> {
        /**
         * Throwing JSONException here is how a reader rejects an answer; read turns it into a
         * JsonError result.
         */
        T read(@Nonnull JSONObject json) throws JSONException;
    }

    @Nonnull
    private final TypedBrokerHttpJob2 brokerHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * This login state is checked before calls that need a login, cleared on a server "not logged
     * in" answer, and saved on a successful login.
     */
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountBrokerJob(
            @Nonnull final TypedBrokerHttpJob2 brokerHttpJob,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        this.brokerHttpJob = brokerHttpJob;
        this.jsonConverter = jsonConverter;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    /** A request body from key/value pairs; a null value leaves its key out. */
    @Nonnull
    public static JSONObject request(@Nonnull final Object... keysAndValues) {
        // Keys sit at even indices, each followed by its value; org.json's put with a null value
        // drops the key.
        final JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // The exception is rethrown unchecked so use cases can build request bodies inline
            // without catching.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * Fails under UserServiceErrorConstants.DOMAIN, the same domain that call tests for "not
     * logged in".
     */
    @Nonnull
    public static <T> JobResult<T> fail(@Nonnull final Integer code, @Nonnull final String description) {
        return new JobResult<>(null, new Error(UserServiceErrorConstants.DOMAIN, code, description));
    }

    @Nonnull
    public static <T> JobResult<T> notLoggedIn() {
        return fail(UserServiceErrorConstants.CODE_NOT_LOGGED_IN, "Nobody is logged in.");
    }

    /**
     * Keeps the error and changes only the result type, so a failure can be passed on from a
     * result of another type.
     */
    @Nonnull
    public static <T> JobResult<T> failedAs(@Nonnull final JobResult<?> failed) {
        return new JobResult<>(null, failed.getFailure());
    }

    @Nonnull
    public <T> JobResult<T> call(
            @Nonnull final String path,
            @Nullable final JSONObject request,
            @Nonnull final Class<T> responseType,
            final boolean needsLogin) {
        // When needsLogin is set and there is no local login, the request is never sent.
        if (needsLogin && !getLoginStatusUseCase.isLoggedIn()) {
            return notLoggedIn();
        }
        final JobResult<T> result = brokerHttpJob.execute(path, request, responseType);
        final Error failure = result.getFailure();
        // Only this domain and code clear the local login; other errors are returned unchanged.
        // After the clear, later calls that need a login fail locally.
        if (failure != null && UserServiceErrorConstants.DOMAIN.equals(failure.getDomain())
                && failure.getCode() == UserServiceErrorConstants.CODE_NOT_LOGGED_IN) {
            getLoginStatusUseCase.clear();
        }
        return result;
    }

    /** A call whose answer {@code reader} takes from the response; bad JSON fails with a JsonError. */
    @Nonnull
    public <T> JobResult<T> read(
            @Nonnull final String path,
            @Nullable final JSONObject request,
            final boolean needsLogin,
            @Nonnull final Reader<T> reader) {
        // The response is requested as a JSONObject, so reader always gets the parsed object.
        final JobResult<JSONObject> result = call(path, request, JSONObject.class, needsLogin);
        if (result.hasFailed()) {
            return failedAs(result);
        }
        try {
            // Only JSONException is caught here; any other exception from reader propagates to the
            // caller.
            return new JobResult<>(reader.read(result.getSuccess()), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /** The array {@code key} of {@code json}, each element converted to {@code elementType}. */
    @Nonnull
    public <T> List<T> list(
            @Nonnull final JSONObject json,
            @Nonnull final String key,
            @Nonnull final Class<? extends T> elementType) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so both fail instead of giving
        // an empty list.
        if (json.isNull(key)) {
            throw new JSONException("No " + key);
        }
        // The converted elements are copied into a new ArrayList that the caller owns.
        return new ArrayList<>(jsonConverter.getJsonConverterUtils().getJSONArray(json, key, elementType, null));
    }

    /** Logs in through the given path and records the login locally. */
    @Nonnull
    public JobResult<LoginResponse> login(
            @Nonnull final String path,
            @Nonnull final JSONObject request,
            final boolean rememberMe) {
        // needsLogin is false because nobody is logged in yet. The account is saved only on
        // success, with rememberMe passed on to save.
        final JobResult<UserAccount> result = call(path, request, UserAccount.class, false);
        if (result.hasFailed()) {
            return failedAs(result);
        }
        getLoginStatusUseCase.save(result.getSuccess(), rememberMe);
        return new JobResult<>(new LoginResponse(result.getSuccess()), null);
    }

    /** A call, needing a login, that answers with one entitlement. */
    @Nonnull
    public JobResult<EntitlementSummary> entitlement(@Nonnull final String path, @Nonnull final JSONObject request) {
        final JobResult<Entitlement> result = call(path, request, Entitlement.class, true);
        // The result is rewrapped only to widen the success type from Entitlement to
        // EntitlementSummary.
        return new JobResult<>(result.getSuccess(), result.getFailure());
    }
}
