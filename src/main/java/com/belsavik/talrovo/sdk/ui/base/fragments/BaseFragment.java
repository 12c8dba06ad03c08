package com.belsavik.talrovo.sdk.ui.base.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.exception.MissingSDKException;

import javax.annotation.Nonnull;

/**
 * A fragment that finds its SDK through the instance id kept in its arguments.
 */
public class BaseFragment extends Fragment {

    private static final String SDK_INSTANCE_ID_KEY = "com.belsavik.talrovo.sdk.instanceId";

    @Nonnull
    protected static Bundle createBundle(@Nonnull final AndroidTalroVoSdk sdk) {
        final Bundle bundle = new Bundle();
        bundle.putString(SDK_INSTANCE_ID_KEY, sdk.getInstanceId());
        return bundle;
    }

    /** Throws MissingSDKException when the arguments name no live SDK instance. */
    @Nonnull
    protected AndroidTalroVoSdk getTalrovoSDK() {
        final Bundle arguments = getArguments();
        final String instanceId = arguments == null ? null : arguments.getString(SDK_INSTANCE_ID_KEY);
        final AndroidTalroVoSdk sdk = instanceId == null ? null : AndroidTalroVoSdk.findInstance(instanceId);
        if (sdk == null) {
            throw new MissingSDKException("No TalroVo SDK instance for this fragment");
        }
        return sdk;
    }
}
