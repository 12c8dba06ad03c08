package com.belsavik.talrovo.sdk.ui.features;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import javax.annotation.Nonnull;

/** Registers each host presenter factory under its own class, as UiElements asks for it. */
public class PresenterFactoryModule implements Module {

    @Nonnull
    private final UiConfiguration uiConfiguration;

    public PresenterFactoryModule(@Nonnull final UiConfiguration uiConfiguration) {
        this.uiConfiguration = uiConfiguration;
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        for (final PresenterFactory presenterFactory : uiConfiguration.getPresenterFactories()) {
            serviceLocator.addService(presenterFactory);
        }
    }
}
