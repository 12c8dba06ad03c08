/*
 * Merges concurrent authentication requests into one run. The first caller creates a listener and
 * submits a single job run to the PlatformJobExecutor; later callers pick up the same listener
 * from the running field; and every caller blocks in await until that run reports. The running
 * field is guarded by the instance lock and reset before the listener is notified, so a caller
 * arriving after that point starts a new run.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Runs AuthenticateDeviceJob on the platform executor, one run at a time: callers that arrive while
 * a run is going on wait for that run's outcome instead of starting another.
 */
public class AuthenticateDeviceJobExecutor {

    @Nonnull
    private final PlatformJobExecutor platformJobExecutor;
    @Nonnull
    private final OnSingleJobExecutedListener.Factory listenerFactory;
    @Nonnull
    private final AuthenticateDeviceJob authenticateDeviceJob;
    /**
     * Non-null only while a submitted run has not yet finished; it is the listener shared by every
     * caller waiting on that run.
     */
    @Nullable
    private OnSingleJobExecutedListener<Void> running;

    public AuthenticateDeviceJobExecutor(@Nonnull final PlatformJobExecutor platformJobExecutor,
                                         @Nonnull final OnSingleJobExecutedListener.Factory listenerFactory,
                                         @Nonnull final AuthenticateDeviceJob authenticateDeviceJob) {
        this.platformJobExecutor = platformJobExecutor;
        this.listenerFactory = listenerFactory;
        this.authenticateDeviceJob = authenticateDeviceJob;
    }

    /**
     * Blocks until the device is authenticated or the run failed.
     */
    @Nonnull
    public JobResult<Void> execute() {
        final OnSingleJobExecutedListener<Void> listener;
        final boolean start;
        synchronized (this) {
            // For example, thread A sees null, creates listener L and starts a run; thread B,
            // arriving before that run ends, sees L, does not start a run and waits on L too.
            start = running == null;
            if (start) {
                running = listenerFactory.create();
            }
            listener = running;
        }
        // The run is submitted outside the lock, so the executor is not called while the lock is
        // held.
        if (start) {
            platformJobExecutor.execute(() -> {
                JobResult<Void> result;
                try {
                    result = authenticateDeviceJob.execute();
                } catch (RuntimeException e) {
                    result = new JobResult<>(null, new ExceptionToErrorConverter().convert(e));
                }
                synchronized (this) {
                    // Cleared before notifying, so a caller woken by this result who calls execute
                    // again starts a fresh run instead of joining a finished one.
                    running = null;
                }
                listener.onJobExecuted(result);
            });
        }
        // The starting caller waits here too; the job runs on the executor, not on the caller's
        // thread.
        return listener.await();
    }
}
