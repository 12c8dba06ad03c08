package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logged-in account's tokens and its primary tap-and-ride token id.
 */
public class GetAccountTokensInfoUseCase {

    @Nonnull
    private final AccountBrokerJob broker;
    @Nonnull
    private final JsonConverter jsonConverter;

    GetAccountTokensInfoUseCase(@Nonnull final AccountBrokerJob broker, @Nonnull final JsonConverter jsonConverter) {
        this.broker = broker;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<AccountTokensInfo> getAccountTokensInfo() {
        return call("abt/tokens/list", null);
    }

    /** A call answering with the account's tokens ("tokens", "primaryTapAndRideTokenId"). */
    @Nonnull
    JobResult<AccountTokensInfo> call(@Nonnull final String path, @Nullable final JSONObject request) {
        final JobResult<JSONObject> result = broker.call(path, request, JSONObject.class, true);
        if (result.hasFailed()) {
            return AbtErrors.failedAs(result);
        }
        try {
            final JSONArray array = result.getSuccess().getJSONArray("tokens");
            final List<AccountToken> tokens = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                tokens.add(toAccountToken(
                        jsonConverter.convert(array.getJSONObject(i).toString(), AccountTokenInternal.class)));
            }
            final String primary = result.getSuccess().optString("primaryTapAndRideTokenId", null);
            return new JobResult<>(new AccountTokensInfo(tokens, primary), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private static AccountToken toAccountToken(@Nonnull final AccountTokenInternal token) throws JSONException {
        if (token.getTokenId() == null) {
            throw new JSONException("Account token without tokenId");
        }
        return new AccountToken(
                token.getTokenId(),
                token.getMediaType(),
                token.getLabel(),
                token.getInventoryControlNumber(),
                token.getTravelEligibility(),
                token.isLinkedToStoredValue(),
                token.getEntitlements(),
                token.getEMVTokenInfo());
    }
}
