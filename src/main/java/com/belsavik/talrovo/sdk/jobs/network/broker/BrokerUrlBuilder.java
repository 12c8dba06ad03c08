/*
 * Assembles a broker endpoint URL from a hostname, brand id and path set through chainable
 * setters. build checks that all three are set and joins them under a fixed versioned broker
 * prefix, with the scheme chosen by the encryption flag.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BrokerUrlBuilder {
    @Nullable
    private String brandId;
    @Nullable
    private String hostname;
    @Nullable
    private String path;

    /**
     * Defaults to true, so the scheme is https unless setEncryption(false) is called.
     */
    private boolean encryptionEnabled = true;

    @Nonnull
    public String build() {

        final String httpType = (encryptionEnabled) ? "https" : "http";

        // The checks run in the order hostname, brandId, path, and the first missing value raises
        // a RuntimeException.
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }

        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }

        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }

        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(httpType);
        stringBuilder.append("://");
        stringBuilder.append(hostname);
        stringBuilder.append("/edge/broker/enc/rest/V3.5/");
        stringBuilder.append(brandId);

        // The separator is added only when missing, so the paths "login" and "/login" both produce
        // the brand id followed by "/login".
        if (!path.startsWith("/")) {
            stringBuilder.append("/");
        }

        stringBuilder.append(path);

        return stringBuilder.toString();
    }

    public BrokerUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;
        return this;
    }

    public BrokerUrlBuilder setEncryption(final boolean isEnabled) {
        this.encryptionEnabled = isEnabled;
        return this;
    }

    public BrokerUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;
        return this;
    }

    public BrokerUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;
        return this;
    }
}
