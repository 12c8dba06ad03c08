/*
 * Hands one job result from the thread that runs the job to any thread waiting on it:
 * onJobExecuted stores the result and then opens a one-shot latch, and await blocks until that
 * happens.
 */
package com.belsavik.talrovo.sdk.jobs;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

/**
 * Hears the outcome of one single job run; any number of threads can wait for it.
 */
public class OnSingleJobExecutedListener<T> {

    @Nonnull
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile JobResult<T> result;

    public void onJobExecuted(@Nonnull final JobResult<T> jobResult) {
        // Writing before countDown means any waiter released by the latch sees this result.
        result = jobResult;
        done.countDown();
    }

    @Nonnull
    public JobResult<T> await() {
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                // Interrupts are absorbed so the wait still ends with a result, and the flag is
                // restored afterwards for the caller to see.
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public static class Factory {

        @Nonnull
        public <T> OnSingleJobExecutedListener<T> create() {
            return new OnSingleJobExecutedListener<>();
        }
    }
}
