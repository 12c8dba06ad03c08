package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Converts UserAccount JSONObjects to and from UserAccount models; the account id is required.
 */
public class UserAccountConverter extends BaseConverter<UserAccount> {

    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_USERNAME = "username";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UserAccountConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UserAccount.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UserAccount convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new UserAccount(
                jsonObject.getString(KEY_ACCOUNT_ID),
                jsonConverterUtils.getString(jsonObject, KEY_USERNAME));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UserAccount userAccount) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_ACCOUNT_ID, userAccount.getAccountId());
        jsonConverterUtils.putString(jsonObject, KEY_USERNAME, userAccount.getUsername());
        return jsonObject;
    }
}
