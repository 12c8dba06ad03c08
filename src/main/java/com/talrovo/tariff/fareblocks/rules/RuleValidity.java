package com.talrovo.tariff.fareblocks.rules;

/**
 * How a fare block rule applies; a fallback config marks each of its rules VALID.
 */
public enum RuleValidity {
    VALID
}
