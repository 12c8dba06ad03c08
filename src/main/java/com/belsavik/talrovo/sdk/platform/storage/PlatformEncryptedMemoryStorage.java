package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps sensitive values (card numbers) encrypted in memory only.
 */
public interface PlatformEncryptedMemoryStorage {

    void put(@Nonnull String key, @Nonnull String value);

    @Nullable
    String get(@Nonnull String key);

    void remove(@Nonnull String key);
}
