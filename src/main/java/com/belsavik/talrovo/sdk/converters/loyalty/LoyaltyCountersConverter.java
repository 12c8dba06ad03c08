/*
 * Converts the loyalty counters of one account, an account id plus a list of counters, between
 * JSON and LoyaltyCountersInternal. The list is handed to the helper with
 * LoyaltyCounterInternal.class, the model LoyaltyCounterConverter handles. The data therefore
 * nests three levels deep: account, counters, and contributing tickets.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts LoyaltyCounters JSONObjects to and from LoyaltyCounters models.
 */

public class LoyaltyCountersConverter extends BaseConverter<LoyaltyCountersInternal> {

	private static final String KEY_ACCOUNT_ID = "accountId";
	private static final String KEY_COUNTERS = "counters";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	LoyaltyCountersConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(LoyaltyCountersInternal.class);
		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected LoyaltyCountersInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
		// Both values are wrapped in Objects.requireNonNull, so a null accountId or a null list
		// from the helper throws NullPointerException. An immutable empty list is passed as the
		// last argument of the list read.
		return new LoyaltyCountersInternal(
				Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_ACCOUNT_ID)),
				Objects.requireNonNull(jsonConverterUtils.getJSONArray(jsonObject, KEY_COUNTERS, LoyaltyCounterInternal.class, Collections.emptyList()))
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyCountersInternal loyaltyCountersInternal) throws JSONException {
		// Writes back under the same two keys that the read uses.
		final JSONObject jsonObject = new JSONObject();
		jsonConverterUtils.putString(jsonObject, KEY_ACCOUNT_ID, loyaltyCountersInternal.getAccountId());
		jsonConverterUtils.putJSONArray(jsonObject, KEY_COUNTERS, loyaltyCountersInternal.getCounters());
		return jsonObject;
	}
}
