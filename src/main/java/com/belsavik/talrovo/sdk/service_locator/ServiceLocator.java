package com.belsavik.talrovo.sdk.service_locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Holds the SDK's services, keyed by class or by name. A locator built from another shares its
 * services, so what either adds later is seen by both.
 */
public class ServiceLocator {

    @Nonnull
    private final Map<Object, Object> services;

    public ServiceLocator() {
        this.services = new ConcurrentHashMap<>();
    }

    public ServiceLocator(@Nonnull final ServiceLocator serviceLocator) {
        this.services = serviceLocator.services;
    }

    /**
     * Populates the module's services at once, so modules are added in dependency order.
     */
    public void addModule(@Nonnull final Module module) {
        module.populateDependencies(this);
    }

    /**
     * Registers the service under its runtime class.
     */
    public void addService(@Nonnull final Object service) {
        services.put(service.getClass(), service);
    }

    public <T> void addService(@Nonnull final T service, @Nonnull final Class<T> type) {
        services.put(type, service);
    }

    public <T> void addService(@Nonnull final T service, @Nonnull final Class<T> type, @Nonnull final String key) {
        services.put(type.getName() + "#" + key, service);
    }

    public void addService(@Nonnull final Object service, @Nonnull final String key) {
        services.put(key, service);
    }

    @Nonnull
    public <T> T get(@Nonnull final Class<T> type) {
        return type.cast(require(type));
    }

    @Nonnull
    public <T> T get(@Nonnull final Class<T> type, @Nonnull final String key) {
        return type.cast(require(type.getName() + "#" + key));
    }

    @Nonnull
    public Object get(@Nonnull final String key) {
        return require(key);
    }

    @Nonnull
    private Object require(@Nonnull final Object key) {
        final Object service = services.get(key);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + key);
        }
        return service;
    }
}
