package com.belsavik.talrovo.sdk;

import android.os.Handler;
import android.os.Looper;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Runs a use case on the platform's job executor and hands its outcome to the callback on the
 * main looper: onError with the failure, otherwise onSuccess with the success value.
 */
class UseCaseExecutor {

    @Nonnull
    private final ServiceLocator serviceLocator;
    @Nonnull
    private final PlatformJobExecutor jobExecutor;
    @Nonnull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    UseCaseExecutor(@Nonnull final ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
        this.jobExecutor = serviceLocator.get(PlatformJobExecutor.class);
    }

    <T> void execute(@Nonnull final Class<? extends UseCase<T>> useCaseClass,
                     @Nonnull final UseCaseCallback<T> callback) {
        execute(serviceLocator.get(useCaseClass), callback);
    }

    <T> void execute(@Nonnull final UseCase<T> useCase, @Nonnull final UseCaseCallback<T> callback) {
        jobExecutor.execute(() -> {
            JobResult<T> result;
            try {
                result = useCase.execute();
            } catch (RuntimeException e) {
                // A use case that throws still reaches its callback.
                result = new JobResult<>(null, serviceLocator.get(ExceptionToErrorConverter.class).convert(e));
            }
            final JobResult<T> outcome = result;
            mainHandler.post(() -> {
                if (outcome.hasFailed()) {
                    callback.onError(outcome.getFailure());
                } else {
                    callback.onSuccess(outcome.getSuccess());
                }
            });
        });
    }
}
