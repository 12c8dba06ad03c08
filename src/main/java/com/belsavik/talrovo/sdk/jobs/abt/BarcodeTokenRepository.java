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
 * The logged-in account's barcode token: the server's copy, and the local one kept in credential
 * storage under "abt.barcodeToken." plus the account id.
 */
class BarcodeTokenRepository {

    private static final String KEY_PREFIX = "abt.barcodeToken.";
    private static final String KEY_BARCODE_TOKEN = "barcodeToken";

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
        final JobResult<String> key = storageKey();
        if (key.hasFailed()) {
            return AbtErrors.failedAs(key);
        }
        final String stored = storage.get(key.getSuccess());
        if (stored == null) {
            return AbtErrors.fail(UserServiceErrorConstants.CODE_NOT_FOUND, "No barcode token is enrolled.");
        }
        try {
            return new JobResult<>(fromJson(new JSONObject(stored)), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /** Calls the server and keeps the barcode token it answers with; none removes the local one. */
    @Nonnull
    JobResult<BarcodeToken> fetch(@Nonnull final String path, @Nullable final JSONObject request) {
        final JobResult<String> key = storageKey();
        if (key.hasFailed()) {
            return AbtErrors.failedAs(key);
        }
        final JobResult<JSONObject> result = broker.call(path, request, JSONObject.class, true);
        if (result.hasFailed()) {
            return AbtErrors.failedAs(result);
        }
        final JSONObject json = result.getSuccess().optJSONObject(KEY_BARCODE_TOKEN);
        if (json == null) {
            storage.remove(key.getSuccess());
            return new JobResult<>(null, null);
        }
        try {
            final BarcodeToken token = fromJson(json);
            storage.put(key.getSuccess(), json.toString());
            return new JobResult<>(token, null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<String> storageKey() {
        final UserAccount account = getLoginStatusUseCase.execute().getSuccess().getUserAccount();
        return account == null
                ? AbtErrors.fail(UserServiceErrorConstants.CODE_NOT_LOGGED_IN, "Nobody is logged in.")
                : new JobResult<>(KEY_PREFIX + account.getAccountId(), null);
    }

    @Nonnull
    private static BarcodeToken fromJson(@Nonnull final JSONObject json) throws JSONException {
        return new BarcodeToken(json.getString("tokenId"), json.getString("barcode"), json.getString("secret"));
    }
}
