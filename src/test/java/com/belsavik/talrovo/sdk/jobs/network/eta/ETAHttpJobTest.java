/*
 * Tests ETAHttpJob.makeRequest against the EdgeEndpoints area of the test server. Arrivals seeded
 * for one stop are fetched with and without a limit query, and a forced app reset on the server
 * state makes the request fail with the generic error 900. The SDK and job come from
 * SdkTestSupport, and JUnit builds a new instance for each test method, so every test gets its own
 * SDK and stop id.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.standin.EdgeEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ETAHttpJobTest {

    /**
     * Started in a field initializer, so each test method runs against a freshly started SDK.
     */
    private final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
    private final EdgeEndpoints edge = SdkTestSupport.standIn().area(EdgeEndpoints.class);
    /**
     * A random stop id gives each test its own path, so the counts asserted below see only the
     * arrivals added here.
     */
    private final String stop = UUID.randomUUID().toString();

    @Test
    public void requestReachesStandInWithTokenAndReturnsItsAnswer() throws Exception {
        // Arrivals are added out of order by their third argument (12, 3, 7). The assertions below
        // expect R1 then R4, so the response is sorted ascending on it (3, 7, 12), and limit=2
        // keeps the first two.
        edge.addArrival(stop, "R9", 12);
        edge.addArrival(stop, "R1", 3);
        edge.addArrival(stop, "R4", 7);

        // The path has no leading slash here and one in the request below. Both reach the same
        // stop, since the unlimited request returns all three arrivals.
        final JobResult<HttpResponse> limited = job().makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET,
                "stops/" + stop + "/arrivals", "", "limit=2");
        // The four-argument form sends a bare "?", which asks for every arrival.
        final JobResult<HttpResponse> all = job().makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET,
                "/stops/" + stop + "/arrivals", "");

        assertNull(limited.getFailure());
        assertEquals(200, limited.getSuccess().getStatusCode());
        final JSONArray arrivals = body(limited).getJSONArray("arrivals");
        assertEquals(2, arrivals.length());
        assertEquals("R1", arrivals.getJSONObject(0).getString("routeId"));
        assertEquals("R4", arrivals.getJSONObject(1).getString("routeId"));
        // Without a limit, all three seeded arrivals come back.
        assertEquals(3, body(all).getJSONArray("arrivals").length());
    }

    @Test
    public void tokenFailureGives900() {
        // Flags the server to demand an app reset. The token step then fails, and the job reports
        // code 900 rather than the server's own answer.
        SdkTestSupport.standIn().state().requestAppReset();

        final Error failure = job().makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET,
                "stops/" + stop + "/arrivals", "").getFailure();

        assertEquals(900, failure.getCode());
        assertEquals("Unexpected error.", failure.getDescription());
    }

    private ETAHttpJob job() {
        return SdkTestSupport.locator(sdk).get(ETAHttpJob.class);
    }

    /**
     * Reads the response bytes as UTF-8 JSON. Use it only on a successful result, because a failed
     * one has no success to read and throws.
     */
    private static JSONObject body(final JobResult<HttpResponse> result) throws Exception {
        return new JSONObject(new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8));
    }
}
