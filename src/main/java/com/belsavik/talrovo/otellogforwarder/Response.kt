/*
 * Carries the HTTP status code and description from forwarding logs.
 */
package com.belsavik.talrovo.otellogforwarder

data class Response (
    val statusCode: Int,
    val message: String
)
