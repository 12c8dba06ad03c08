package com.belsavik.talrovo.standin;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): one decrypted broker
 * request. The session is null only for the device install and login paths.
 */
public class BrokerCall {

    private final JSONObject body;
    private final StandInState.Session session;

    BrokerCall(final JSONObject body, final StandInState.Session session) {
        this.body = body;
        this.session = session;
    }

    public JSONObject body() {
        return body;
    }

    public StandInState.Session session() {
        return session;
    }
}
