/*
 * Unchecked, so it propagates without throws clauses, and it carries only a message, with no
 * cause.
 */
package com.belsavik.talrovo.sdk.exception;

public class TalroVoSdkException extends RuntimeException {

    public TalroVoSdkException(final String message) {
        super(message);
    }
}
