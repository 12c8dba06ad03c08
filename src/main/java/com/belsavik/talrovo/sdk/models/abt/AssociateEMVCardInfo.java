package com.belsavik.talrovo.sdk.models.abt;

import javax.annotation.Nonnull;

/**
 * The token id reserved for an EMV card (for associateEMVCard) and how many more cards may be added.
 */
public class AssociateEMVCardInfo {

    @Nonnull
    private final String tokenId;
    private final int remainingAssociations;

    public AssociateEMVCardInfo(@Nonnull final String tokenId, final int remainingAssociations) {
        this.tokenId = tokenId;
        this.remainingAssociations = remainingAssociations;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    public int getRemainingAssociations() {
        return remainingAssociations;
    }
}
