package com.belsavik.talrovo.otellogforwarder

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Each instance owns its HttpClient, including the default one it creates itself. Call close()
 * when finished to release it.
 */
class TelemetryDataSender(
    private val schema: Schema,
    private val faroCollectorUrl: String = "",
    private val client: HttpClient = HttpClient()
) {
    /**
     * Secondary constructor to initialize the class with a schema and the Faro collector URL.
     * @param schema The schema used to process payloads.
     * @param faroCollectorUrl The URL of the Faro collector endpoint as a String.
     */
    constructor(schema: Schema, faroCollectorUrl: String) : this(schema, faroCollectorUrl, HttpClient())

    /**
     * Secondary constructor to initialize the class with _only_ the Faro collector URL.
     * @param faroCollectorUrl The URL of the Faro collector endpoint as a String.
     */
    constructor(faroCollectorUrl: String) : this(Schema(), faroCollectorUrl, HttpClient())

    /**
     * Forwards telemetry logs to the Faro collector.
     *
     * This method sends telemetry data to the Faro collector endpoint asynchronously. It allows customization of the payload,
     * headers, and processing of the payload before sending.
     *
     * @param faroSessionId The Faro session ID.
     * @param jsonBody The body of the request as a JSON string.
     * @param additionalHeaders An optional map of additional headers to include in the request.
     * @param processPayload A boolean indicating whether the payload should be processed by the SchemaProcessor.
     * @return A [Response] object containing the status code and message from the server.
     */
    suspend fun forwardLogs(
        faroSessionId: String,
        jsonBody: String,
        additionalHeaders: Map<String, String> = mapOf(),
        processPayload: Boolean = true
    ): Response {
        // When processing is off, the body is sent exactly as given, without parsing or
        // validation.
        val processedJsonBody = if (processPayload) {
            SchemaProcessor.processPayload(jsonBody, schema)
        } else {
            jsonBody
        }

        val response: HttpResponse = client.post(faroCollectorUrl) {
            contentType(ContentType.Application.Json)
            // Extra headers are appended after the session header, so a repeated name adds a
            // second value instead of replacing it.
            header("x-faro-session-id", faroSessionId)
            additionalHeaders.forEach { (key, value) -> header(key, value) }
            setBody(processedJsonBody)
        }

        // A non-2xx status is returned here rather than thrown, because the client does not use
        // expectSuccess.
        return Response(response.status.value, response.status.description)
    }

    fun close() {
        client.close()
    }
}
