/*
 * Supplies one identifier string per call, annotated never to be null.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import javax.annotation.Nonnull;

public interface PlatformUUIDGenerator {

    @Nonnull
    String generate();
}
