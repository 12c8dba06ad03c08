/*
 * Draws bytes from the platform secure random generator and encodes them with the injected Base64
 * encoder, giving a new value on each call.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import javax.annotation.Nonnull;

/**
 * Makes the device's broker password: 24 secure random bytes as Base64 text.
 */
public class PasswordGenerator {

    @Nonnull
    private final Base64.Encoder encoder;
    @Nonnull
    private final PlatformSecureRandomDataGenerator randomDataGenerator;

    public PasswordGenerator(@Nonnull final Base64.Encoder encoder,
                             @Nonnull final PlatformSecureRandomDataGenerator randomDataGenerator) {
        this.encoder = encoder;
        this.randomDataGenerator = randomDataGenerator;
    }

    @Nonnull
    public String generate() {
        // With standard Base64, 24 bytes, a multiple of 3, encode to exactly 32 characters with no
        // padding.
        return encoder.encode(randomDataGenerator.generate(24));
    }
}
