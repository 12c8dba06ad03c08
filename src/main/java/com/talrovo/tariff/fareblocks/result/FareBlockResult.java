/*
 * Holds the outcome of a fare block computation as either a value or a Throwable, never both and
 * never neither. Callers read it through the get-or variants, chain side effects with onSuccess
 * and onFailure, or transform a success with map, which carries a failure forward untouched.
 */
package com.talrovo.tariff.fareblocks.result;

import java.util.Objects;

public class FareBlockResult<T> {

    private final T value;
    private final Throwable exception;

    /* default */ FareBlockResult(final T value, final Throwable exception) {
        this.value = value;
        this.exception = exception;

        // These two checks make success and failure exclusive, so isSuccess and isFailure are
        // always opposites for any instance that is built.
        if (value == null && exception == null) {
            throw new IllegalStateException("Value and exception cannot both be null");
        }

        if (value != null && exception != null) {
            throw new IllegalStateException("Value and exception cannot both be defined");
        }
    }

    public T getOrDefault(final T defaultValue) {
        return isSuccess() ? value : defaultValue;
    }

    public T getOrElse(final OnFailureGet<T> get) {
        // The supplier runs only on failure and receives the stored exception.
        return isSuccess() ? value : get.onFailure(exception);
    }

    public T getOrThrow() throws Throwable {
        if (!isSuccess()) {
            // Rethrows the stored Throwable itself, checked or not, which is why the method
            // declares Throwable.
            throw exception;
        }

        return value;
    }

    public <R> FareBlockResult<R> map(final Transform<T, R> transform) {
        // Example: Success(3) mapped with t -> t * 2 gives Success(6). A transform that returns
        // null makes the constructor throw IllegalStateException, and a failure skips the
        // transform and keeps its exception.
        return isSuccess()
            ? new FareBlockResult<>(transform.transform(value), null)
            : new FareBlockResult<>(null, exception);
    }

    public FareBlockResult<T> onFailure(final OnFailureDo ofd) {
        if (isFailure()) {
            ofd.onFailure(exception);
        }

        // Returning this allows chaining such as onSuccess(...).onFailure(...).
        return this;
    }

    public FareBlockResult<T> onSuccess(final OnSuccessDo<T> osd) {
        if (isSuccess()) {
            osd.onSuccess(value);
        }

        return this;
    }

    @Override
    public String toString() {
        if (isSuccess()) {
            return "Success(" + value.toString() + ")";
        } else if (isFailure()) {
            return "Failure(" + exception.toString() + ")";
        } else {
            return "It should not be possible to get here";
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FareBlockResult<?> that = (FareBlockResult<?>) o;
        return Objects.equals(value, that.value) &&
            Objects.equals(exception, that.exception);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, exception);
    }

    // Kotlin-style methods

    public Throwable exceptionOrNull() {
        return exception;
    }

    public T getOrNull() {
        return value;
    }

    public boolean isFailure() {
        return value == null && exception != null;
    }

    public boolean isSuccess() {
        return value != null && exception == null;
    }

    // Functional interfaces

    public interface Transform<T, R> {
        R transform(T t);
    }

    public interface OnSuccessDo<T> {
        void onSuccess(T t);
    }

    public interface OnFailureDo {
        void onFailure(Throwable throwable);
    }

    public interface OnFailureGet<T> {
        T onFailure(Throwable throwable);
    }
}
