package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * The outcome of a job: a success value or a failure. A Void success carries null, so only the
 * failure decides whether the job failed.
 */
public class JobResult<T> {

    @Nullable
    private final T success;
    @Nullable
    private final Error failure;
    @Nullable
    private final Long timeTakenInMs;

    public JobResult(@Nullable final T success, @Nullable final Error failure) {
        this.success = success;
        this.failure = failure;
        this.timeTakenInMs = null;
    }

    public JobResult(@Nullable final T success, @Nullable final Error failure, final long timeTakenInMs) {
        this.success = success;
        this.failure = failure;
        this.timeTakenInMs = timeTakenInMs;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    @Nullable
    public T getSuccess() {
        return success;
    }

    @Nullable
    public Error getFailure() {
        return failure;
    }

    @Nullable
    public Long getTimeTakenInMs() {
        return timeTakenInMs;
    }
}
