package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

public interface PlatformLogStorage {

    void append(@Nonnull String entry);
}
