/*
 * Holds fallback fare block settings as read from JSON: a required brand-level config plus
 * optional configs for each sub-brand. asFallbackFareBlocks turns them into a FallbackFareBlocks
 * by converting each entry with asFallbackFareBlockConfig.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;

import java.util.HashMap;
import java.util.Map;

public class FallbackFareBlocksAsJson {

    private FallbackFareBlockConfigAsJson brandLevel;
    private Map<String, FallbackFareBlockConfigAsJson> subBrands;

    public Map<String, FallbackFareBlockConfig> convertSubBrands() {
        final Map<String, FallbackFareBlockConfig> map = new HashMap<>();

        // A missing subBrands map yields an empty map rather than null; a null value under any key
        // throws NullPointerException.
        if (subBrands != null) {
            for (final Map.Entry<String, FallbackFareBlockConfigAsJson> entry : subBrands.entrySet()) {
                map.put(entry.getKey(), entry.getValue().asFallbackFareBlockConfig());
            }
        }

        return map;
    }

    public FallbackFareBlocks asFallbackFareBlocks() {
        if (brandLevel == null) {
            // Only brandLevel is mandatory, and because it is checked first, no sub-brand is
            // converted when it is absent.
            throw new IllegalStateException("Must specify brandLevel!");
        }

        return new FallbackFareBlocks(brandLevel.asFallbackFareBlockConfig(), convertSubBrands());
    }

    public FallbackFareBlockConfigAsJson getBrandLevel() {
        return brandLevel;
    }

    public Map<String, FallbackFareBlockConfigAsJson> getSubBrands() {
        return subBrands;
    }

    public void setBrandLevel(final FallbackFareBlockConfigAsJson brandLevel) {
        this.brandLevel = brandLevel;
    }

    public void setSubBrands(final Map<String, FallbackFareBlockConfigAsJson> subBrands) {
        this.subBrands = subBrands;
    }
}
