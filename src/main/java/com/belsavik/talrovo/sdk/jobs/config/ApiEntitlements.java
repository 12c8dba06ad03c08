package com.belsavik.talrovo.sdk.jobs.config;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.json.JSONObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The API features the brand is entitled to, asked once from the broker ("config/entitlements" ->
 * {"storedValue": bool}) and kept for the SDK's lifetime. A failed lookup answers false and is
 * asked again next time.
 */
public class ApiEntitlements {

    @Nonnull
    private final ServiceLocator serviceLocator;
    @Nullable
    private volatile Boolean storedValue;

    public ApiEntitlements(@Nonnull final ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public boolean hasStoredValueAccount() {
        Boolean value = storedValue;
        if (value == null) {
            final JobResult<JSONObject> result = serviceLocator.get(TypedBrokerHttpJob2.class)
                    .execute("config/entitlements", null, JSONObject.class);
            if (result.hasFailed()) {
                return false;
            }
            value = result.getSuccess().optBoolean("storedValue", false);
            storedValue = value;
        }
        return value;
    }
}
