/*
 * Builds a JSON object from PlatformInfo values, with the platform fixed to "android", and returns
 * it as a job result; a JSON failure while building becomes a JsonError result instead of an
 * exception.
 */
package com.belsavik.talrovo.sdk.jobs.info.get;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * The device environment the broker header reports: platform, OS version, device model, app version.
 */
public class GetLocalEnvironmentInfoUseCase implements UseCase<JSONObject> {

    @Nonnull
    private final PlatformInfo platformInfo;

    public GetLocalEnvironmentInfoUseCase(@Nonnull final PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }

    @Override
    public JobResult<JSONObject> execute() {
        try {
            // A new object is built on every call, so a caller that nests or edits it does not
            // affect other calls.
            return new JobResult<>(new JSONObject()
                    .put("platform", "android")
                    .put("osVersion", platformInfo.getOsVersion())
                    .put("deviceModel", platformInfo.getDeviceModel())
                    .put("appVersion", platformInfo.getAppVersion()), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
