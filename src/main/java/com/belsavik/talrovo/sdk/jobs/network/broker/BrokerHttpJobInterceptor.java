package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

import javax.annotation.Nonnull;

/**
 * Registered with the device-authentication executor; no job calls it yet.
 */
public class BrokerHttpJobInterceptor {

    public BrokerHttpJobInterceptor(@Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
    }
}
