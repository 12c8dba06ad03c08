/*
 * Holds one account token's fields, all fixed at construction. The strings and the EMV details may
 * be null, but the entitlement and pass lists never are, because the constructor snapshots them
 * through ImmutableLists.copyOf.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An account token as the backend sends it (AccountTokenInternalConverter).
 */
public class AccountTokenInternal {

    @Nullable
    private final String tokenId;
    @Nullable
    private final String travelEligibility;
    @Nullable
    private final String mediaType;
    @Nullable
    private final String inventoryControlNumber;
    private final boolean linkedToStoredValue;
    @Nullable
    private final String hierarchy;
    @Nullable
    private final String label;
    @Nonnull
    private final List<Entitlement> entitlements;
    @Nonnull
    private final List<PassInternal> passes;
    @Nullable
    private final EMVTokenInfo emvTokenInfo;

    /**
     * The long positional list holds several neighbouring String parameters, so callers can swap
     * two of them without any compile error; keep argument order in step with this signature.
     */
    public AccountTokenInternal(
            @Nullable final String tokenId,
            @Nullable final String travelEligibility,
            @Nullable final String mediaType,
            @Nullable final String inventoryControlNumber,
            final boolean linkedToStoredValue,
            @Nullable final String hierarchy,
            @Nullable final String label,
            @Nullable final List<Entitlement> entitlements,
            @Nullable final List<PassInternal> passes,
            @Nullable final EMVTokenInfo emvTokenInfo) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.hierarchy = hierarchy;
        this.label = label;
        // The copy turns null into an empty list, makes the getters' lists throw on modification,
        // and keeps later edits to the caller's lists out.
        this.entitlements = ImmutableLists.copyOf(entitlements);
        this.passes = ImmutableLists.copyOf(passes);
        this.emvTokenInfo = emvTokenInfo;
    }

    @Nullable
    public String getTokenId() {
        return tokenId;
    }

    @Nullable
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Nullable
    public String getMediaType() {
        return mediaType;
    }

    @Nullable
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    /**
     * Never null; an empty list means either nothing was passed or an empty list was.
     */
    @Nonnull
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    /**
     * The same guarantees as getEntitlements hold here for the passes.
     */
    @Nonnull
    public List<PassInternal> getPasses() {
        return passes;
    }

    @Nullable
    public EMVTokenInfo getEMVTokenInfo() {
        return emvTokenInfo;
    }
}
