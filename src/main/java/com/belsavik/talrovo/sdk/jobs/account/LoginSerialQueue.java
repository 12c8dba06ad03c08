package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

/**
 * Runs login and account-creation use cases one at a time, in arrival order, and returns each one's
 * result to its caller. A queued use case may queue another on the same thread.
 */
public final class LoginSerialQueue {

    public static final LoginSerialQueue INSTANCE = new LoginSerialQueue();

    private final ReentrantLock lock = new ReentrantLock(true);

    private LoginSerialQueue() {
    }

    public <T> JobResult<T> queueUseCase(@Nonnull final UseCase<T> useCase) {
        lock.lock();
        try {
            return useCase.execute();
        } finally {
            lock.unlock();
        }
    }
}
