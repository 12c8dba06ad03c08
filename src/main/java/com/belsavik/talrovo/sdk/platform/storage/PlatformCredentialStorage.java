package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps the device's credentials and session values across app starts.
 */
public interface PlatformCredentialStorage {

    @Nullable
    String get(@Nonnull String key);

    void put(@Nonnull String key, @Nonnull String value);

    void remove(@Nonnull String key);

    void clear();
}
