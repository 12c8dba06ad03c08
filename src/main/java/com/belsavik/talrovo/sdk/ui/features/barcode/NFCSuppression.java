package com.belsavik.talrovo.sdk.ui.features.barcode;

import android.app.Activity;
import android.nfc.NfcAdapter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** While enabled, NFC is held in reader mode ignoring every tag, so no tag starts another app. */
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
