package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Adds an EdgeAuthenticationTokenRepository built on the TypedBrokerHttpJob2 from the locator,
 * which therefore has to be registered before this runs.
 */
public class EdgeAuthenticationModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new EdgeAuthenticationTokenRepository(serviceLocator.get(TypedBrokerHttpJob2.class)));
    }
}
