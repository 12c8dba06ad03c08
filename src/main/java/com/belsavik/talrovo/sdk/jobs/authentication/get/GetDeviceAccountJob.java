package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The installed device's app id and password from the credential storage, or null before install.
 */
public class GetDeviceAccountJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;

    public GetDeviceAccountJob(@Nonnull final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    /**
     * @return {appId, password}, or null
     */
    @Nullable
    public String[] execute() {
        final String appId = credentialStorage.get(SaveAppIdAndPasswordJob.KEY_APP_ID);
        final String password = credentialStorage.get(SaveAppIdAndPasswordJob.KEY_PASSWORD);
        return appId == null || password == null ? null : new String[]{appId, password};
    }
}
