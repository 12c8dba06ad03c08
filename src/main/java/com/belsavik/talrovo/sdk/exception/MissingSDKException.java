package com.belsavik.talrovo.sdk.exception;

/**
 * Thrown when a screen cannot reach the SDK instance it was created with.
 */
public class MissingSDKException extends TalroVoSdkException {

    public MissingSDKException(final String message) {
        super(message);
    }
}
