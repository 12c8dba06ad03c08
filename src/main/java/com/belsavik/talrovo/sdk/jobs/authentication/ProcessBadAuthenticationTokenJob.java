package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * Drops a session token the broker called expired, unless a newer token has replaced it meanwhile.
 */
public class ProcessBadAuthenticationTokenJob {

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;

    public ProcessBadAuthenticationTokenJob(@Nonnull final AuthenticationTokenRepository authenticationTokenRepository) {
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Nonnull
    public JobResult<Void> processBadToken(@Nonnull final String sessionTokenUsedInRequest) {
        authenticationTokenRepository.clearIfCurrent(sessionTokenUsedInRequest);
        return new JobResult<>(null, null);
    }
}
