package com.belsavik.talrovo.standin;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): answers plain HTTP
 * requests whose method and path match its registration.
 */
public interface HttpHandler {

    StandInResponse handle(StandInRequest request) throws Exception;
}
