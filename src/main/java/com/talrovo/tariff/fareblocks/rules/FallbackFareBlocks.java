package com.talrovo.tariff.fareblocks.rules;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The brand's fallback fare block config, and the configs of sub-brands keyed by sub-brand id.
 */
public class FallbackFareBlocks {

    private final FallbackFareBlockConfig brandLevel;
    private final Map<String, FallbackFareBlockConfig> subBrands;

    public FallbackFareBlocks(final FallbackFareBlockConfig brandLevel,
                              final Map<String, FallbackFareBlockConfig> subBrands) {
        this.brandLevel = brandLevel;
        this.subBrands = Collections.unmodifiableMap(new HashMap<>(subBrands));
    }

    public FallbackFareBlockConfig getBrandLevel() {
        return brandLevel;
    }

    public Map<String, FallbackFareBlockConfig> getSubBrands() {
        return subBrands;
    }
}
