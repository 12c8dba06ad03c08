/*
 * Formats an SDK error and every error it wraps into a single text line, then appends that line to
 * the log storage given at construction.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;

import javax.annotation.Nonnull;

/**
 * Appends SDK errors, with their chain of underlying errors, to the platform's error log storage.
 */
public class ErrorLogger {

    @Nonnull
    private final PlatformLogStorage errorLogStorage;

    public ErrorLogger(@Nonnull final PlatformLogStorage errorLogStorage) {
        this.errorLogStorage = errorLogStorage;
    }

    public void logSDKError(@Nonnull final Error error) {
        final StringBuilder entry = new StringBuilder();
        // Follows getUnderlyingError until it returns null and joins entries with " <- "; an error
        // A 5 wrapping B 7 yields "A 5: desc <- B 7: desc".
        for (Error e = error; e != null; e = e.getUnderlyingError()) {
            entry.append(e == error ? "" : " <- ").append(e.getDomain()).append(' ').append(e.getCode())
                    .append(": ").append(e.getDescription());
        }
        errorLogStorage.append(entry.toString());
    }
}
