/*
 * Wipes device identity and login in a fixed order: every entry in credential storage, then the
 * token repository's cache and entries, then the two login keys in memory storage. Other
 * memory-storage entries are left alone, and the result is always a success with no payload.
 */
package com.belsavik.talrovo.sdk.jobs.common.reset;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import javax.annotation.Nonnull;

/**
 * Forgets the device: its app id and password, the session token and the account login, so the
 * next broker call installs it again.
 */
public class ResetDeviceDataUseCase implements UseCase<Void> {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    @Nonnull
    private final PlatformEncryptedMemoryStorage memoryStorage;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;

    public ResetDeviceDataUseCase(@Nonnull final PlatformCredentialStorage credentialStorage,
                                  @Nonnull final PlatformEncryptedMemoryStorage memoryStorage,
                                  @Nonnull final AuthenticationTokenRepository authenticationTokenRepository) {
        this.credentialStorage = credentialStorage;
        this.memoryStorage = memoryStorage;
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Override
    public JobResult<Void> execute() {
        // This covers the app id and password keys of SaveAppIdAndPasswordJob, a remembered login
        // and the token entries.
        credentialStorage.clear();
        // Still needed after the storage clear, because the repository also holds the token in a
        // field that getToken would otherwise keep returning.
        authenticationTokenRepository.clear();
        // Memory storage is not cleared as a whole; only the login keys of GetLoginStatusUseCase
        // are removed.
        memoryStorage.remove(GetLoginStatusUseCase.KEY_ACCOUNT_ID);
        memoryStorage.remove(GetLoginStatusUseCase.KEY_USERNAME);
        return new JobResult<>(null, null);
    }
}
