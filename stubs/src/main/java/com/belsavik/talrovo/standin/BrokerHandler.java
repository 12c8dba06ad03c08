package com.belsavik.talrovo.standin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): answers one broker path
 * with the response body, or throws a BrokerFault that becomes a broker error.
 */
public interface BrokerHandler {

    JSONObject handle(BrokerCall call) throws BrokerFault, JSONException;
}
