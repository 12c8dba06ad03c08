package com.belsavik.talrovo.sdk.ui.base;

/**
 * Marks a presenter factory that a host app supplies through UiConfiguration.
 */
public interface PresenterFactory {
}
