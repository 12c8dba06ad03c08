/*
 * Asks the broker, with a login required, for a token id and the number of associations left, and
 * returns them as an AssociateEMVCardInfo.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardInfo;

import javax.annotation.Nonnull;

/**
 * Reserves a token id for associating an EMV card with the logged-in account.
 */
public class GetAssociateEMVCardInfoUseCase {

    @Nonnull
    private final AccountBrokerJob broker;

    GetAssociateEMVCardInfoUseCase(@Nonnull final AccountBrokerJob broker) {
        this.broker = broker;
    }

    @Nonnull
    public JobResult<AssociateEMVCardInfo> getAssociateEMVCardInfo() {
        // getString and getInt throw when a field is missing or cannot be converted, and read
        // turns that into a JsonError.
        return broker.read("abt/emv/info", null, true, json ->
                new AssociateEMVCardInfo(json.getString("tokenId"), json.getInt("remainingAssociations")));
    }
}
