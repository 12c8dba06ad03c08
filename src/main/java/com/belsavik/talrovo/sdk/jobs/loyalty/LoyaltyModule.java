/*
 * Builds one GetLoyaltyCountersJob from the login-status use case, the loyalty HTTP jobs and the
 * JSON converter taken from the service locator, then registers the job there. Those three
 * services must already be added when populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobs;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class LoyaltyModule implements Module {
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        final GetLoyaltyCountersJob getLoyaltyCountersJob = new GetLoyaltyCountersJob(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(LoyaltyHttpJobs.class),
                serviceLocator.get(JsonConverter.class));

        serviceLocator.addService(getLoyaltyCountersJob);
    }
}
