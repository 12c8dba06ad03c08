/*
 * Device and app facts, each returned as a string annotated non-null.
 */
package com.belsavik.talrovo.sdk.platform.info;

import javax.annotation.Nonnull;

public interface PlatformInfo {

    @Nonnull
    String getOsVersion();

    @Nonnull
    String getDeviceModel();

    @Nonnull
    String getAppVersion();
}
