/*
 * Lists the two HTTP verbs a request can use: GET and POST.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

public enum HttpMethod {
    GET,
    POST
}
