package com.belsavik.talrovo.sdk.ui.features.purchase;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** A card number field whose digits live in the encrypted memory storage; the text shows only a mask. */
public class SecureEditText extends EditText {

    private static final char MASK = '\u2022';
    private static final int VISIBLE_DIGITS = 4;

    @Nonnull
    private final String storageKey = "secureEditText." + UUID.randomUUID();
    @Nullable
    private PlatformEncryptedMemoryStorage encryptedMemoryStorage;
    @Nullable
    private LuhnAlgorithm luhnAlgorithm;
    private boolean masking;
    private int cursor;

    public SecureEditText(@Nonnull final Context context) {
        this(context, null);
    }

    public SecureEditText(@Nonnull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // The saved text would be the mask, which can't be turned back into the number.
        setSaveEnabled(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (!masking && encryptedMemoryStorage != null) {
                    replaceDigits(start, before, s.subSequence(start, start + count));
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (!masking && encryptedMemoryStorage != null) {
                    masking = true;
                    s.replace(0, s.length(), mask(getStoredNumber()));
                    masking = false;
                    setSelection(Math.min(cursor, s.length()));
                }
            }
        });
    }

    /** Each visible character stands for the stored digit at the same position. */
    private void replaceDigits(final int start, final int before, @Nonnull final CharSequence typed) {
        final String stored = getStoredNumber();
        final String digits = typed.toString().replaceAll("\\D", "");
        final int from = Math.min(start, stored.length());
        final String number = stored.substring(0, from) + digits
                + stored.substring(Math.min(start + before, stored.length()));
        cursor = from + digits.length();
        if (number.isEmpty()) {
            encryptedMemoryStorage.remove(storageKey);
        } else {
            encryptedMemoryStorage.put(storageKey, number);
        }
    }

    @Nonnull
    private static String mask(@Nonnull final String number) {
        final StringBuilder masked = new StringBuilder(number);
        for (int i = 0; i < number.length() - VISIBLE_DIGITS; i++) {
            masked.setCharAt(i, MASK);
        }
        return masked.toString();
    }

    @Nonnull
    private String getStoredNumber() {
        final String number = encryptedMemoryStorage == null ? null : encryptedMemoryStorage.get(storageKey);
        return number == null ? "" : number;
    }

    /** True when a storage and Luhn check are set up and the entered number passes the check. */
    public boolean isCardNumberValid() {
        return luhnAlgorithm != null && luhnAlgorithm.isValid(getStoredNumber());
    }

    /** Where the entered number is kept in the encrypted memory storage. */
    @Nonnull
    public String getStorageKey() {
        return storageKey;
    }

    @Nullable
    public PlatformEncryptedMemoryStorage getEncryptedMemoryStorage() {
        return encryptedMemoryStorage;
    }

    public void setEncryptedMemoryStorage(@Nullable final PlatformEncryptedMemoryStorage encryptedMemoryStorage) {
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    @Nullable
    public LuhnAlgorithm getLuhnAlgorithm() {
        return luhnAlgorithm;
    }

    public void setLuhnAlgorithm(@Nullable final LuhnAlgorithm luhnAlgorithm) {
        this.luhnAlgorithm = luhnAlgorithm;
    }
}
