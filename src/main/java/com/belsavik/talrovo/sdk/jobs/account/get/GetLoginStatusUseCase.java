/*
 * Tracks which account is logged in by storing its id and optional username under two keys, either
 * in credential storage or in the encrypted memory storage. save clears both stores before writing
 * to one of them, and execute checks the credential storage copy first and falls back to memory
 * storage. isLoggedIn is a shortcut over execute, and clear removes all four entries. save,
 * execute and clear share the instance lock, so within this object a read never sees a
 * half-finished save.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;

/**
 * Who is logged in, read each time from the keys below in PlatformCredentialStorage (a remembered
 * login) or PlatformEncryptedMemoryStorage (one that is not); clearing them logs the account out.
 */
public class GetLoginStatusUseCase implements UseCase<LoginStatus> {

    /**
     * The same key names are used in both stores, and ResetDeviceDataUseCase removes them from
     * memory storage directly.
     */
    public static final String KEY_ACCOUNT_ID = "account.id";
    public static final String KEY_USERNAME = "account.username";

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    @Nonnull
    private final PlatformEncryptedMemoryStorage memoryStorage;

    public GetLoginStatusUseCase(
            @Nonnull final PlatformCredentialStorage credentialStorage,
            @Nonnull final PlatformEncryptedMemoryStorage memoryStorage) {
        this.credentialStorage = credentialStorage;
        this.memoryStorage = memoryStorage;
    }

    @Nonnull
    @Override
    public synchronized JobResult<LoginStatus> execute() {
        UserAccount userAccount = null;
        // A remembered id wins: memory storage is read only when credential storage has no id, so
        // id "42" stored there yields an account with id "42" whatever memory storage holds.
        final String rememberedId = credentialStorage.get(KEY_ACCOUNT_ID);
        if (rememberedId != null) {
            userAccount = new UserAccount(rememberedId, credentialStorage.get(KEY_USERNAME));
        } else {
            final String accountId = memoryStorage.get(KEY_ACCOUNT_ID);
            if (accountId != null) {
                userAccount = new UserAccount(accountId, memoryStorage.get(KEY_USERNAME));
            }
        }
        // No failure is ever reported; when neither store has an id, the LoginStatus holds a null
        // account.
        return new JobResult<>(new LoginStatus(userAccount), null);
    }

    public boolean isLoggedIn() {
        // Goes through execute, so each call takes the lock and reads storage again.
        return execute().getSuccess().isLoggedIn();
    }

    /** Records a login; a remembered one outlives the app process. */
    public synchronized void save(@Nonnull final UserAccount userAccount, final boolean remember) {
        // Clearing first removes a login of the other kind, so switching from a remembered login
        // to a non-remembered one leaves no credential copy that execute would otherwise prefer.
        clear();
        final BiConsumer<String, String> put = remember ? credentialStorage::put : memoryStorage::put;
        put.accept(KEY_ACCOUNT_ID, userAccount.getAccountId());
        // The username is optional; without one, only the id key is written.
        if (userAccount.getUsername() != null) {
            put.accept(KEY_USERNAME, userAccount.getUsername());
        }
    }

    public synchronized void clear() {
        credentialStorage.remove(KEY_ACCOUNT_ID);
        credentialStorage.remove(KEY_USERNAME);
        memoryStorage.remove(KEY_ACCOUNT_ID);
        memoryStorage.remove(KEY_USERNAME);
    }
}
