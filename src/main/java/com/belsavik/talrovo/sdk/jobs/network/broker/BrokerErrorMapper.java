package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import javax.annotation.Nonnull;

/**
 * Every broker error is a user-service error carrying the server's code and message.
 */
public class BrokerErrorMapper {

    @Nonnull
    public Error mapError(@Nonnull final BrokerError brokerError) {
        return new Error(UserServiceErrorConstants.DOMAIN, brokerError.getCode(), brokerError.getMessage());
    }
}
