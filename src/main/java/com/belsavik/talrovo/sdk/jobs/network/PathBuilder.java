/*
 * Replaces placeholder tokens in a path template through chained setters; build refuses to return
 * a path that still holds a placeholder.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import javax.annotation.Nonnull;

/**
 * Fills the {brandId} and {userId} segments of a path template.
 */
public class PathBuilder {

    private static final String BRAND_ID = "{brandId}";
    private static final String USER_ID = "{userId}";

    @Nonnull
    private String path;

    public PathBuilder(@Nonnull final String pathTemplate) {
        this.path = pathTemplate;
    }

    @Nonnull
    public PathBuilder setBrandId(@Nonnull final String brandId) {
        // String.replace swaps every occurrence; "/b/{brandId}/u/{userId}" with brand "x" becomes
        // "/b/x/u/{userId}" until setUserId runs.
        path = path.replace(BRAND_ID, brandId);
        return this;
    }

    @Nonnull
    public PathBuilder setUserId(@Nonnull final String userId) {
        path = path.replace(USER_ID, userId);
        return this;
    }

    /** Throws IllegalStateException when a segment was left unset. */
    @Nonnull
    public String build() {
        if (path.contains(BRAND_ID) || path.contains(USER_ID)) {
            throw new IllegalStateException("Unset segment in " + path);
        }
        return path;
    }
}
