package com.belsavik.talrovo.otellogforwarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.otel_log_forwarder.OtelLogForwarder;
import com.belsavik.talrovo.standin.BackendStandIn;
import com.belsavik.talrovo.standin.EdgeEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class TelemetryDataSenderTest {

    private final BackendStandIn standIn = SdkTestSupport.standIn();
    private final EdgeEndpoints edge = standIn.area(EdgeEndpoints.class);
    private final TelemetryDataSender sender = new TelemetryDataSender(
            new Schema(Map.of("sdk", Map.of("version", "1.0")), Map.of("user.id", "userId"), true, true, List.of("ctx")),
            "https://" + standIn.getHostname() + "/collect/app-key");

    @Test
    public void processedPayloadReachesCollector() throws Exception {
        final int before = edge.collected().size();

        final Response response = send("{\"level\":\"error\",\"user\":{\"id\":7,\"name\":\"x\"},"
                + "\"ctx\":{\"a\":1},\"tags\":[1,true]}");

        assertEquals(202, response.getStatusCode());
        final EdgeEndpoints.CollectedLogs received = edge.collected().get(before);
        assertEquals("session-1", received.headers.get("x-faro-session-id"));
        assertEquals("y", received.headers.get("x-extra"));
        final JSONObject body = new JSONObject(received.body);
        assertEquals("1.0", body.getJSONObject("meta").getJSONObject("sdk").getString("version"));
        assertEquals("error", body.getString("level"));
        assertEquals("7", body.get("userId"));
        assertEquals("x", body.getString("user.name"));
        assertFalse(body.has("user.id"));
        assertEquals("true", body.getJSONArray("tags").get(1));
        // An excluded object stays whole and is wrapped as a log entry with its values stringified.
        final JSONObject ctx = body.getJSONObject("ctx");
        assertEquals("log", ctx.getString("level"));
        assertEquals("1", ctx.getJSONObject("context").get("a"));
        assertTrue(ctx.getString("timestamp").endsWith("Z"));
    }

    @Test
    public void collectorFailureComesBackAsStatus() throws Exception {
        edge.setCollectorStatus(500);
        try {
            assertEquals(500, send("{\"a\":1}").getStatusCode());
        } finally {
            edge.setCollectorStatus(202);
        }
    }

    @Test
    public void disabledForwarderAnswers202WithoutSending() {
        final int before = edge.collected().size();

        final JobResult<HttpResponse> result = new OtelLogForwarder().forwardLogs("{\"a\":1}");

        assertEquals(202, result.getSuccess().getStatusCode());
        assertEquals(0, result.getSuccess().getResponseBody().length);
        assertEquals(before, edge.collected().size());
    }

    private Response send(final String json) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> sender.forwardLogs("session-1", json, Map.of("x-extra", "y"), true, continuation));
    }
}
