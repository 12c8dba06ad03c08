/*
 * Converts one loyalty counter between JSON and LoyaltyCounterInternal. A counter has two ids,
 * three ISO timestamps, two counts, a status and a list of contributing tickets. Reads and writes
 * use the same key constants. The ticket list is handed to the helper with
 * LoyaltyContributingTicketInternal.class, the model that LoyaltyContributingTicketConverter
 * handles. The provider in this package builds this converter together with the ones for tickets
 * and for counter lists.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyContributingTicketInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts LoyaltyCounter JSONObjects to and from LoyaltyCounter models.
 */

public class LoyaltyCounterConverter extends BaseConverter<LoyaltyCounterInternal> {

	/**
	 * startedAt, expiresAt and redeemedAt are read and written as ISO timestamp strings and held
	 * as Date values on the model.
	 */
	private static final String KEY_COUNTER_ID = "counterId";
	private static final String KEY_GROUP_ID = "groupId";
	private static final String KEY_STARTED_AT = "startedAt";
	private static final String KEY_EXPIRES_AT = "expiresAt";
	private static final String KEY_REDEEMED_AT = "redeemedAt";
	private static final String KEY_CURRENT_COUNT = "currentCount";
	private static final String KEY_GOAL_COUNT = "goalCount";
	private static final String KEY_STATUS = "status";
	private static final String KEY_CONTRIBUTING_TICKETS = "contributingTickets";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	LoyaltyCounterConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(LoyaltyCounterInternal.class);
		this.jsonConverterUtils = jsonConverterUtils;
	}

	/**
	 * The arguments are positional and must follow the LoyaltyCounterInternal constructor order.
	 * counterId, groupId, startedAt, expiresAt, status and the ticket list are each wrapped in
	 * Objects.requireNonNull, so a null from the helper for any of them throws
	 * NullPointerException. redeemedAt is not wrapped, so a null for it reaches the model. Both
	 * counts are read with 0 passed as the extra default argument.
	 */
	@Nonnull
	@Override
	protected LoyaltyCounterInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
		return new LoyaltyCounterInternal(
				Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_COUNTER_ID)),
				Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_GROUP_ID)),
				Objects.requireNonNull(jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_STARTED_AT)),
				Objects.requireNonNull(jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_EXPIRES_AT)),
				jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_REDEEMED_AT),
				jsonConverterUtils.getInteger(jsonObject, KEY_CURRENT_COUNT, 0),
				jsonConverterUtils.getInteger(jsonObject, KEY_GOAL_COUNT, 0),
				Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_STATUS)),
				Objects.requireNonNull(jsonConverterUtils.getJSONArray(jsonObject, KEY_CONTRIBUTING_TICKETS, LoyaltyContributingTicketInternal.class, Collections.emptyList()))
		);
	}

	/**
	 * Mirrors the read using the same keys, with every Date written back through
	 * putDateAsISOTimestamp and both counts through putInteger.
	 */
	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyCounterInternal loyaltyCounterInternal) throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonConverterUtils.putString(jsonObject, KEY_COUNTER_ID, loyaltyCounterInternal.getCounterId());
		jsonConverterUtils.putString(jsonObject, KEY_GROUP_ID, loyaltyCounterInternal.getGroupId());
		jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_STARTED_AT, loyaltyCounterInternal.getStartedAt());
		jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_EXPIRES_AT, loyaltyCounterInternal.getExpiresAt());
		jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_REDEEMED_AT, loyaltyCounterInternal.getRedeemedAt());
		jsonConverterUtils.putInteger(jsonObject, KEY_CURRENT_COUNT, loyaltyCounterInternal.getCurrentCount());
		jsonConverterUtils.putInteger(jsonObject, KEY_GOAL_COUNT, loyaltyCounterInternal.getGoalCount());
		jsonConverterUtils.putString(jsonObject, KEY_STATUS, loyaltyCounterInternal.getStatus());
		jsonConverterUtils.putJSONArray(jsonObject, KEY_CONTRIBUTING_TICKETS, loyaltyCounterInternal.getContributingTickets());
		return jsonObject;
	}
}
