/*
 * Builds the SDK's object graph once per instance. An Android service locator is made from the
 * configuration and the application, and one UseCaseExecutor is shared by the account, in-app
 * messaging and account-based ticketing use case groups; the UI elements read from the same
 * locator. Each instance registers itself in a static map under a random UUID, so code that holds
 * only the id string can get the instance back through findInstance.
 */
package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.UiElements;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The SDK's entry point: the host app creates one with its Application and configuration.
 */
public class AndroidTalroVoSdk {

    // Screens find their SDK again by id (a Bundle cannot carry the instance itself).
    private static final Map<String, WeakReference<AndroidTalroVoSdk>> INSTANCES = new ConcurrentHashMap<>();

    /**
     * A fresh random UUID is made for each instance, so two SDKs in one process get different keys
     * in the map.
     */
    @Nonnull
    private final String instanceId = UUID.randomUUID().toString();
    @Nonnull
    private final ServiceLocator serviceLocator;
    @Nonnull
    private final AccountUseCases accountUseCases;
    @Nonnull
    private final InAppMessagingUseCases inAppMessagingUseCases;
    @Nonnull
    private final AccountBasedTicketingUseCases accountBasedTicketingUseCases;
    @Nonnull
    private final UiElements uiElements;

    public AndroidTalroVoSdk(
            @Nonnull final Application application,
            @Nonnull final SdkConfiguration sdkConfiguration,
            @Nonnull final UiConfiguration uiConfiguration
    ) {
        serviceLocator = new AndroidServiceLocator(sdkConfiguration, application, uiConfiguration, false, false);
        // One executor serves all three use case groups, so they all run their jobs through the
        // platform job executor that it fetches from this locator.
        final UseCaseExecutor useCaseExecutor = new UseCaseExecutor(serviceLocator);
        accountUseCases = new AccountUseCases(serviceLocator, useCaseExecutor);
        inAppMessagingUseCases = new InAppMessagingUseCases(serviceLocator, useCaseExecutor);
        accountBasedTicketingUseCases = new AccountBasedTicketingUseCases(serviceLocator, useCaseExecutor);
        uiElements = new UiElements(serviceLocator);
        // The instance is registered last, after every field is set. The map holds only a weak
        // reference, so the map alone does not keep the SDK alive.
        INSTANCES.put(instanceId, new WeakReference<>(this));
    }

    @Nullable
    public static AndroidTalroVoSdk findInstance(@Nonnull final String instanceId) {
        final WeakReference<AndroidTalroVoSdk> reference = INSTANCES.get(instanceId);
        // Returns null both for an unknown id and for an instance already garbage-collected, whose
        // cleared reference stays in the map.
        return reference == null ? null : reference.get();
    }

    @Nonnull
    public String getInstanceId() {
        return instanceId;
    }

    @Nonnull
    public AccountUseCases getAccountUseCases() {
        return accountUseCases;
    }

    @Nonnull
    public InAppMessagingUseCases getInAppMessagingUseCases() {
        return inAppMessagingUseCases;
    }

    @Nonnull
    public AccountBasedTicketingUseCases getAccountBasedTicketingUseCases() {
        return accountBasedTicketingUseCases;
    }

    @Nonnull
    public UiElements getUiElements() {
        return uiElements;
    }

    @Nonnull
    ServiceLocator getServiceLocator() {
        return serviceLocator;
    }
}
