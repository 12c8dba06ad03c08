package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nonnull;

/**
 * Standard Base64 without line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    public static class Encoder {

        @Nonnull
        public String encode(@Nonnull final byte[] data) {
            return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        }
    }

    public static class Decoder {

        /**
         * @throws IllegalArgumentException when the text is not Base64
         */
        @Nonnull
        public byte[] decode(@Nonnull final String text) {
            return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        }
    }
}
