package com.belsavik.talrovo.sdk.platform.jobs;

import javax.annotation.Nonnull;

/**
 * Runs jobs off the caller's thread.
 */
public interface PlatformJobExecutor {

    void execute(@Nonnull Runnable job);
}
