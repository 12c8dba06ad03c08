package com.belsavik.talrovo.sdk.ui.base;

import android.app.Activity;
import android.view.WindowManager;

import javax.annotation.Nonnull;

/**
 * Keeps a window out of screenshots, screen recordings and the recent-apps preview.
 */
public class ScreenCapturePreventer {

    public void startProtection(@Nonnull final Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void stopProtection(@Nonnull final Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
