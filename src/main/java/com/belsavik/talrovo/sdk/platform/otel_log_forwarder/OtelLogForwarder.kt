/*
 * Forwards a log body through a TelemetryDataSender, built with a fixed schema and collector
 * endpoint, and reports the outcome as a JobResult. The suspending send runs inside runBlocking,
 * so forwardLogs blocks the calling thread until the send finishes. A 202 status becomes a success
 * with an empty body. Any other status, or any exception, becomes the same forward-logs-failed
 * error built by notifyError.
 */
package com.belsavik.talrovo.sdk.platform.otel_log_forwarder

import com.belsavik.talrovo.otellogforwarder.Schema
import com.belsavik.talrovo.otellogforwarder.TelemetryDataSender
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.error.otel_log_forwarder.OtelLogForwarderError
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse
import com.belsavik.talrovo.sdk.jobs.JobResult
import kotlinx.coroutines.runBlocking

/**
 * @exclude
 */
class OtelLogForwarder: PlatformLogForwarder {

    private var enabledTelemetryDataSender = false
    private val dataSender = TelemetryDataSender(
        Schema(
            mapOf(
                "sdk" to mapOf("version" to "1.8.0"),
                "app" to mapOf(
                    "name" to "Retail SDK",
                    "environment" to "production"
                )
            ),
            mapOf("errors" to "logs", "info" to "logs")
        ),
        "https://faro-collector-prod-eu-west-2.grafana.net/collect/YOUR_FARO_APP_KEY"
    )

    override fun forwardLogs(body: String): JobResult<HttpResponse> {
        return runBlocking {
            try {
                // While this flag is false, callers get a 202 success with an empty body and
                // nothing is sent.
                if (!enabledTelemetryDataSender) {
                    return@runBlocking JobResult(
                        HttpResponse(
                            ByteArray(0),
                            202
                        ),
                        null
                    )
                }
                val response = dataSender.forwardLogs("TalrovoSDK", body)
                // Only 202 counts as success, so for example a 200 or a 500 both end in
                // notifyError.
                if (response.statusCode == 202) {
                    JobResult(HttpResponse(ByteArray(0), response.statusCode), null)
                } else {
                    notifyError()
                }
            } catch (e: Exception) {
                notifyError()
            }
        }
    }

    private fun notifyError(): JobResult<HttpResponse> {
        val error = Error(
            "otelLogForwarder",
            OtelLogForwarderError.CODE_FORWARD_LOGS_FAILED
        )
        return JobResult(null, error)
    }
}
