package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The headers every SDK request carries. Each call returns a fresh mutable map, because callers add
 * their own Authorization header to it.
 */
public class CommonHeadersProvider {

    @Nonnull
    private final PlatformInfo platformInfo;

    public CommonHeadersProvider(@Nonnull final PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }

    @Nonnull
    public JobResult<Map<String, String>> provide() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("User-Agent", "TalroVoSDK/" + platformInfo.getAppVersion()
                + " (Android " + platformInfo.getOsVersion() + "; " + platformInfo.getDeviceModel() + ")");
        return new JobResult<>(headers, null);
    }
}
