package com.belsavik.talrovo.sdk.platform.storage;

import android.content.Context;
import android.content.SharedPreferences;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Credentials in the app's private SharedPreferences, written synchronously.
 */
public class AndroidCredentialStorage implements PlatformCredentialStorage {

    static final String PREFERENCES_NAME = "com.belsavik.talrovo.sdk.credentials";

    @Nonnull
    private final SharedPreferences preferences;

    public AndroidCredentialStorage(@Nonnull final Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public String get(@Nonnull final String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void put(@Nonnull final String key, @Nonnull final String value) {
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public void remove(@Nonnull final String key) {
        preferences.edit().remove(key).commit();
    }

    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }
}
