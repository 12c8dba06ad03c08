package com.belsavik.talrovo.sdk.models.abt;

import javax.annotation.Nullable;

/**
 * The bank card behind an EMV account token; status "ACTIVE", or "PENDING_3DS" until 3DS is done.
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
