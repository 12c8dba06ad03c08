/*
 * Holds one entitlement as an immutable value, with its ids, status and optional proof and token
 * ids set once in the constructor and returned unchanged. Without equals or hashCode overrides,
 * two summaries with the same ids are still different objects in a set or map.
 */
package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An entitlement of the account, or of one of its account tokens when the token id is set.
 */
public class EntitlementSummary {

    @Nonnull
    private final String entitlementId;
    @Nonnull
    private final String productRestrictionId;
    @Nullable
    private final String proofId;
    @Nonnull
    private final String status;
    @Nullable
    private final String tokenId;

    public EntitlementSummary(
            @Nonnull final String entitlementId,
            @Nonnull final String productRestrictionId,
            @Nullable final String proofId,
            @Nonnull final String status,
            @Nullable final String tokenId) {
        this.entitlementId = entitlementId;
        this.productRestrictionId = productRestrictionId;
        this.proofId = proofId;
        this.status = status;
        this.tokenId = tokenId;
    }

    @Nonnull
    public String getEntitlementId() {
        return entitlementId;
    }

    @Nonnull
    public String getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }

    /** "ACTIVE" or "CANCELLED". */
    @Nonnull
    public String getStatus() {
        // The status is stored as a plain string, so any other value passes through unchanged, and
        // callers must compare it with equals, not ==.
        return status;
    }

    @Nullable
    public String getTokenId() {
        return tokenId;
    }
}
