package com.belsavik.talrovo.example;

import android.app.Application;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

/**
 * The example host app: it owns the one SDK instance its screens use.
 */
public class ExampleApp extends Application {

    private AndroidTalroVoSdk sdk;

    public AndroidTalroVoSdk startSdk(final SdkConfiguration configuration) {
        sdk = new AndroidTalroVoSdk(this, configuration, new UiConfiguration());
        return sdk;
    }

    public AndroidTalroVoSdk getSdk() {
        return sdk;
    }
}
