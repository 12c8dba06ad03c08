package com.belsavik.talrovo.sdk.service_locator;

public interface Module {

    void populateDependencies(ServiceLocator serviceLocator);
}
