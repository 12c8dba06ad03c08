/*
 * Holds one account token as an immutable value, set once through the constructor and read back
 * through getters. Strings and the EMV details are stored as given; only the entitlement list is
 * reshaped on the way in. The nonnull annotations are not enforced at runtime.
 */
package com.belsavik.talrovo.sdk.models.abt;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A token of the account: a barcode, a smart card or an EMV bank card.
 */
public class AccountToken {

    @Nonnull
    private final String tokenId;
    @Nullable
    private final String mediaType;
    @Nullable
    private final String label;
    @Nullable
    private final String inventoryControlNumber;
    @Nullable
    private final String travelEligibility;
    private final boolean linkedToStoredValue;
    @Nonnull
    private final List<EntitlementSummary> entitlements;
    @Nullable
    private final EMVTokenInfo emvTokenInfo;

    /**
     * The wildcard list type lets callers pass a list declared over a subclass of
     * EntitlementSummary; the copy below widens it to List<EntitlementSummary>.
     */
    public AccountToken(
            @Nonnull final String tokenId,
            @Nullable final String mediaType,
            @Nullable final String label,
            @Nullable final String inventoryControlNumber,
            @Nullable final String travelEligibility,
            final boolean linkedToStoredValue,
            @Nonnull final List<? extends EntitlementSummary> entitlements,
            @Nullable final EMVTokenInfo emvTokenInfo) {
        this.tokenId = tokenId;
        this.mediaType = mediaType;
        this.label = label;
        this.inventoryControlNumber = inventoryControlNumber;
        this.travelEligibility = travelEligibility;
        this.linkedToStoredValue = linkedToStoredValue;
        // Copying into a new ArrayList detaches the field from the caller's list, so later changes
        // there never show here. The unmodifiable wrapper makes add or remove on getEntitlements
        // throw UnsupportedOperationException. A null list throws NullPointerException here, and
        // the elements themselves are shared.
        this.entitlements = Collections.unmodifiableList(new ArrayList<EntitlementSummary>(entitlements));
        this.emvTokenInfo = emvTokenInfo;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nullable
    public String getMediaType() {
        return mediaType;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    @Nullable
    public String getTravelEligibility() {
        return travelEligibility;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    @Nonnull
    public List<EntitlementSummary> getEntitlements() {
        return entitlements;
    }

    @Nullable
    public EMVTokenInfo getEMVTokenInfo() {
        return emvTokenInfo;
    }
}
