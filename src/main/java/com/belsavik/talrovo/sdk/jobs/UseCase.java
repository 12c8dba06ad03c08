/*
 * A unit of work whose execute call returns its JobResult directly to the caller.
 */
package com.belsavik.talrovo.sdk.jobs;

public interface UseCase<T> {

    JobResult<T> execute();
}
