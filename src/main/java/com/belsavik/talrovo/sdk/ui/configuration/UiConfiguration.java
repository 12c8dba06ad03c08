package com.belsavik.talrovo.sdk.ui.configuration;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The host app's UI choices: the presenter factories the SDK's presented fragments use.
 */
public class UiConfiguration {

    @Nonnull
    private final List<PresenterFactory> presenterFactories;

    public UiConfiguration() {
        this(null);
    }

    public UiConfiguration(@Nullable final List<PresenterFactory> presenterFactories) {
        this.presenterFactories = ImmutableLists.copyOf(presenterFactories);
    }

    @Nonnull
    public List<PresenterFactory> getPresenterFactories() {
        return presenterFactories;
    }
}
