/*
 * Supplies length bytes as a non-null array, per its annotation.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import javax.annotation.Nonnull;

public interface PlatformSecureRandomDataGenerator {

    @Nonnull
    byte[] generate(int length);
}
