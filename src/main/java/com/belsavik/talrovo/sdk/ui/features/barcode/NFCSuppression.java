package com.belsavik.talrovo.sdk.ui.features.barcode;

import android.app.Activity;
import android.nfc.NfcAdapter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * While enabled, the activity holds NFC in reader mode and ignores every tag, so a tag or reader
 * near the phone does not start another app while the barcode shows. Does nothing without NFC.
 */
class NFCSuppression {

    private static final int ALL_TAG_TECHNOLOGIES = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE
            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

    @Nonnull
    private final Activity activity;
    @Nullable
    private final NfcAdapter nfcAdapter;

    NFCSuppression(@Nonnull final Activity activity) {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    void enableSuppression() {
        if (nfcAdapter != null) {
            nfcAdapter.enableReaderMode(activity, tag -> { }, ALL_TAG_TECHNOLOGIES, null);
        }
    }

    void disableSuppression() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }
}
