/*
 * Delivers SDK event names to the host app as Android broadcasts, one per notifyEvent call, with
 * the two public constants as the contract.
 */
package com.belsavik.talrovo.sdk.platform.events;

import android.content.Context;
import android.content.Intent;

import javax.annotation.Nonnull;

/**
 * Sends each SDK event as a broadcast limited to the host app's own package.
 */
public class AndroidEventsNotifier implements PlatformEventsNotifier {

    public static final String ACTION_SDK_EVENT = "com.belsavik.talrovo.sdk.EVENT";
    public static final String EXTRA_EVENT_NAME = "eventName";

    @Nonnull
    private final Context context;

    public AndroidEventsNotifier(@Nonnull final Context context) {
        this.context = context;
    }

    @Override
    public void notifyEvent(@Nonnull final String eventName) {
        // Receivers register for ACTION_SDK_EVENT and read the event name from the
        // EXTRA_EVENT_NAME string extra; no other data travels with the broadcast.
        context.sendBroadcast(new Intent(ACTION_SDK_EVENT)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT_NAME, eventName));
    }
}
