/*
 * Carries the host app's SDK settings as immutable strings and one flag, read through getters by
 * the modules that wire up jobs; none of the values is checked or parsed here.
 */
package com.belsavik.talrovo.sdk.internal.models.config;

import javax.annotation.Nonnull;

/**
 * What the host app configures the SDK with. The hostname is host[:port]; the network key is
 * Base64 text.
 */
public class SdkConfiguration {

    /**
     * Passed on unparsed; AndroidABTJobsModule hands it straight to ZeroValueHttpJob together with
     * the brand id.
     */
    @Nonnull
    private final String hostname;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String brandName;
    @Nonnull
    private final String countryCode;
    /**
     * Before use as an AES key it must be decoded to raw bytes, and AES accepts only 16, 24 or 32
     * of them.
     */
    @Nonnull
    private final String networkKey;
    @Nonnull
    private final String reportingChannel;
    /**
     * Stored as given; nothing in this class ties it to whether a network key is present.
     */
    private final boolean encryptionEnabled;

    public SdkConfiguration(
            @Nonnull final String hostname,
            @Nonnull final String brandId,
            @Nonnull final String brandName,
            @Nonnull final String countryCode,
            @Nonnull final String networkKey,
            @Nonnull final String reportingChannel,
            final boolean encryptionEnabled) {
        this.hostname = hostname;
        this.brandId = brandId;
        this.brandName = brandName;
        this.countryCode = countryCode;
        this.networkKey = networkKey;
        this.reportingChannel = reportingChannel;
        this.encryptionEnabled = encryptionEnabled;
    }

    @Nonnull
    public String getHostname() {
        return hostname;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    @Nonnull
    public String getCountryCode() {
        return countryCode;
    }

    @Nonnull
    public String getNetworkKey() {
        return networkKey;
    }

    @Nonnull
    public String getReportingChannel() {
        return reportingChannel;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }
}
