/*
 * Keeps the logged-in account's barcode token in credential storage, under a key built from the
 * account id, so each account has its own entry. fetch calls the broker, then either stores the
 * JSON text of the "barcodeToken" object or removes the entry when the answer has none. getLocal
 * reads that text back and parses it with the same fromJson. Both methods build the key first, and
 * when no account is logged in they answer "not logged in" without touching storage or the
 * network.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logged-in account's barcode token, fetched from the server and kept in credential storage.
 */
class BarcodeTokenRepository {

    @Nonnull
    private final AccountBrokerJob broker;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final PlatformCredentialStorage storage;

    BarcodeTokenRepository(
            @Nonnull final AccountBrokerJob broker,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final PlatformCredentialStorage storage) {
        this.broker = broker;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.storage = storage;
    }

    @Nonnull
    JobResult<BarcodeToken> getLocal() {
        final String key = storageKey();
        if (key == null) {
            return AccountBrokerJob.notLoggedIn();
        }
        final String stored = storage.get(key);
        // Nothing stored means either no token was enrolled or the last fetch answered without
        // one; this is reported as "not found", not as a parse error.
        if (stored == null) {
            return AccountBrokerJob.fail(UserServiceErrorConstants.CODE_NOT_FOUND, "No barcode token is enrolled.");
        }
        try {
            // Stored text that no longer parses, or that lacks a field, fails as a JsonError
            // instead of throwing.
            return new JobResult<>(fromJson(new JSONObject(stored)), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /** Calls the server and keeps the barcode token it answers with; none removes the local one. */
    @Nonnull
    JobResult<BarcodeToken> fetch(@Nonnull final String path, @Nullable final JSONObject request) {
        final String key = storageKey();
        if (key == null) {
            return AccountBrokerJob.notLoggedIn();
        }
        return broker.read(path, request, true, answer -> {
            // optJSONObject gives null when the key is absent or is not an object; both cases
            // remove the stored token and succeed with a null token.
            final JSONObject json = answer.optJSONObject("barcodeToken");
            if (json == null) {
                storage.remove(key);
                return null;
            }
            // Parsing comes before put, so an answer missing tokenId, barcode or secret throws
            // first. read turns that into a JsonError, and the previously stored token stays.
            final BarcodeToken token = fromJson(json);
            storage.put(key, json.toString());
            return token;
        });
    }

    @Nullable
    private String storageKey() {
        // Example: account id 42 gives the key "abt.barcodeToken.42". No account gives null, which
        // both callers map to "not logged in".
        final UserAccount account = getLoginStatusUseCase.execute().getSuccess().getUserAccount();
        return account == null ? null : "abt.barcodeToken." + account.getAccountId();
    }

    @Nonnull
    private static BarcodeToken fromJson(@Nonnull final JSONObject json) throws JSONException {
        // All three fields are required; getString throws JSONException when any of them is
        // missing.
        return new BarcodeToken(json.getString("tokenId"), json.getString("barcode"), json.getString("secret"));
    }
}
