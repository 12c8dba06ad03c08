/*
 * Declares the contract for sending a block of log text and returning the HTTP response as a job
 * result.
 */
package com.belsavik.talrovo.sdk.platform.otel_log_forwarder;

import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

public interface PlatformLogForwarder {
  @Nonnull
  JobResult<HttpResponse> forwardLogs(@Nonnull String logs);
}
