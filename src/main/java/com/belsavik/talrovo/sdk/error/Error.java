/*
 * Describes an SDK failure as a domain string, an integer code, an optional description and an
 * optional wrapped Error, all fixed at construction. Subclasses only choose the domain and the
 * code, and toString prints a chain of wrapped errors in full.
 */
package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An SDK error: a domain, a code within it, a description and the error that caused it, if any.
 */
public class Error {

    @Nonnull
    private final String domain;
    private final int code;
    @Nullable
    private final String description;
    @Nullable
    private final Error underlyingError;

    /**
     * The shorter constructors pass null for the description and the cause they leave out.
     */
    public Error(@Nonnull final String domain, final int code) {
        this(domain, code, null, null);
    }

    public Error(@Nonnull final String domain, final int code, @Nullable final String description) {
        this(domain, code, description, null);
    }

    public Error(
            @Nonnull final String domain,
            final int code,
            @Nullable final String description,
            @Nullable final Error underlyingError) {
        this.domain = domain;
        this.code = code;
        this.description = description;
        this.underlyingError = underlyingError;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Error getUnderlyingError() {
        return underlyingError;
    }

    @Override
    public String toString() {
        // Nested errors are printed recursively. For example, purchase code 200 wrapping HttpError
        // 500 with body "down" prints "purchase 200: Underlying network error. (HttpError 500:
        // down)".
        return domain + " " + code + (description == null ? "" : ": " + description)
                + (underlyingError == null ? "" : " (" + underlyingError + ")");
    }
}
