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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account use cases' way to the broker. Calls that need a login fail locally when nobody is
 * logged in; when the server answers that nobody is logged in, the local login is dropped.
 */
public class AccountBrokerJob {

    @Nonnull
    private final TypedBrokerHttpJob2 brokerHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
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
        final JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    @Nonnull
    public <T> JobResult<T> call(
            @Nonnull final String path,
            @Nullable final JSONObject request,
            @Nonnull final Class<T> responseType,
            final boolean needsLogin) {
        if (needsLogin && !getLoginStatusUseCase.isLoggedIn()) {
            return new JobResult<>(null, new Error(UserServiceErrorConstants.DOMAIN,
                    UserServiceErrorConstants.CODE_NOT_LOGGED_IN, "Nobody is logged in."));
        }
        final JobResult<T> result = brokerHttpJob.execute(path, request, responseType);
        final Error failure = result.getFailure();
        if (failure != null && UserServiceErrorConstants.DOMAIN.equals(failure.getDomain())
                && failure.getCode() == UserServiceErrorConstants.CODE_NOT_LOGGED_IN) {
            getLoginStatusUseCase.clear();
        }
        return result;
    }

    /** Logs in through the given path and records the login locally. */
    @Nonnull
    public JobResult<LoginResponse> login(
            @Nonnull final String path,
            @Nonnull final JSONObject request,
            final boolean rememberMe) {
        final JobResult<UserAccount> result = call(path, request, UserAccount.class, false);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        getLoginStatusUseCase.save(result.getSuccess(), rememberMe);
        return new JobResult<>(new LoginResponse(result.getSuccess()), null);
    }

    /** The string field {@code key} of the response. */
    @Nonnull
    public JobResult<String> text(
            @Nonnull final String path,
            @Nullable final JSONObject request,
            @Nonnull final String key,
            final boolean needsLogin) {
        final JobResult<JSONObject> result = call(path, request, JSONObject.class, needsLogin);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        try {
            return new JobResult<>(result.getSuccess().getString(key), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /** The array {@code key} of the response, each element converted to {@code elementType}. */
    @Nonnull
    public <T> JobResult<List<T>> list(
            @Nonnull final String path,
            @Nonnull final String key,
            @Nonnull final Class<T> elementType,
            final boolean needsLogin) {
        final JobResult<JSONObject> result = call(path, null, JSONObject.class, needsLogin);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        try {
            final JSONArray array = result.getSuccess().getJSONArray(key);
            final List<T> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(jsonConverter.convert(array.getJSONObject(i).toString(), elementType));
            }
            return new JobResult<>(list, null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /** A call, needing a login, that answers with one entitlement. */
    @Nonnull
    public JobResult<EntitlementSummary> entitlement(@Nonnull final String path, @Nonnull final JSONObject request) {
        final JobResult<Entitlement> result = call(path, request, Entitlement.class, true);
        return new JobResult<>(result.getSuccess(), result.getFailure());
    }
}
