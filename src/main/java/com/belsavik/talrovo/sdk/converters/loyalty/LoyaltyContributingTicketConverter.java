/*
 * Converts a loyalty contributing ticket between JSON and LoyaltyContributingTicketInternal. The
 * model has one field, the ticket id, which is read and written under a single key through the
 * shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyContributingTicketInternal;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts LoyaltyContributingTicket JSONObjects to and from LoyaltyContributingTicket models.
 */

public class LoyaltyContributingTicketConverter extends BaseConverter<LoyaltyContributingTicketInternal> {

	private static final String KEY_TICKET_ID = "ticketId";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	/**
	 * Package-private; LoyaltyCountersConvertersProvider, in this package, creates it.
	 */
	LoyaltyContributingTicketConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(LoyaltyContributingTicketInternal.class);
		this.jsonConverterUtils = jsonConverterUtils;
	}

	/**
	 * Objects.requireNonNull throws NullPointerException if the helper returns null for ticketId.
	 * A ticket without an id therefore fails here instead of producing a model with a null id.
	 */
	@Nonnull
	@Override
	protected LoyaltyContributingTicketInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
		return new LoyaltyContributingTicketInternal(Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_TICKET_ID)));
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyContributingTicketInternal loyaltyContributingTicketInternal) throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonConverterUtils.putString(jsonObject, KEY_TICKET_ID, loyaltyContributingTicketInternal.getTicketId());
		return jsonObject;
	}
}
