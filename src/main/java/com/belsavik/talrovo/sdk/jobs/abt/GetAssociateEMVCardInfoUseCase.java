package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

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
        final JobResult<JSONObject> result = broker.call("abt/emv/info", null, JSONObject.class, true);
        if (result.hasFailed()) {
            return AbtErrors.failedAs(result);
        }
        try {
            return new JobResult<>(new AssociateEMVCardInfo(
                    result.getSuccess().getString("tokenId"),
                    result.getSuccess().getInt("remainingAssociations")), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
