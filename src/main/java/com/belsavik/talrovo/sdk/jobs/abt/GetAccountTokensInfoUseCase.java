/*
 * Lists the logged-in account's tokens through the broker and turns the answer into an
 * AccountTokensInfo. call is package-visible so that other token calls whose answers have the same
 * shape, such as smart card association, share this parser. getAccountTokensInfo is the plain
 * listing with no request body.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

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

    GetAccountTokensInfoUseCase(@Nonnull final AccountBrokerJob broker) {
        this.broker = broker;
    }

    @Nonnull
    public JobResult<AccountTokensInfo> getAccountTokensInfo() {
        return call("abt/tokens/list", null);
    }

    /** A call answering with the account's tokens ("tokens", "primaryTapAndRideTokenId"). */
    @Nonnull
    JobResult<AccountTokensInfo> call(@Nonnull final String path, @Nullable final JSONObject request) {
        // needsLogin is true, so with nobody logged in this fails locally before any request is
        // sent.
        return broker.read(path, request, true, json -> {
            final List<AccountToken> tokens = new ArrayList<>();
            // list throws when "tokens" is absent or null, which fails the call with a JsonError.
            for (final AccountTokenInternal token : broker.list(json, "tokens", AccountTokenInternal.class)) {
                // A single token without an id fails the whole answer, so callers can rely on
                // every returned token id being non-null.
                if (token.getTokenId() == null) {
                    throw new JSONException("Account token without tokenId");
                }
                tokens.add(new AccountToken(token.getTokenId(), token.getMediaType(), token.getLabel(),
                        token.getInventoryControlNumber(), token.getTravelEligibility(),
                        token.isLinkedToStoredValue(), token.getEntitlements(), token.getEMVTokenInfo()));
            }
            // The primary id is null when the key is absent.
            return new AccountTokensInfo(tokens, json.optString("primaryTapAndRideTokenId", null));
        });
    }
}
