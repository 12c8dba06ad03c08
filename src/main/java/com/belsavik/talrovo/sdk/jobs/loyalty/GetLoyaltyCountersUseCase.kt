package com.belsavik.talrovo.sdk.jobs.loyalty

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounters

class GetLoyaltyCountersUseCase(
        private val getLoyaltyCountersJob: GetLoyaltyCountersJob,
) {
    fun getLoyaltyCounters(): JobResult<LoyaltyCounters> {
        val jobResult = getLoyaltyCountersJob.getLoyaltyCounters()

        if(jobResult.hasFailed()) {
            return JobResult(null, jobResult.failure)
        }

        // A result that has not failed must carry a LoyaltyCountersInternal; a null throws here
        // instead of returning a failure.
        val loyaltyCountersInternal = jobResult.success!!
        val loyaltyCounters = LoyaltyCountersFactory.convert(loyaltyCountersInternal)

        return JobResult(loyaltyCounters, null)
    }
}
