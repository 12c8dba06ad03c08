package com.belsavik.talrovo.sdk.models.abt;

import javax.annotation.Nullable;

/**
 * The bank card behind an EMV account token. The status is "ACTIVE", or "PENDING_3DS" until the
 * card holder completes the 3DS challenge.
 */
public class EMVTokenInfo {

    @Nullable
    private final String maskedPan;
    @Nullable
    private final String status;

    public EMVTokenInfo(@Nullable final String maskedPan, @Nullable final String status) {
        this.maskedPan = maskedPan;
        this.status = status;
    }

    @Nullable
    public String getMaskedPan() {
        return maskedPan;
    }

    @Nullable
    public String getStatus() {
        return status;
    }
}
