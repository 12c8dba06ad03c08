package com.talrovo.tariff.fareblocks.rules;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The fare block rules that apply when no fare block can be worked out: each rule id maps to VALID.
 */
public class FallbackFareBlockConfig {

    private final Map<Integer, RuleValidity> rules;

    /**
     * A null set gives no rules.
     */
    public FallbackFareBlockConfig(final Set<Integer> rules) {
        this.rules = Collections.unmodifiableMap(
            FareBlockUtils.validRuleMapFromSet(FareBlockUtils.immutableSet(rules)));
    }

    public Map<Integer, RuleValidity> getRules() {
        return rules;
    }
}
