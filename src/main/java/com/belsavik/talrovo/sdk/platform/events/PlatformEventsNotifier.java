package com.belsavik.talrovo.sdk.platform.events;

import javax.annotation.Nonnull;

/**
 * Tells the host app about SDK events, such as the device being authenticated.
 */
public interface PlatformEventsNotifier {

    void notifyEvent(@Nonnull String eventName);
}
