/*
 * Registers an EncodeBarcodeJob with the service locator. The job is built with the
 * ExceptionToErrorConverter taken from the same locator, so that converter has to be available
 * when this module runs.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AndroidBarcodeJobsModule implements Module {

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        serviceLocator.addService(new EncodeBarcodeJob(serviceLocator.get(ExceptionToErrorConverter.class)));
    }
}
