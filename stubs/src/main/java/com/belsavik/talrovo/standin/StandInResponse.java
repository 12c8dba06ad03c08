package com.belsavik.talrovo.standin;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): an HTTP answer, JSON text.
 */
public class StandInResponse {

    public final int status;
    public final String body;

    public StandInResponse(final int status, final String body) {
        this.status = status;
        this.body = body;
    }
}
