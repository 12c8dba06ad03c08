package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;

import java.util.Set;

/**
 * One fallback fare block config as read from JSON: the ids of its rules.
 */
public class FallbackFareBlockConfigAsJson {

    private Set<Integer> rules;

    public FallbackFareBlockConfig asFallbackFareBlockConfig() {
        return new FallbackFareBlockConfig(rules);
    }

    public Set<Integer> getRules() {
        return rules;
    }

    public void setRules(final Set<Integer> rules) {
        this.rules = rules;
    }
}
