/*
 * Autoload failures share domain "stored_value.autoloads", and the caller chooses the code,
 * description and optional cause.
 */
package com.belsavik.talrovo.sdk.error.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

public class AutoloadsError extends Error {

    public static final String DOMAIN = "stored_value.autoloads";

    public AutoloadsError(final int code, final String description, @Nullable final Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
