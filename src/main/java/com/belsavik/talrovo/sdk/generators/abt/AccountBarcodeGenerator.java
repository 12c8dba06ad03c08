/*
 * Builds time-limited barcode payloads. The token id and the current 30-second window index are
 * signed with HMAC-SHA256, keyed by the token's secret, and the first half of the signature is
 * appended as hex.
 */
package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the account's barcode payloads "tokenId.window.hmac", signed with the barcode token's secret.
 */
public class AccountBarcodeGenerator {

    private static final long WINDOW_MS = 30_000L;
    private static final String HMAC = "HmacSHA256";

    @Nonnull
    private final BarcodeToken barcodeToken;

    public AccountBarcodeGenerator(@Nonnull final BarcodeToken barcodeToken) {
        this.barcodeToken = barcodeToken;
    }

    @Nonnull
    public String generatePayload() {
        // The window counts whole 30-second steps since the epoch. For example, 95,000 ms gives
        // window 3, so with token id "t" the signed text stays "t.3" until 120,000 ms.
        final String signed = barcodeToken.getTokenId() + "." + (System.currentTimeMillis() / WINDOW_MS);
        final byte[] signature;
        try {
            final Mac mac = Mac.getInstance(HMAC);
            mac.init(new SecretKeySpec(barcodeToken.getSecret().getBytes(StandardCharsets.UTF_8), HMAC));
            signature = mac.doFinal(signed.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new TalroVoSdkException("Cannot sign the barcode payload: " + e.getMessage());
        }
        final StringBuilder payload = new StringBuilder(signed).append('.');
        // Only the first 16 of the 32 HMAC bytes are kept. %02x prints each byte, negative ones
        // included, as two digits, which gives 32 hex characters.
        for (int i = 0; i < 16; i++) {
            payload.append(String.format("%02x", signature[i]));
        }
        return payload.toString();
    }
}
