package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.Obfuscator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.SecretKey;

/**
 * Values held in memory only, each sealed with a per-process AES key.
 */
public class AndroidEncryptedMemoryStorage implements PlatformEncryptedMemoryStorage {

    @Nonnull
    private final Map<String, byte[]> values = new ConcurrentHashMap<>();
    @Nonnull
    private final Obfuscator obfuscator;
    @Nonnull
    private final SecretKey key;

    public AndroidEncryptedMemoryStorage(@Nonnull final Obfuscator obfuscator, @Nonnull final SecretKey key) {
        this.obfuscator = obfuscator;
        this.key = key;
    }

    @Override
    public void put(@Nonnull final String key, @Nonnull final String value) {
        values.put(key, obfuscator.obfuscate(this.key, value));
    }

    @Nullable
    @Override
    public String get(@Nonnull final String key) {
        final byte[] sealed = values.get(key);
        return sealed == null ? null : obfuscator.reveal(this.key, sealed);
    }

    @Override
    public void remove(@Nonnull final String key) {
        values.remove(key);
    }
}
