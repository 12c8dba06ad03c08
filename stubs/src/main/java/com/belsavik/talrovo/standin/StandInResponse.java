package com.belsavik.talrovo.standin;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): an HTTP answer, JSON text.
 */
public record StandInResponse(int status, String body) {
}
