/*
 * Holds an enrolled barcode token as an immutable value: its id, the barcode text and the signing
 * secret, all three set once and returned as stored. No equality is defined, so two instances
 * compare by identity.
 */
package com.belsavik.talrovo.sdk.models.abt;

import javax.annotation.Nonnull;

/**
 * The account's enrolled barcode token. The secret signs the barcode payloads.
 */
public class BarcodeToken {

    @Nonnull
    private final String tokenId;
    @Nonnull
    private final String barcode;
    @Nonnull
    private final String secret;

    public BarcodeToken(@Nonnull final String tokenId, @Nonnull final String barcode, @Nonnull final String secret) {
        this.tokenId = tokenId;
        this.barcode = barcode;
        this.secret = secret;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getBarcode() {
        return barcode;
    }

    @Nonnull
    public String getSecret() {
        return secret;
    }
}
