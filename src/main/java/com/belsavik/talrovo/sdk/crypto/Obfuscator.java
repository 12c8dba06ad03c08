package com.belsavik.talrovo.sdk.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM sealing of strings: the output is a fresh 12-byte IV followed by the ciphertext.
 */
public class Obfuscator {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    @Nonnull
    private final SecureRandom secureRandom = new SecureRandom();

    @Nonnull
    public byte[] obfuscate(@Nonnull final SecretKey key, @Nonnull final String value) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call means that sealing the same value twice gives different
            // bytes.
            secureRandom.nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            // GCM appends a 16-byte tag set by TAG_BITS. For example, "abc" is 3 UTF-8 bytes, so
            // it seals to 3 + 16 = 19 bytes, and the result is 31 bytes once the IV is added.
            final byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES-GCM unavailable", e);
        }
    }

    @Nonnull
    public String reveal(@Nonnull final SecretKey key, @Nonnull final byte[] obfuscated) {
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // If the key is wrong or the bytes have changed, the tag check fails with a
            // GeneralSecurityException, which is rethrown as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, obfuscated, 0, IV_LENGTH));
            return new String(cipher.doFinal(obfuscated, IV_LENGTH, obfuscated.length - IV_LENGTH),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot reveal a value sealed with another key", e);
        }
    }
}
