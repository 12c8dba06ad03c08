package com.belsavik.talrovo.standin;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): one decrypted broker
 * request. The session is null only for the device install and login paths.
 */
public record BrokerCall(JSONObject body, StandInState.Session session) {
}
