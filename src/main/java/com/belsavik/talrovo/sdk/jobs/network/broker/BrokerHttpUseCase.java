package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

/**
 * Registered by BrokerNetworkJobsModule; no job asks for it, so it holds nothing.
 */
public class BrokerHttpUseCase {

    public static class Factory {

        public Factory(@Nonnull final ApiEntitlements apiEntitlements,
                       @Nonnull final StringBrokerHttpJob stringBrokerHttpJob) {
        }
    }
}
