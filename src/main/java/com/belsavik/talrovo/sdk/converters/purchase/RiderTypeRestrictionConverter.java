/*
 * Converts a rider type restriction between JSON and RiderTypeRestriction; the model holds only a
 * name, read and written through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.RiderTypeRestriction;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RiderTypeRestrictionConverter extends BaseConverter<RiderTypeRestriction> {

	/**
	 * The JSON key for the name, shared by the read and the write.
	 */
	private static final String NAME = "name";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	/**
	 * The constructor is package-private, so although the class is public, only code in this
	 * package can create it.
	 */
	RiderTypeRestrictionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(RiderTypeRestriction.class);
		this.jsonConverterUtils = jsonConverterUtils;
	}

	/**
	 * The name is not null-checked here, unlike the required loyalty fields, so whatever the
	 * helper returns goes straight to the model.
	 */
	@Nonnull
	@Override
	protected RiderTypeRestriction convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
		return new RiderTypeRestriction(
				jsonConverterUtils.getString(jsonObject, NAME));
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final RiderTypeRestriction riderTypeRestriction) throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonConverterUtils.putString(jsonObject, NAME, riderTypeRestriction.getName());
		return jsonObject;
	}
}
