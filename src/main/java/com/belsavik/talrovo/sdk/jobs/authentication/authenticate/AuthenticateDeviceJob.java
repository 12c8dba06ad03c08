/*
 * Decides whether the device needs a fresh login. If CheckAuthenticationTokenValidityJob accepts
 * the stored token, it succeeds at once with no network call; otherwise it runs the full
 * install-and-login sequence of DeviceAuthenticationJob and returns that result.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;

import javax.annotation.Nonnull;

/**
 * Keeps a valid stored session token; otherwise installs and/or logs the device in.
 */
public class AuthenticateDeviceJob {

    @Nonnull
    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    @Nonnull
    private final DeviceAuthenticationJob deviceAuthenticationJob;

    public AuthenticateDeviceJob(@Nonnull final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
                                 @Nonnull final DeviceAuthenticationJob deviceAuthenticationJob) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.deviceAuthenticationJob = deviceAuthenticationJob;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // Success here is a JobResult with neither a value nor a failure, the same shape
        // DeviceAuthenticationJob returns on success.
        if (checkAuthenticationTokenValidityJob.execute()) {
            return new JobResult<>(null, null);
        }
        return deviceAuthenticationJob.execute();
    }
}
