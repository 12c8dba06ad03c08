package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;

import javax.annotation.Nonnull;

/**
 * The broker's name for the same transport as PlainHttpJob2: its factory creates PlainHttpJob2 jobs.
 */
public final class PlainHttpJob {

    private PlainHttpJob() {
    }

    public static class Factory extends PlainHttpJob2.Factory {

        public Factory(@Nonnull final PlatformHttpClient httpClient,
                       @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
            super(httpClient, exceptionToErrorConverter);
        }
    }
}
