/*
 * Fetches the signed-in user's autoload for the stored value account and returns it as a public
 * Autoload. getAutoload checks the API entitlement, then the login status, then loads the
 * account's autoloads from the network, picks one with getOldestAutoload and converts it through
 * AutoloadFactory. Each step stops at its first failure and returns an AutoloadsError built by
 * notifyError with a fixed numeric code for that step. Network failures pass through
 * notifyErrorNetworkError, which keeps errors already in the AutoloadsError domain. No state is
 * kept between calls.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetAutoloadUseCase {

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final GetAutoloadsResponseRepository getAutoloadsResponseRepository;

    @Nonnull
    private final AutoloadFactory autoloadFactory;

    public GetAutoloadUseCase(
            @Nonnull ApiEntitlements apiEntitlements,
            @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull GetAutoloadsResponseRepository getAutoloadsResponseRepository,
            @Nonnull AutoloadFactory autoloadFactory) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getAutoloadsResponseRepository = getAutoloadsResponseRepository;
        this.autoloadFactory = autoloadFactory;
    }

    @Nonnull
    public JobResult<Autoload> getAutoload() {

        // The entitlement is checked first, so an account without stored value access gets code
        // 156 before any login or network call.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                    156,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                    null);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        // A login status failure is returned as the underlying error of an AutoloadsError with
        // code 900.
        if (loginStatusJobResult.hasFailed()) {
            return notifyError(
                    900,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                    loginStatusJobResult.getFailure());
        }

        final UserAccount userAccount = loginStatusJobResult.getSuccess().getUserAccount();
        // A login status that succeeds but carries no user account ends with code 102.
        if (userAccount == null) {
            return notifyError(
                    102,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                    loginStatusJobResult.getFailure());
        }

        final String accountId = userAccount.getAccountId();
        // Autoloads are read from the network on every call, keyed by the account id.
        final JobResult<GetAutoloadsResponse> autoloadsResponseJobResult =
                getAutoloadsResponseRepository.getFromNetwork(accountId);

        if (autoloadsResponseJobResult.hasFailed()) {
            return notifyErrorNetworkError(autoloadsResponseJobResult.getFailure());
        }

        final AutoloadInternal oldestAutoload = getOldestAutoload(autoloadsResponseJobResult.getSuccess().getAutoloads());
        // An empty list, or one whose entries are neither ACTIVE nor INACTIVE, gives null here and
        // ends with code 101.
        if (oldestAutoload == null) {
            return notifyError(
                    101,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                    loginStatusJobResult.getFailure());
        }

        final Autoload autoload = autoloadFactory.create(oldestAutoload);
        return new JobResult<>(autoload, null);
    }

    // Prefers the oldest active autoload, falling back to the oldest inactive one.
    private AutoloadInternal getOldestAutoload(final List<AutoloadInternal> autoloads) {
        AutoloadInternal oldestActiveAutoload = null;
        AutoloadInternal oldestInactiveAutoload = null;
        for (AutoloadInternal autoload : autoloads) {
            // Statuses other than the exact strings ACTIVE and INACTIVE are skipped entirely.
            if ("ACTIVE".equals(autoload.getStatus())) {
                // The createdAt comparison is strict, so when creation times are equal the first
                // entry in list order is kept. Example: active entries at 200 and 100 with an
                // inactive one at 50 return the active one at 100, since any active entry wins
                // over every inactive one.
                if (oldestActiveAutoload == null ||
                        oldestActiveAutoload.getCreatedAt().getTime() > autoload.getCreatedAt().getTime()) {
                    oldestActiveAutoload = autoload;
                }
            } else if ("INACTIVE".equals(autoload.getStatus())) {
                if (oldestInactiveAutoload == null ||
                        oldestInactiveAutoload.getCreatedAt().getTime() > autoload.getCreatedAt().getTime()) {
                    oldestInactiveAutoload = autoload;
                }
            }
        }
        if (oldestActiveAutoload != null) {
            return oldestActiveAutoload;
        } else {
            return oldestInactiveAutoload;
        }
    }

    @Nonnull
    private JobResult<Autoload> notifyErrorNetworkError(@Nonnull final Error underlyingError) {
        // Errors the repository already reports in the AutoloadsError domain are returned
        // unwrapped, so they are not nested; any other domain is wrapped with code 200.
        if (underlyingError.getDomain().equals(AutoloadsError.DOMAIN)) {
            return new JobResult<>(null, underlyingError);
        } else {
            return notifyError(200,
                    "Underlying network error.",
                    underlyingError);
        }
    }

    /**
     * Builds the single failure shape used by getAutoload; the underlying error may be null, as in
     * the entitlement check.
     */
    @Nonnull
    private JobResult<Autoload> notifyError(@Nonnull final Integer errorCode,
                                            @Nonnull final String description,
                                            @Nullable final Error underlyingError) {
        final AutoloadsError error = new AutoloadsError(errorCode, description, underlyingError);
        return new JobResult<>(null, error);
    }
}
