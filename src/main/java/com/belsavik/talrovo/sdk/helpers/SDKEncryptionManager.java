/*
 * Seals and opens payloads with AES-GCM under one shared key. encrypt draws a fresh 12-byte IV,
 * prepends it to ciphertext plus tag and returns the Base64 text as UTF-8 bytes; decrypt reverses
 * each step. Managers come from the nested Factory, which owns the key copy they all share.
 */
package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts with the network key: AES/GCM/NoPadding, a random 12-byte IV, and on the wire the
 * Base64 text of IV followed by ciphertext and tag.
 */
public class SDKEncryptionManager {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    /**
     * A 128-bit tag adds 16 bytes, so a 10-byte plaintext goes out as 12 + 10 + 16 = 38 bytes
     * before Base64.
     */
    private static final int TAG_BITS = 128;

    @Nonnull
    private final byte[] networkKey;
    @Nonnull
    private final PlatformSecureRandomDataGenerator randomDataGenerator;

    SDKEncryptionManager(@Nonnull final byte[] networkKey,
                         @Nonnull final PlatformSecureRandomDataGenerator randomDataGenerator) {
        this.networkKey = networkKey;
        this.randomDataGenerator = randomDataGenerator;
    }

    @Nonnull
    public byte[] encrypt(@Nonnull final byte[] plain) throws GeneralSecurityException {
        // A fresh IV on each call matters because GCM loses its guarantees when an IV repeats
        // under the same key.
        final byte[] iv = randomDataGenerator.generate(IV_LENGTH);
        final byte[] sealed = cipher(Cipher.ENCRYPT_MODE, new GCMParameterSpec(TAG_BITS, iv)).doFinal(plain);
        return new Base64.Encoder().encode(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array())
                .getBytes(StandardCharsets.UTF_8);
    }

    @Nonnull
    public byte[] decrypt(@Nonnull final byte[] encrypted) throws GeneralSecurityException {
        final byte[] wire;
        try {
            // Whitespace around the text is trimmed first, and a Base64 failure is rethrown as
            // GeneralSecurityException so callers handle one exception type.
            wire = new Base64.Decoder().decode(new String(encrypted, StandardCharsets.UTF_8).trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not Base64", e);
        }
        // At exactly 12 bytes nothing would follow the IV; a wrong key or altered bytes later fail
        // in doFinal's tag check instead.
        if (wire.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Too short");
        }
        return cipher(Cipher.DECRYPT_MODE, new GCMParameterSpec(TAG_BITS, wire, 0, IV_LENGTH))
                .doFinal(wire, IV_LENGTH, wire.length - IV_LENGTH);
    }

    @Nonnull
    private Cipher cipher(final int mode, @Nonnull final GCMParameterSpec spec) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(networkKey, "AES"), spec);
        return cipher;
    }

    public static class Factory {

        @Nonnull
        private final byte[] networkKey;
        @Nonnull
        private final PlatformSecureRandomDataGenerator randomDataGenerator;

        public Factory(@Nonnull final byte[] networkKey,
                       @Nonnull final PlatformSecureRandomDataGenerator randomDataGenerator) {
            // The Factory clones the key so later edits to the caller's array cannot reach the
            // managers it creates.
            this.networkKey = networkKey.clone();
            this.randomDataGenerator = randomDataGenerator;
        }

        @Nonnull
        public SDKEncryptionManager create() {
            return new SDKEncryptionManager(networkKey, randomDataGenerator);
        }
    }
}
