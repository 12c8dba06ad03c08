/*
 * Judges the stored session token by its expiry alone: a missing token, or one that expires within
 * five seconds, counts as invalid, so callers authenticate again.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.check;

import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * A stored session token is valid while it has more than a few seconds left.
 */
public class CheckAuthenticationTokenValidityJob {

    private static final long MARGIN_MS = 5_000L;

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;

    public CheckAuthenticationTokenValidityJob(@Nonnull final AuthenticationTokenRepository authenticationTokenRepository) {
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    public boolean execute() {
        final AuthenticationToken token = authenticationTokenRepository.getToken();
        // For example, at a current time of 100000 ms a token expiring at 105000 fails, because
        // the test is strictly greater than 105000, while one expiring at 105001 passes.
        return token != null && token.getExpirationMs() > System.currentTimeMillis() + MARGIN_MS;
    }
}
