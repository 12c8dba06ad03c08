/*
 * Assembles HTTPS URLs for the ETA rider endpoints from separately set parts. Each setter stores
 * one value and returns the builder, so calls can be chained. build throws a RuntimeException if
 * hostname, brand ID or path is unset, fills in the API version if needed, and joins the parts.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAUrlBuilder {

    /**
     * Default API version that build uses when none was set.
     */
    @Nonnull
    public static final String VERSION_V1 = "v1";

    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String apiVersion;
    @Nullable
    private String path;
    @Nullable
    private String queryParameters;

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

        // Set to default value if one wasn't provided.
        if (apiVersion == null) {
            // The default is written back into the field, so later builds on the same instance
            // keep "v1" even without setting it again.
            apiVersion = VERSION_V1;
        }

        final StringBuilder urlBuilder =
                new StringBuilder("https://").append(hostname)
                        .append("/edge/eta/").append(apiVersion)
                        .append("/rider/").append(brandId);
        // A slash is inserted only when the path lacks one, so "/stops" and "stops" produce the
        // same URL.
        if (!path.startsWith("/")) {
            urlBuilder.append("/");
        }
        urlBuilder.append(path);

        // A null value leaves out the query entirely; otherwise "?" is added unless already
        // present, so "a=1" and "?a=1" both end as "?a=1".
        if (queryParameters != null) {
            if (!queryParameters.startsWith("?")) {
                urlBuilder.append("?");
            }
            urlBuilder.append(queryParameters);
        }

        return urlBuilder.toString();
    }

    @Nonnull
    public ETAUrlBuilder setApiVersion(@Nonnull final String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setQueryParameters(@Nullable final String queryParameters) {
        // Null is accepted here and means no query part.
        this.queryParameters = queryParameters;
        return this;
    }
}
