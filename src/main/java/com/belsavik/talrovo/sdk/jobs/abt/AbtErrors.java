package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * The account-based ticketing jobs' local failures, in the user-service domain the broker uses.
 */
public final class AbtErrors {

    private AbtErrors() {
    }

    @Nonnull
    public static <T> JobResult<T> fail(@Nonnull final Integer code, @Nonnull final String description) {
        return new JobResult<>(null, new Error(UserServiceErrorConstants.DOMAIN, code, description));
    }

    @Nonnull
    public static <T> JobResult<T> failedAs(@Nonnull final JobResult<?> failed) {
        return new JobResult<>(null, failed.getFailure());
    }
}
