/*
 * Builds loyalty endpoint URLs with a fixed v4 API segment. Setters chain; build throws a
 * RuntimeException if hostname, brand ID or path is unset, then concatenates them.
 */
package com.belsavik.talrovo.sdk.jobs.network.loyalty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LoyaltyUrlBuilder {

    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String path;

    @Nonnull
    public String build() {
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }
        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }
        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }
        return "https://" + hostname + "/edge/api/v4/" + brandId + path;
    }

    @Nonnull
    public LoyaltyUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public LoyaltyUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public LoyaltyUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;
        return this;
    }
}
