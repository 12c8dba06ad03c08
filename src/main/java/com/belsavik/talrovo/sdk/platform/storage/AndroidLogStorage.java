package com.belsavik.talrovo.sdk.platform.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Appends log entries, one a line, to a file in the app's files directory named by the key.
 */
public class AndroidLogStorage implements PlatformLogStorage {

    @Nonnull
    private final File file;

    public AndroidLogStorage(@Nonnull final Context context, @Nonnull final String key) {
        this.file = new File(context.getFilesDir(), key + ".log");
    }

    @Override
    public synchronized void append(@Nonnull final String entry) {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((entry + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Logging must never break the caller; an entry that cannot be written is dropped.
        }
    }
}
