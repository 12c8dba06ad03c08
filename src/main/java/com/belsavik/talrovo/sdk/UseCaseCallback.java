package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Receives the outcome of a use case run by UseCaseExecutor, on the main thread.
 */
public interface UseCaseCallback<T> {

    void onSuccess(@Nullable T result);

    void onError(@Nonnull Error error);
}
