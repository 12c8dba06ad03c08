/*
 * Builds the Android service locator in two layers. A shared-code locator is built first from two
 * Android platform modules, a list of preliminary modules and the debug and staging flags, and is
 * handed to the ServiceLocator superclass constructor. The constructor then registers the Android
 * feature and UI modules on top of it with addModule. The Application is passed to the modules
 * that need it, and SdkConfiguration supplies values to the purchase and platform modules.
 */
package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.crypto.AndroidCryptoModule;
import com.belsavik.talrovo.sdk.crypto.AndroidKeyStoreModule;
import com.belsavik.talrovo.sdk.crypto.AndroidObfuscationModule;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.AndroidABTJobsModule;
import com.belsavik.talrovo.sdk.jobs.barcode.AndroidBarcodeJobsModule;
import com.belsavik.talrovo.sdk.jobs.loyalty.AndroidLoyaltyJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.AndroidPurchaseJobsModule;
import com.belsavik.talrovo.sdk.jobs.storedvalue.AndroidStoredValueJobsModule;
import com.belsavik.talrovo.sdk.platform.AndroidPlatformModule1;
import com.belsavik.talrovo.sdk.platform.AndroidPlatformModule2;
import com.belsavik.talrovo.sdk.platform.info.AndroidInfoModule;
import com.belsavik.talrovo.sdk.platform.storage.AndroidStorageModule;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfigurationModule;
import com.belsavik.talrovo.sdk.ui.features.PresenterFactoryModule;

import java.util.ArrayList;
import java.util.List;

class AndroidServiceLocator extends ServiceLocator {

    AndroidServiceLocator(
            final SdkConfiguration sdkConfiguration,
            final Application application,
            final UiConfiguration uiConfiguration,
            final boolean debugMode,
            final boolean stagingMode
    ) {
        // The shared-code locator is built in a static helper because the super call must come
        // first and cannot use instance state; the Android modules below are added only after it
        // exists.
        super(getSharedCodeServiceLocator(
                sdkConfiguration,
                application,
                debugMode,
                stagingMode
        ));

        // Add any platform-specific modules.
        addModule(new AndroidBarcodeJobsModule());
        // Country code and brand name are read from the configuration once, here, and fixed into
        // the purchase module.
        addModule(new AndroidPurchaseJobsModule(
                sdkConfiguration.getCountryCode(),
                sdkConfiguration.getBrandName()
        ));
        addModule(new AndroidStoredValueJobsModule());
        addModule(new AndroidABTJobsModule());
        addModule(new AndroidLoyaltyJobsModule());
        addModule(new UiConfigurationModule(application));
        // uiConfiguration reaches only this module; it is not passed to the shared-code layer.
        addModule(new PresenterFactoryModule(uiConfiguration));
    }

    private static ServiceLocator getSharedCodeServiceLocator(
            final SdkConfiguration sdkConfiguration,
            final Application application,
            final boolean debugMode,
            final boolean stagingMode
    ) {
        return new SharedCodeServiceLocator(
                sdkConfiguration,
                new AndroidPlatformModule1(application),
                getPreliminaryModulesForPlatformModule2(application),
                new AndroidPlatformModule2(sdkConfiguration, application),
                debugMode,
                stagingMode
        );
    }

    /**
     * Builds a new list on each call, holding five modules in the order added;
     * SharedCodeServiceLocator receives it alongside AndroidPlatformModule2.
     */
    private static List<Module> getPreliminaryModulesForPlatformModule2(
            final Application application
    ) {

        final List<Module> modules = new ArrayList<>();
        modules.add(new AndroidInfoModule(application));
        modules.add(new AndroidObfuscationModule());
        modules.add(new AndroidKeyStoreModule());
        modules.add(new AndroidStorageModule(application));
        modules.add(new AndroidCryptoModule());
        return modules;
    }

}
