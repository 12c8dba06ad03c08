package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An entitlement as the server sends it; it is handed out as the EntitlementSummary it extends.
 */
public class Entitlement extends EntitlementSummary {

    public Entitlement(
            @Nonnull final String entitlementId,
            @Nonnull final String productRestrictionId,
            @Nullable final String proofId,
            @Nonnull final String status,
            @Nullable final String tokenId) {
        super(entitlementId, productRestrictionId, proofId, status, tokenId);
    }
}
