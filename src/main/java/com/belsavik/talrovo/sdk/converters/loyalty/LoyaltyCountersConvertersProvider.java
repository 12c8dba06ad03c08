/*
 * Builds the three loyalty converters, all sharing the one JsonConverterUtils given to the
 * constructor.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides all the converters used by the loyalty counters services
 */

public class LoyaltyCountersConvertersProvider {

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	public LoyaltyCountersConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		this.jsonConverterUtils = jsonConverterUtils;
	}

	/**
	 * Each call creates a new ArrayList of new converter instances, in the order counter,
	 * counters, contributing ticket. Changes a caller makes to one returned list do not affect
	 * later calls.
	 */
	@Nonnull
	public List<BaseConverter<?>> provide() {
		final List<BaseConverter<?>> loyaltyCountersConverters = new ArrayList<>();
		loyaltyCountersConverters.add(new LoyaltyCounterConverter(jsonConverterUtils));
		loyaltyCountersConverters.add(new LoyaltyCountersConverter(jsonConverterUtils));
		loyaltyCountersConverters.add(new LoyaltyContributingTicketConverter(jsonConverterUtils));

		return loyaltyCountersConverters;
	}
}
