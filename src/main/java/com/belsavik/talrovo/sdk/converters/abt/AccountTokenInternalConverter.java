/*
 * Maps an account token between its JSON form and the AccountTokenInternal model. It reads and
 * writes ten fields under the same key constants in both directions, so a model written out can be
 * read back. Each field goes through the JsonConverterUtils instance given to the constructor.
 * Entitlements, passes and EMV token info are handed to that helper along with their model
 * classes.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts AccountToken JSONObjects to and from AccountToken models.
 */

public class AccountTokenInternalConverter extends BaseConverter<AccountTokenInternal> {

	/**
	 * The JSON key names, each used by both the read and the write, so changing one renames the
	 * field in both directions. The svaLinked key carries the model's isLinkedToStoredValue flag,
	 * so the key and the getter names differ.
	 */
	private static final String KEY_TOKEN_ID = "tokenId";
	private static final String KEY_TRAVEL_ELIGIBILITY = "travelEligibility";
	private static final String KEY_MEDIA_TYPE = "mediaType";
	private static final String KEY_INVENTORY_CONTROL_NUMBER = "inventoryControlNumber";
	private static final String KEY_SVA_LINKED = "svaLinked";
	private static final String KEY_HIERARCHY = "hierarchy";
	private static final String KEY_LABEL = "label";
	private static final String KEY_ENTITLEMENTS = "entitlements";
	private static final String KEY_PASSES = "passes";
	private static final String KEY_EMV_TOKEN_INFO = "emvTokenInfo";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	/**
	 * Package-private, so only code in this package can create the converter.
	 */
	AccountTokenInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(AccountTokenInternal.class);
		this.jsonConverterUtils = jsonConverterUtils;
	}

	/**
	 * The arguments are positional and most of them are Strings, so their order must match the
	 * AccountTokenInternal constructor exactly; a swap would still compile and put one field's
	 * value into another. None of these reads is wrapped in a null check here. Both list reads
	 * pass an immutable empty list as their last argument.
	 */
	@Nonnull
	@Override
	protected AccountTokenInternal convertJSONObjectToModel(
			@Nonnull final JSONObject jsonObject
	) throws JSONException {
		return new AccountTokenInternal(
				jsonConverterUtils.getString(jsonObject, KEY_TOKEN_ID),
				jsonConverterUtils.getString(jsonObject, KEY_TRAVEL_ELIGIBILITY),
				jsonConverterUtils.getString(jsonObject, KEY_MEDIA_TYPE),
				jsonConverterUtils.getString(jsonObject, KEY_INVENTORY_CONTROL_NUMBER),
				jsonConverterUtils.getBoolean(jsonObject, KEY_SVA_LINKED),
				jsonConverterUtils.getString(jsonObject, KEY_HIERARCHY),
				jsonConverterUtils.getString(jsonObject, KEY_LABEL),
				jsonConverterUtils.getJSONArray(jsonObject, KEY_ENTITLEMENTS, Entitlement.class, Collections.emptyList()),
				jsonConverterUtils.getJSONArray(jsonObject, KEY_PASSES, PassInternal.class, Collections.emptyList()),
				jsonConverterUtils.getJSONObject(jsonObject, KEY_EMV_TOKEN_INFO, EMVTokenInfo.class)
		);
	}

	/**
	 * Writes the fields under the same keys as the read above. The flag goes through putBoolean,
	 * while the two lists and the EMV token info go through putJSONArray and putJSONObject.
	 */
	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(
			@Nonnull final AccountTokenInternal accountTokenInternal
	) throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonConverterUtils.putString(jsonObject, KEY_TOKEN_ID, accountTokenInternal.getTokenId());
		jsonConverterUtils.putString(jsonObject, KEY_TRAVEL_ELIGIBILITY, accountTokenInternal.getTravelEligibility());
		jsonConverterUtils.putString(jsonObject, KEY_MEDIA_TYPE, accountTokenInternal.getMediaType());
		jsonConverterUtils.putString(jsonObject, KEY_INVENTORY_CONTROL_NUMBER, accountTokenInternal.getInventoryControlNumber());
		jsonConverterUtils.putBoolean(jsonObject, KEY_SVA_LINKED, accountTokenInternal.isLinkedToStoredValue());
		jsonConverterUtils.putString(jsonObject, KEY_HIERARCHY, accountTokenInternal.getHierarchy());
		jsonConverterUtils.putString(jsonObject, KEY_LABEL, accountTokenInternal.getLabel());
		jsonConverterUtils.putJSONArray(jsonObject, KEY_ENTITLEMENTS, accountTokenInternal.getEntitlements());
		jsonConverterUtils.putJSONArray(jsonObject, KEY_PASSES, accountTokenInternal.getPasses());
		jsonConverterUtils.putJSONObject(jsonObject, KEY_EMV_TOKEN_INFO, accountTokenInternal.getEMVTokenInfo());
		return jsonObject;
	}
}
