package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import javax.annotation.Nonnull;

/** The barcode formats of tickets, each with its zxing format and height as a share of the width. */
public enum BarcodeFormat {
    QR_CODE(com.google.zxing.BarcodeFormat.QR_CODE, 1f),
    AZTEC(com.google.zxing.BarcodeFormat.AZTEC, 1f),
    DATA_MATRIX(com.google.zxing.BarcodeFormat.DATA_MATRIX, 1f),
    PDF_417(com.google.zxing.BarcodeFormat.PDF_417, 1f / 3),
    CODE_128(com.google.zxing.BarcodeFormat.CODE_128, 1f / 3);

    @Nonnull
    private final com.google.zxing.BarcodeFormat zxingFormat;
    private final float heightToWidthRatio;

    BarcodeFormat(@Nonnull final com.google.zxing.BarcodeFormat zxingFormat, final float heightToWidthRatio) {
        this.zxingFormat = zxingFormat;
        this.heightToWidthRatio = heightToWidthRatio;
    }

    @Nonnull
    public com.google.zxing.BarcodeFormat getZxingFormat() {
        return zxingFormat;
    }

    public float getHeightToWidthRatio() {
        return heightToWidthRatio;
    }
}
