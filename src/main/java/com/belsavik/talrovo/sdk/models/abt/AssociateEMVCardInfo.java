package com.belsavik.talrovo.sdk.models.abt;

import javax.annotation.Nonnull;

/**
 * What an EMV card association needs: the token id reserved for the card, to pass to
 * associateEMVCard, and how many more cards the account may associate.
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
