/*
 * Post-processes each broker response against the session token the request was sent with. accept
 * first stores any new session token from the response header in the token repository. It then
 * scans the error list and, on the first session-expired or reset-app error from the user service,
 * runs the matching recovery job. Neither step returns anything, and recovery failures are only
 * handed to the error logger.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BrokerResponseConsumer {

    @Nonnull
    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
    @Nonnull
    private final ResetDeviceDataUseCase resetDeviceDataUseCase;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final ErrorLogger errorLogger;

    BrokerResponseConsumer(
            @Nonnull final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
            @Nonnull final ResetDeviceDataUseCase resetDeviceDataUseCase,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final BrokerErrorMapper brokerErrorMapper,
            @Nonnull final ErrorLogger errorLogger) {

        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
        this.resetDeviceDataUseCase = resetDeviceDataUseCase;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.brokerErrorMapper = brokerErrorMapper;
        this.errorLogger = errorLogger;
    }

    public void accept(
            @Nonnull final BrokerResponse brokerResponse,
            @Nonnull final String sessionTokenUsedInRequest) {

        // The token update runs before the error scan, so a fresh token in the same response is
        // stored even when the errors then trigger recovery.
        updateAuthenticationTokenIfPresent(brokerResponse.getHeader());
        logOutIfNeeded(brokerResponse.getErrorList(), sessionTokenUsedInRequest);
    }

    private void updateAuthenticationTokenIfPresent(
            @Nullable final ResponseHeader responseHeader) {

        if (responseHeader == null) {
            return;
        }

        final String sessionToken = responseHeader.getSessionToken();
        final Long sessionTokenExpirationMs = responseHeader.getSessionTokenExpiry();

        // Token and expiry must both be present; a header carrying only one of them leaves the
        // stored token unchanged.
        if (sessionToken != null && sessionTokenExpirationMs != null) {

            final AuthenticationToken authenticationToken = new AuthenticationToken(
                    sessionToken,
                    sessionTokenExpirationMs);

            authenticationTokenRepository.updateToken(authenticationToken);
        }
    }

    private void logOutIfNeeded(
            @Nullable final List<BrokerError> errorList,
            @Nonnull final String sessionTokenUsedInRequest) {

        if (errorList == null) {
            return;
        }

        // At most one recovery action runs per response, because the loop breaks on the first
        // match. For errors [other, RESET_APP, SESSION_EXPIRED], only the app reset runs.
        for (final BrokerError brokerError : errorList) {

            // The name is fully qualified because an unqualified Error would resolve to
            // java.lang.Error.
            final com.belsavik.talrovo.sdk.error.Error error = brokerErrorMapper.mapError(brokerError);

            if (UserServiceErrorConstants.DOMAIN.equals(error.getDomain())
                    && UserServiceErrorConstants.CODE_SESSION_EXPIRED.equals(error.getCode())) {

                // Passes the token used for the request rather than the stored one, which the
                // header step may already have replaced.
                processBadSessionToken(sessionTokenUsedInRequest);
                break;
            }

            if (UserServiceErrorConstants.DOMAIN.equals(error.getDomain())
                    && UserServiceErrorConstants.CODE_RESET_APP.equals(error.getCode())) {

                processAppReset();
                break;
            }
        }
    }

    private void processBadSessionToken(@Nonnull final String sessionTokenUsedInRequest) {

        final JobResult<Void> result = processBadAuthenticationTokenJob
                .processBadToken(sessionTokenUsedInRequest);

        // Failures are logged and go no further, so accept never reports them to its caller.
        if (result.hasFailed()) {
            errorLogger.logSDKError(result.getFailure());
        }
    }

    private void processAppReset() {

        final JobResult<Void> result = resetDeviceDataUseCase.execute();

        if (result.hasFailed()) {
            errorLogger.logSDKError(result.getFailure());
        }
    }
}
