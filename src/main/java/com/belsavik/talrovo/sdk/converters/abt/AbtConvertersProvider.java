/*
 * Supplies three converters to JsonConverter. The internal account token gets its own dedicated
 * class. A pass and an EMV token info are each mapped to two string fields by TwoStringConverter.
 * Both of those pass false for firstRequired, so a missing passId or maskedPan reads as null
 * instead of throwing.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.account.TwoStringConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides the account token converters (the token, its passes and its EMV card info).
 */
public class AbtConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public AbtConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        return Arrays.asList(
                new AccountTokenInternalConverter(jsonConverterUtils),
                new TwoStringConverter<>(PassInternal.class, "passId", PassInternal::getPassId, false,
                        "name", PassInternal::getName, PassInternal::new),
                new TwoStringConverter<>(EMVTokenInfo.class, "maskedPan", EMVTokenInfo::getMaskedPan, false,
                        "status", EMVTokenInfo::getStatus, EMVTokenInfo::new));
    }
}
