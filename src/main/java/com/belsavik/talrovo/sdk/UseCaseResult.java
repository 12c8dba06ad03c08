package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nullable;

/**
 * What a use case returns to the host app: its success value, or the error when it failed.
 */
public class UseCaseResult<T> {

    private final JobResult<T> jobResult;

    public UseCaseResult(final JobResult<T> jobResult) {
        this.jobResult = jobResult;
    }

    public boolean hasFailed() {
        return jobResult.hasFailed();
    }

    @Nullable
    public T getSuccess() {
        return jobResult.getSuccess();
    }

    @Nullable
    public Error getFailure() {
        return jobResult.getFailure();
    }
}
