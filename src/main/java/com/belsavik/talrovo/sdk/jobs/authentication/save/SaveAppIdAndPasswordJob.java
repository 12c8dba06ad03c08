/*
 * Writes one app id and password pair to credential storage. Factory binds the shared storage so
 * that callers pass only the pair, and the private constructor leaves Factory as the only way to
 * get an instance. GetDeviceAccountJob reads the same two keys back.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;

import javax.annotation.Nonnull;

/**
 * Stores the installed device's app id and password in the credential storage.
 */
public class SaveAppIdAndPasswordJob {

    /**
     * Public because GetDeviceAccountJob reads these keys, and it returns a pair only when both
     * are present.
     */
    public static final String KEY_APP_ID = "device.appId";
    public static final String KEY_PASSWORD = "device.password";

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    @Nonnull
    private final String appId;
    @Nonnull
    private final String password;

    private SaveAppIdAndPasswordJob(@Nonnull final PlatformCredentialStorage credentialStorage,
                                    @Nonnull final String appId, @Nonnull final String password) {
        this.credentialStorage = credentialStorage;
        this.appId = appId;
        this.password = password;
    }

    public void execute() {
        // These are two separate writes; GetDeviceAccountJob treats a pair with either key missing
        // as no account at all.
        credentialStorage.put(KEY_APP_ID, appId);
        credentialStorage.put(KEY_PASSWORD, password);
    }

    public static class Factory {

        @Nonnull
        private final PlatformCredentialStorage credentialStorage;

        public Factory(@Nonnull final PlatformCredentialStorage credentialStorage) {
            this.credentialStorage = credentialStorage;
        }

        @Nonnull
        public SaveAppIdAndPasswordJob create(@Nonnull final String appId, @Nonnull final String password) {
            return new SaveAppIdAndPasswordJob(credentialStorage, appId, password);
        }
    }
}
