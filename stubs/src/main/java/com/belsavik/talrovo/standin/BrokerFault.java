package com.belsavik.talrovo.standin;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): a broker error answer,
 * with a UserServiceErrorConstants code.
 */
public class BrokerFault extends Exception {

    public final int code;

    public BrokerFault(final int code, final String message) {
        super(message);
        this.code = code;
    }
}
