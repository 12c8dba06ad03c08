/*
 * Holds only a code constant, and the private constructor prevents instances.
 */
package com.belsavik.talrovo.sdk.error.otel_log_forwarder;

public final class OtelLogForwarderError {

    public static final int CODE_FORWARD_LOGS_FAILED = 100;

    private OtelLogForwarderError() {
    }
}
