/*
 * Fills the service locator in a fixed order. First come the first platform module, then the
 * preliminary modules supplied by the platform code, then the second platform module. After those
 * come the configuration itself and the shared job modules. The platform pieces arrive as
 * arguments, so each platform's locator supplies its own while the shared sequence stays the same.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.AccountModule;
import com.belsavik.talrovo.sdk.jobs.loyalty.LoyaltyModule;
import com.belsavik.talrovo.sdk.jobs.network.NetworkModule;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerNetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAModule;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseModule;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationModule;
import com.belsavik.talrovo.sdk.platform.PlatformModule2;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The platform-independent part of the SDK: the platform modules first, then every shared module
 * in dependency order (each fetches only what earlier modules registered).
 */
class SharedCodeServiceLocator extends ServiceLocator {

    SharedCodeServiceLocator(
            @Nonnull final SdkConfiguration sdkConfiguration,
            @Nonnull final Module platformModule1,
            @Nonnull final List<Module> preliminaryModulesForPlatformModule2,
            @Nonnull final PlatformModule2 platformModule2,
            final boolean debugMode,
            final boolean stagingMode
    ) {
        addModule(platformModule1);
        // These are added in list order, between the two platform modules.
        for (final Module module : preliminaryModulesForPlatformModule2) {
            addModule(module);
        }
        addModule(platformModule2);

        // The configuration is registered in the locator before any shared module is added.
        // Several of those modules also receive it directly through their constructors.
        addService(sdkConfiguration);
        addModule(new NetworkModule(sdkConfiguration));
        addModule(new BrokerNetworkJobsModule(sdkConfiguration));
        addModule(new EdgeAuthenticationModule());
        addModule(new LoyaltyHttpJobsModule(sdkConfiguration));
        addModule(new AccountModule());
        addModule(new LoyaltyModule());
        addModule(new ETAModule(sdkConfiguration));
        addModule(new PurchaseModule(sdkConfiguration));
    }
}
