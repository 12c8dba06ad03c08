/*
 * Builds a GetLoyaltyCountersUseCase from the GetLoyaltyCountersJob in the service locator, so the
 * job must be obtainable there before this runs.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty

import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

class AndroidLoyaltyJobsModule: Module {

    override fun populateDependencies(serviceLocator: ServiceLocator) {
        val getLoyaltyCountersJob = serviceLocator.get(GetLoyaltyCountersJob::class.java)
        serviceLocator.addService(GetLoyaltyCountersUseCase(getLoyaltyCountersJob))
    }
}
